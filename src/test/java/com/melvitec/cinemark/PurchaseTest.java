package com.melvitec.cinemark;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.melvitec.cinemark.activities.CandyActivity;
import com.melvitec.cinemark.activities.MovieActivity;
import com.melvitec.cinemark.activities.PurchaseActivity;
import com.melvitec.cinemark.activities.SeatsActivity;
import com.melvitec.cinemark.activities.TicketSelectorActivity;
import com.melvitec.cinemark.activities.TicketSummaryActivity;
import com.melvitec.cinemark.model.Film;
import com.melvitec.cinemark.model.Seat;
import com.melvitec.cinemark.views.SeatsMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ticket purchase: J10 to J18. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends AppTestSupport {

    static MovieActivity openMovie(String name, String cinemaId) throws Exception {
        startApp();
        Film film = CoreApplication.getAppContext().getFilmByName(name);
        Intent intent = new Intent(CoreApplication.getAppContext(), MovieActivity.class).putExtra(MovieActivity.EXTRA_FILM, film);
        if (cinemaId != null) intent.putExtra(MovieActivity.EXTRA_CINEMA, cinemaId);
        return launch(intent);
    }

    /** The first session of the first day of the film at the cinema, as a logged-in member. */
    static TicketSelectorActivity openTickets(String user, String password) throws Exception {
        MovieActivity movie = openMovie("El Padrino", "1");
        login(user, password, false);
        ViewGroup schedule = movie.findViewById(R.id.schedule);
        RecyclerView times = schedule.getChildAt(2).findViewById(R.id.schedule_picker_recycler);
        times.getChildAt(0).performClick();
        Intent intent = nextStarted();
        assertEquals(TicketSelectorActivity.class.getName(), intent.getComponent().getClassName());
        final TicketSelectorActivity selector = launch(intent);
        final ViewGroup pickers = selector.findViewById(R.id.tickets_picker_container);
        waitFor(() -> pickers.getChildCount() > 0);
        return selector;
    }

    /** A price button of a row of a ticket or candy picker. */
    static View priceButton(android.app.Activity activity, int picker, int row, int buttonId) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewGroup pickers = activity.findViewById(R.id.tickets_picker_container);
        RecyclerView list = pickers.getChildAt(picker).findViewById(R.id.ticket_picker_recycler);
        return list.getChildAt(row).findViewById(buttonId);
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static <T extends android.app.Activity> T next(android.app.Activity from, final Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null || alert() != null);
        assertEquals(String.valueOf(alert()), type.getName(), started[0].getComponent().getClassName());
        Intent intent = started[0];
        return launch(intent);
    }

    static void tapSeat(SeatsMapView map, Seat seat) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, map.getWidth()), Math.max(1, map.getHeight()), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(bitmap));
        Rect frame = seat.mapFrame;
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, frame.exactCenterX(), frame.exactCenterY(), 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, frame.exactCenterX(), frame.exactCenterY(), 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static SeatsActivity chooseTwoSeats(TicketSelectorActivity selector) throws Exception {
        selector.findViewById(R.id.button_summary_next).performClick();
        final SeatsActivity seats = next(selector, SeatsActivity.class);
        final SeatsMapView map = seats.findViewById(R.id.seatsMap);
        waitFor(() -> map.getSelectedSeats() != null && seatAt(seats, 0, 0) != null);
        tapSeat(map, seatAt(seats, 0, 0));
        tapSeat(map, seatAt(seats, 0, 1));
        return seats;
    }

    /** The message of the alert dialog on screen, or null. */
    static String alert() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof android.support.v7.app.AlertDialog) || !dialog.isShowing()) return null;
        return String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    static Seat seatAt(SeatsActivity seats, int row, int column) {
        try {
            SeatsMapView map = seats.findViewById(R.id.seatsMap);
            java.lang.reflect.Field data = SeatsMapView.class.getDeclaredField("mapData");
            data.setAccessible(true);
            return ((com.melvitec.cinemark.model.MapData) data.get(map)).getAreas().get(0).getRows().get(row).getSeats().get(column);
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void buyTicketsWithSeatsAndCandyByCard() throws Exception {
        TicketSelectorActivity selector = openTickets("laura@example.com", "secreto1");
        View regular = priceButton(selector, 0, 0, R.id.item_ticket_price_reg);
        regular.performClick();
        priceButton(selector, 0, 0, R.id.item_ticket_price_reg).performClick();
        assertEquals("$500", text(selector, R.id.summary_total));

        SeatsActivity seats = chooseTwoSeats(selector);
        SeatsMapView map = seats.findViewById(R.id.seatsMap);
        assertEquals(2, map.getSelectedSeats().size());
        assertEquals(5, seatAt(seats, 0, 0).getStatus());
        assertEquals(5, seatAt(seats, 0, 1).getStatus());

        seats.findViewById(R.id.button_summary_next).performClick();
        final CandyActivity candy = next(seats, CandyActivity.class);
        waitFor(() -> ((ViewGroup) candy.findViewById(R.id.tickets_picker_container)).getChildCount() > 0);
        priceButton(candy, 0, 0, R.id.item_ticket_price_reg).performClick();
        candy.findViewById(R.id.button_summary_next).performClick();

        final PurchaseActivity purchase = next(candy, PurchaseActivity.class);
        waitFor(() -> text(purchase, R.id.edit_email).length() > 0);
        assertEquals("$820", text(purchase, R.id.summary_total));
        ((EditText) purchase.findViewById(R.id.edit_cardnumber)).setText("4111111111111111");
        ((EditText) purchase.findViewById(R.id.edit_expire_month)).setText("12");
        ((EditText) purchase.findViewById(R.id.edit_expire_year)).setText("29");
        ((EditText) purchase.findViewById(R.id.edit_cardcvc)).setText("123");
        purchase.findViewById(R.id.button_card_type).performClick();
        HomeTest.pick(HomeTest.latestDialog(), 0);
        ((CompoundButton) purchase.findViewById(R.id.switch_menores)).setChecked(true);
        ((CompoundButton) purchase.findViewById(R.id.switch_terms)).setChecked(true);
        purchase.findViewById(R.id.button_summary_finish).performClick();

        TicketSummaryActivity summary = next(purchase, TicketSummaryActivity.class);
        assertEquals("TOTAL: $820", text(summary, R.id.summary_total));
        assertEquals(View.VISIBLE, summary.findViewById(R.id.movie_summary_pickup_code).getVisibility());
        assertTrue(text(summary, R.id.movie_summary_pickup_code).startsWith("B"));
        assertTrue(text(summary, R.id.summary_tickets_text), text(summary, R.id.summary_tickets_text).contains("2 x GENERAL"));
    }
}
