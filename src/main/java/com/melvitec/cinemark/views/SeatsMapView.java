/*
 * Draws a cinema seat map that the user can pan, pinch-zoom and tap to pick seats. init stores the
 * MapData, tags every seat with the first area's category and number and its row's grid id, and
 * collects seats already selected; the layout it requests then sizes and scales the seat bitmaps,
 * and only after that does onDraw paint the screen header, row names and seats under the current
 * scale and translation. Every touch event goes to both a scale detector and a gesture detector:
 * scrolling moves the map, pinching changes mScaleFactor, a double tap resets both, and a
 * confirmed single tap goes through processTouch. processTouch either adds the tapped seat or,
 * once the ticket quantity is reached, swaps it in for an earlier pick.
 */
package com.melvitec.cinemark.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Toast;

import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.R;
import com.melvitec.cinemark.exceptions.InvalidSeatRequestedException;
import com.melvitec.cinemark.model.Area;
import com.melvitec.cinemark.model.MapData;
import com.melvitec.cinemark.model.Row;
import com.melvitec.cinemark.model.Seat;

import java.util.ArrayList;

public class SeatsMapView extends View {
//------------------------------------------------------------------------
//DATOS
//------------------------------------------------------------------------
//BITMAPS
	private Bitmap emptySeatBmp;
	/**
	 * Seat images rescaled in onLayout to one cell each; onDraw picks one per seat by its status.
	 */
	private Bitmap blockedSeatBmp;
	private Bitmap selectedSeatBmp;
	private Bitmap invalidSeatBmp;

	/**
	 * Screen header image, scaled to the full grid width including the row-name column and to one
	 * cell high.
	 */
	private Bitmap pantallaBmp;

//MEDIDAS DIBUJO
	private int viewportW;
	private int viewportH;
	/**
	 * Three quarters of the grid's pixel size, recomputed with the current scale after a pinch and
	 * a double tap.
	 */
	private int boundaryW;
	private int boundaryH;

	/**
	 * Text size from the cinema_font_size dimension plus the seat_fontSize integer offset; the
	 * header text uses two pixels less.
	 */
	private int fontSize;

//MATRIZ DE TRANSFORMACIÓN PARA ZOOM, SCROLL, ...
	private float mScaleFactor = 1.f;

	/**
	 * Measured size kept apart from viewportH and viewportW, which pinching changes, so a double
	 * tap can restore them and onLayout can pin the layout height.
	 */
	private int viewportHOrig;
	private int viewportWOrig;

	/**
	 * Pan offset in screen pixels, built up from scroll distances and reset to zero by a double
	 * tap.
	 */
	private float translateX;
	private float translateY;

//SELECCIÓN BUTACAS
	private MapData mapData;
	/**
	 * Order matters: iCurrSeatToChangeIdx walks this list to choose which earlier pick a new tap
	 * replaces.
	 */
	private ArrayList<Seat> selectedSeats = new ArrayList<>();

	/**
	 * Set by focusOnSelectedSeat and by a double tap, which takes the first selected seat.
	 */
	private Seat seatToFocus;

	/**
	 * Layout columns of the first area as set in init, without the extra row-name column that
	 * onLayout adds in its local variable of the same name.
	 */
	private int columns;
	/**
	 * Replacement cursor: starts at the number of preselected seats and moves down one per swap,
	 * wrapping to the last entry.
	 */
	private int iCurrSeatToChangeIdx;

//------------------------------------------------------------------------
//------------------------------------------------------------------------
	private Context ctx;
	/**
	 * Both detectors get every event; their listeners are inner classes that change the scale and
	 * translation fields directly.
	 */
	private ScaleGestureDetector mScaleDetector;
	private GestureDetectorCompat mDetector;

	/**
	 * Cell size in pixels, set by onLayout; every seat, row name and the header are placed on this
	 * grid.
	 */
	private int elementWidth;
	private int elementHeight;

	/**
	 * Stays false until onLayout has run with map data, so onDraw never touches bitmaps that are
	 * still null.
	 */
	private boolean measuresSet;
//------------------------------------------------------------------------
//CODIGO
//------------------------------------------------------------------------
	public SeatsMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx = context;

		this.mScaleDetector = new ScaleGestureDetector(context
				, new ScaleListener());
		this.mDetector = new GestureDetectorCompat(context
				, new MyGestureListener());
	}

	/**
	 * Must be called before the view can draw; a null map is stored and leaves the view blank.
	 */
	public void init(MapData md) {

		this.mapData = md;

		// Without map data there is nothing to set up.
		if (md == null) {
			return;
		}
		// The first area alone sets the column count, so the map needs at least one area or get(0)
		// throws.
		this.columns = md.getAreas().get(0).getLayoutColumns();

		// Category and number come from the first area and are written onto the seats of every
		// area.
		String categoryCode = md.getAreas().get(0).getCategory();
		String areaNumber = String.valueOf(md.getAreas().get(0).getAreaNumber());

		for (int i = 0; i < md.getAreas().size(); i++) {
			Area area = md.getAreas().get(i);

			for (Row r : area.getRows()) {
				for (Seat s : r.getSeats()) {

					//Set extra parameters to seat
					s.setAreaCategoryCode(categoryCode);
					s.setAreaNumber(areaNumber);
					s.setGridSeatRowId(String.valueOf(r.getGridRowId()));

					// Seats already selected in the data join the list, so an earlier selection
					// survives a reload.
					if (s.getStatus() == Seat.STATUS_SELECTED) {
						this.selectedSeats.add(s);
					}
				}
			}
		}

		// With two preselected seats the cursor is 2, so the first replacement decrements it to 1
		// and swaps the last one.
		this.iCurrSeatToChangeIdx = this.selectedSeats.size();

		// The new layout pass runs onLayout, which now finds map data and builds the bitmaps.
		this.requestLayout();
	}

	@SuppressWarnings("deprecation")
	private static Point getDisplaySize(final Display display) {

		final Point point = new Point();
		try {
			// Falls back to getWidth and getHeight when the platform has no getSize method.
			display.getSize(point);
		} catch (java.lang.NoSuchMethodError ignore) {
			// Older device

			point.x = display.getWidth();
			point.y = display.getHeight();
		}

		return point;
	}

	public void focusOnSelectedSeat(Seat s) {
		// A null seat is ignored and the previous focus target stays.
		if (s != null) {
			this.seatToFocus = s;
		}
	}

	public ArrayList<Seat> getSelectedSeats() {
		// Returns the live list, so whatever a caller changes in it affects the selection this
		// view keeps.
		return this.selectedSeats;
	}

	/**
	 * Only checks existence, availability and duplicates, then marks the seat selected (status 5).
	 * The ticket limit is left to the caller.
	 */
	public void selectSeat(Seat s) throws InvalidSeatRequestedException {

		if (s == null) {
			throw new InvalidSeatRequestedException("The seat  doesn't exist");
		}

		if (!s.isAvailable()) {
			throw new InvalidSeatRequestedException("The seat  is not available");
		}

		if (this.selectedSeats.contains(s)) {
			throw new InvalidSeatRequestedException("The seat  is already selected");
		}

		// Added at the end and then marked selected; invalidate redraws it with the selected
		// bitmap.
		this.selectedSeats.add(s);
		s.setStatus(Seat.STATUS_SELECTED);

		invalidate();
	}

//------------------------------------------------------------------------
//MÉTODOS
//------------------------------------------------------------------------
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Takes the spec sizes whatever their mode, so the view fills all the space it is offered.
		int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measureHeight = MeasureSpec.getSize(heightMeasureSpec);

		setMeasuredDimension(measureWidth, measureHeight);

		this.viewportW = measureWidth;
		this.viewportH = measureHeight;

		this.viewportHOrig = this.viewportH;
		this.viewportWOrig = this.viewportW;
	}

	/**
	 * Rebuilds every scaled bitmap on each layout pass once map data exists.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right
			, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (this.mapData == null) {
			return;
		}

		this.measuresSet = true;

		//set Bitmaps
		//-----------------------------------------------------------
		//MEASURES:
		//	una columna más que las del área para el nombre de la fila
		int columns = mapData.getAreas().get(0).getLayoutColumns() + 1;
		int rows = mapData.getAreas().get(0).getLayoutRows();

		Bitmap emptySeatBmpBase = BitmapFactory.decodeResource(
				this.ctx.getResources(), R.drawable.seat_0);

		Bitmap blockedSeatBmpBase = BitmapFactory.decodeResource(ctx
				.getResources(), R.drawable.seat_1);

		Bitmap selectedSeatBmpBase = BitmapFactory.decodeResource(ctx
				.getResources(), R.drawable.seat_5);

		Bitmap pantallaBmpBase = BitmapFactory.decodeResource(ctx
				.getResources(), R.mipmap.seat_screen);

		Bitmap invalidSeatBmpBase = BitmapFactory.decodeResource(ctx
				.getResources(), R.drawable.seat_6);

		// Cell width is the smaller of the width per column and the seat bitmap's width, and the
		// larger of that and the bitmap height is then used for both sides. Example: 1080 px wide,
		// 20 layout columns plus one gives 51; with a 64 by 64 bitmap the cell becomes 64 by 64.
		this.elementWidth = Math.min(
				Math.round((((float) getMeasuredWidth()) / columns)), //ancho
				emptySeatBmpBase.getWidth()); //el mas pequeño de ambos
		//alto

		this.elementHeight = emptySeatBmpBase.getHeight();

		this.elementHeight = this.elementWidth = Math.max(this.elementHeight
				, this.elementWidth);

		// The resource offsets are added separately, so cells stay square only when both offsets
		// are equal.
		this.elementHeight += this.getResources().getInteger(R.integer.seat_elementHeight);
		this.elementWidth += this.getResources().getInteger(R.integer.seat_elementWidth);

		this.emptySeatBmp = Bitmap.createScaledBitmap(emptySeatBmpBase,
				elementWidth, elementHeight, true);

		this.blockedSeatBmp = Bitmap.createScaledBitmap(blockedSeatBmpBase,
				elementWidth, elementHeight, true);

		this.selectedSeatBmp = Bitmap.createScaledBitmap(selectedSeatBmpBase,
				elementWidth, elementHeight, true);

		this.invalidSeatBmp = Bitmap.createScaledBitmap(invalidSeatBmpBase,
				elementWidth, elementHeight, true);

		this.pantallaBmp = Bitmap
				.createScaledBitmap(pantallaBmpBase, elementWidth * columns
						, elementHeight, true);

		this.boundaryW = (int) ((elementWidth * columns) * 0.75);
		this.boundaryH = (int) ((elementHeight * rows) * 0.75);

		float pxs = this.ctx.getResources().getDimensionPixelSize(
				R.dimen.cinema_font_size);

		this.fontSize = Math.round(pxs);

		this.fontSize += this.getResources().getInteger(R.integer.seat_fontSize);

		// Setting the layout params asks for another layout, so only a new height is set.
		if (this.getLayoutParams().height != this.viewportHOrig) {
			this.getLayoutParams().height = this.viewportHOrig;
			this.setLayoutParams(getLayoutParams());
		}

		this.invalidate();
	}

	//canvas
	@Override
	protected void onDraw(Canvas canvas) {

		if (!this.measuresSet) {
			return;
		}

		// Paired with restore at the end so the scale and translation do not leak into later
		// drawing.
		canvas.save();
		canvas.scale(this.mScaleFactor, this.mScaleFactor);

		// The translate runs after the scale, so dividing keeps the pan in screen pixels:
		// translateX 100 at scale 2 moves 50 units, shown as 100 pixels.
		canvas.translate(this.translateX / this.mScaleFactor
				, this.translateY / this.mScaleFactor);

		Paint paint = new Paint();
		paint.setTextSize(this.fontSize);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);

		int px = 0, py = 0;

		canvas.drawARGB(0, 0, 0, 0);

		//HEADER
		canvas.drawBitmap(this.pantallaBmp, px, py, null);
		paint.setTextSize(this.fontSize - 2);

		paint.setColor(Color.BLACK);

		// Align.CENTER centres the text horizontally on the header; the extra 10 pixels move it
		// below the vertical middle.
		canvas.drawText("PANTALLA", px + Math.round(this.pantallaBmp.getWidth() / 2.f), py + Math.round(this.pantallaBmp.getHeight() / 2.f) + 10, paint);

		paint.setColor(Color.BLACK);
		paint.setTextSize(this.fontSize);
		paint.setFakeBoldText(true);

		//empezamos como si todo estuviera pintado desde la esquina inferior derecha para que el asiento que este mas cerca siempre este marcado como 1
		int totalWidth = mapData.getAreas().get(0).getLayoutColumns() * this.elementWidth;
		int totalHeight = this.mapData.getAreas().get(0).getLayoutRows() * this.elementHeight;

		//DRAW THE SEATS
		for (int i = 0; i < mapData.getAreas().size(); i++) {

			Area area = mapData.getAreas().get(i);

			for (Row r : area.getRows()) {

				//HEADER COORDINATES
				int initrow = totalHeight - (r.getGridRowId()- 2) * this.elementHeight;

				//draw row name
				canvas.drawText(r.getNameId(), Math.round(elementWidth / 2.f)
						, initrow + Math.round((elementHeight / 2.f)
								+ (this.fontSize / 2.f)), paint);

				for (Seat s : r.getSeats()) {

					// Seat 1 goes at the far right: with 20 columns of 64 px it lands at x 1280
					// and seat 20 at 64, which leaves the cell at x 0 for the row name.
					int iCol = totalWidth
							- (s.getSeatNumber() - 1) * this.elementWidth;

					//finally draw object on canvas
					Bitmap bmp = null;

					// Any status other than selected, available or busy falls to the invalid
					// bitmap.
					if (s.getStatus() == Seat.STATUS_SELECTED) {
						bmp = this.selectedSeatBmp;
					} else if (s.getStatus() == Seat.STATUS_AVAILABLE) {
						bmp = this.emptySeatBmp;
					} else if (s.getStatus() == Seat.STATUS_BUSY) {
						bmp = this.blockedSeatBmp;
					} else {
						bmp = this.invalidSeatBmp;
					}

					// Left and top are in grid units before scale and translation, while width and
					// height are multiplied by the current scale.
					s.mapFrame = new Rect(iCol, initrow, iCol
							+ (int) (elementWidth * this.mScaleFactor)
							, initrow + (int) (elementHeight
							* this.mScaleFactor));

					canvas.drawBitmap(bmp, iCol, initrow, null);

					// The label is the grid seat number, whereas the position comes from the seat
					// number.
					canvas.drawText(String.valueOf(s.getGridSeatNumber()),
							iCol + Math.round(elementWidth / 2.f), initrow + Math
									.round((elementHeight / 2.f)
											+ (this.fontSize / 2.f)), paint);
				}
			}
		}

		canvas.restore();
	}

	//TOUCH
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Both results are taken before the || so that each detector sees every event.
		boolean scaleHandled = this.mScaleDetector.onTouchEvent(event);
		boolean gestureHandled = this.mDetector.onTouchEvent(event);

		return gestureHandled || scaleHandled || super.onTouchEvent(event);
	}

	/**
	 * Turns a confirmed tap into a seat selection; throws InvalidSeatRequestedException for an
	 * unavailable seat so the gesture listener can show a message.
	 */
	private void processTouch(MotionEvent e) throws InvalidSeatRequestedException {// getX y getY obtienen coordenadas en la pantalla

		float ex = e.getX();
		float ey = e.getY();

		//tenemos en cuenta el translate
		ex -= this.translateX;
		ey -= this.translateY;

		try {
			// Hit testing is left to MapData, given the pan-corrected point and the current scale;
			// null means the tap hit no seat.
			Seat s = mapData.getSeatByXAndY(ex, ey, this.mScaleFactor);

			if (s != null) {

				// A seat of this selection is left as it is; any other unavailable seat is
				// reported to the user.
				if (!s.isAvailable()) {
					if (this.selectedSeats.contains(s)) {
						return;
					}
					throw new InvalidSeatRequestedException("The seat  is not available");
				}

				// Tapping a seat already picked changes nothing.
				if (this.selectedSeats.contains(s)) {
					return;
				}

				boolean replaced = false;

				//controlamos la cantidad máxima de selectables
				if (this.selectedSeats.size() >= CoreApplication.getAppContext().getTransactionContainer().getTicketsQuantity()) {

					//obtenemos la posicion actual a reemplazar
					if (this.iCurrSeatToChangeIdx > 0) {
						this.iCurrSeatToChangeIdx--;
					} else {
						this.iCurrSeatToChangeIdx = this.selectedSeats.size() - 1;
					}

					// The cursor ends at -1 only when the list is empty at the limit, a limit of
					// zero or less; the seat then goes through selectSeat.
					if (this.iCurrSeatToChangeIdx > -1) {
						Seat seatToRemove = this.selectedSeats.get(this.iCurrSeatToChangeIdx);

						//borramos
						seatToRemove.setStatus(Seat.STATUS_AVAILABLE);
						s.setStatus(Seat.STATUS_SELECTED);

						// Setting it at the same index keeps the list at exactly the limit.
						this.selectedSeats.set(iCurrSeatToChangeIdx, s);

						replaced = true;
						invalidate();
					}
				}

				// Below the limit this is the ordinary path; its exceptions go on up so the user
				// sees the message.
				if (!replaced) {
					try {
						selectSeat(s);
					} catch (InvalidSeatRequestedException ex1) {
						ex1.printStackTrace();
						throw ex1;
					}
				}
			}
		} catch (NullPointerException ex2) {

		}
	}

	//------------------------------------------------------------------------
	//CLASES INTERNAS
	//------------------------------------------------------------------------
	private class MyGestureListener extends
			GestureDetector.SimpleOnGestureListener {

		private static final String DEBUG_TAG = "Gestures";

		/**
		 * Returning true on down makes onTouchEvent claim the gesture, so the view keeps getting
		 * the rest of its events.
		 */
		@Override
		public boolean onDown(MotionEvent event) {

			Log.i(DEBUG_TAG, "onDown: " + event.toString());
			return true;
		}

		/**
		 * Runs only after the double-tap window has passed, so the first tap of a double tap never
		 * selects a seat.
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			try {
				processTouch(e);
			} catch (InvalidSeatRequestedException e1) {
				Toast.makeText(ctx, "Butaca no disponible", Toast.LENGTH_SHORT).show();
			}

			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX
				, float distanceY) {

			boolean moved = super.onScroll(e1, e2, distanceX, distanceY);

			// Scroll distances are the previous position minus the current one, so subtracting
			// them moves the map with the finger.
			translateX = translateX - distanceX;
			translateY = translateY - distanceY;

			invalidate();

			return moved;
		}

		/**
		 * Resets pan and zoom, recomputes the boundaries at scale 1, restores the measured
		 * viewport and focuses the first selected seat if there is one.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e) {

			try {

				translateX = 0;
				translateY = 0;
				mScaleFactor = 1.f;

				boundaryW = (int) (elementWidth * columns * 0.75
						* mScaleFactor);

				boundaryH = (int) (elementHeight * mapData.getAreas().get(0).getLayoutRows() * 0.75 *
						mScaleFactor);

				viewportH = viewportHOrig;
				viewportW = viewportWOrig;

				if (selectedSeats.size() > 0) {
					seatToFocus = selectedSeats.get(0);
				}
			} catch (NullPointerException ex) {

			}

			invalidate();

			return super.onDoubleTap(e);
		}
	}

	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {

			// The detector reports the change since the last event; the clamp then holds the total
			// between 0.1 and 5, so 4.0 times 1.5 becomes 5.
			mScaleFactor *= detector.getScaleFactor();

			mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.f));

			try {
				boundaryW = (int) (elementWidth * columns * 0.75
						* mScaleFactor);
				boundaryH = (int) (elementHeight * mapData.getAreas().get(0).getLayoutRows() * 0.75
						* mScaleFactor);

				viewportH = (int) (viewportH * mScaleFactor);
				viewportW = (int) (viewportW * mScaleFactor);
			} catch (NullPointerException ex) {

			}

			invalidate();
			// Returning true consumes the event, so the next factor is measured from this one.
			return true;
		}
	}
}
