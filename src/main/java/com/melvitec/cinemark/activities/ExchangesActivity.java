/*
 * Lets a loyalty member trade points for catalogue items and shows the films offered for exchange.
 * onCreate reads the member's points, starts the catalogue download and opens a
 * TransactionContainer with a random temporary id and the preferred cinema. It then fills the user
 * header, the exchange value table and a film row. When the catalogue arrives, one TicketPicker
 * per category is built. A pick becomes the only selected item, and goExchange routes it: a member
 * above level 1 goes to CandyActivity, a lower level gets a members-only dialog, and a guest is
 * sent to login with the pick held.
 */
package com.melvitec.cinemark.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.R;
import com.melvitec.cinemark.model.ExchangeItem;
import com.melvitec.cinemark.model.Film;
import com.melvitec.cinemark.model.LoyaltyMemberData;
import com.melvitec.cinemark.model.Member;
import com.melvitec.cinemark.model.Price;
import com.melvitec.cinemark.model.PriceCategory;
import com.melvitec.cinemark.model.TransactionContainer;
import com.melvitec.cinemark.views.BillboardRowLayout;
import com.melvitec.cinemark.views.FontTextView;
import com.melvitec.cinemark.views.TicketPicker;
import com.melvitec.cinemark.webservices.CallWSCatalogProducts;

import java.util.ArrayList;
import java.util.Random;

public class ExchangesActivity extends BaseActivity {
	
	@BindView(R.id.tickets_picker_container)
	LinearLayout pickerContainer;
	@BindView(R.id.movies_picker_container)
	LinearLayout moviesContainer;
	@BindView(R.id.account_user_name)
	TextView userName;
	@BindView(R.id.account_points)
	TextView userPoints;
	@BindView(R.id.exchange_details_layout)
	LinearLayout exchangeDetails;

	/**
	 * Catalogue categories, null until onGetCatalog sets them and calls displayPrices.
	 */
	protected ArrayList<PriceCategory> categories;
	private int userAvailablePoints = 0;
	/**
	 * Created once in onCreate and reused by every goCandyMain call on this screen.
	 */
	TransactionContainer transaction;
	ArrayList<Price> selectedCandy = new ArrayList<>();
	/**
	 * Set when a pick needs login first, so onLoginSuccess knows to resume goExchange.
	 */
	private boolean isPendingExchange = false;
	private boolean isExchangeEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_exchanges);
		ButterKnife.bind(this);
        showActionBar();

		try
		{
			// Any failure in this chain, including a null member or null loyalty data, leaves the
			// points at 0.
			this.userAvailablePoints = CoreApplication.getAppContext().getMember().getLoyaltyData().getPoints();
		}
		catch(Exception e)
		{
			this.userAvailablePoints = 0;
		}

        // The fetch is asynchronous: pickers appear only when onGetCatalog runs, and on error the
        // picker container stays empty.
        loadData();
        
		transaction = new TransactionContainer();
		Random r = new Random();
		// nextInt(99999) yields 0 to 99998, so the id ranges from 1000 to 100998; for example, a
		// draw of 5 gives "1005".
		int transId = r.nextInt(99999) + 1000;

		transaction.setTransIdTemp(String.valueOf(transId));
		transaction.setCinemaId(CoreApplication.getAppContext().getPreferredCinema().getId());
		this.updateUserInfo();

		// Members below level 2 see the pickers at 70% opacity, and their picks reach goExchange's
		// members-only dialog, which uses the same boundary (> 1).
		if(CoreApplication.getAppContext().getMember() != null && CoreApplication.getAppContext().getMember().getLoyaltyLevel() < 2)
		{
			pickerContainer.setAlpha(0.7f);
		}

		this.showExchangeValues();
		this.loadExchangeMovies();

	}

	private void showExchangeValues()
	{
		// Adds one row per configured format, in settings order, with the format name and its
		// formatted reward.
		ArrayList<ExchangeItem> exchangeFormats = CoreApplication.getAppContext().getAppSettings().getExchangeListFormats();

		for(int i = 0; i < exchangeFormats.size(); i++)
		{
			ExchangeItem exchangeItem = exchangeFormats.get(i);

			LinearLayout container = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.exchange_detail_item, null, false);
			FontTextView itemFormat = container.findViewById(R.id.item_format);
			FontTextView itemReward = container.findViewById(R.id.item_reward);
			itemFormat.setText(exchangeItem.getFormat());
			itemReward.setText(exchangeItem.formattedValue());

			exchangeDetails.addView(container);
		}
	}

	protected void updateUserInfo() {
		Member member = CoreApplication.getAppContext().getMember();
		// A member with loyalty data gets a greeting plus either points or a join prompt; no
		// member, or a member without loyalty data, gets the join texts below.
		if(member != null && member.getLoyaltyData() != null) {
			try
			{
				// A null first name throws here and falls back to the bare greeting.
				this.userName.setText("HOLA " + member.getFirstName().toUpperCase() + ", ");
			}
			catch(Exception e)
			{
				this.userName.setText("HOLA");
			}

			try {
				LoyaltyMemberData md = member.getLoyaltyData();
				// A status of 0 or less shows the join prompt instead of the points count.
				if (md.getLoyaltyStatus() > 0) {

					int points = md.getPoints();
					this.userPoints.setText("Tenés " + points + " Puntos CineFAN");
				} else {
					this.userPoints.setText("Sumate a cine fan y empezá a sumar puntos con todas tus compras.");
				}
			}
			catch(Exception e) {

			}
		}
		else {
			this.userName.setText("Sumate a cine fan y empezá a sumar puntos con todas tus compras.");
			this.userPoints.setText("Conocé nuestros premios");
		}
	}

	private void loadExchangeMovies() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        // Screen width in pixels, handed to the row so it can size its items.
        int windowWidth = size.x;

        // Inflated against moviesContainer for its layout params but not attached; it is added
        // only when there are films, so an empty list leaves the section blank.
        BillboardRowLayout billboardTickets = (BillboardRowLayout) LayoutInflater.from(this).inflate(R.layout.view_billboard_row, moviesContainer, false);

        ArrayList<Film> billboardFilms = CoreApplication.getAppContext().getBillboard().getExchangeFilms();
        if(billboardFilms.size() > 0) {
            moviesContainer.addView(billboardTickets);
            billboardTickets.setCategory(1);
            billboardTickets.setItems(billboardFilms, "ENTRADAS", windowWidth);

            billboardTickets.setOnBillboardRowClick(billboardListener);
        }
    }

    /**
     * Any film tapped in the row opens MovieActivity for that film; the category argument is not
     * used.
     */
    BillboardRowLayout.OnBillboardRowClick billboardListener = new BillboardRowLayout.OnBillboardRowClick() {

        @Override
        public void onBillboardRowItemClick(Film f, int category) {
            showFilm(f);
        }
    };

    private void showFilm(Film f) {
        Intent i = new Intent(this, MovieActivity.class);
        i.putExtra(MovieActivity.EXTRA_FILM, f);
        this.startActivity(i);
    }
	
	private void loadData()
	{
		showProgress("Obteniendo productos...");
		CallWSCatalogProducts wsCatalogProducts = new CallWSCatalogProducts(new CallWSCatalogProducts.OnGetCatalogProducts() {
			
			@Override
			public void onGetCatalog(ArrayList<PriceCategory> result) {
				
				categories = result;

				hideProgress();

				displayPrices();
			}

			@Override
			public void onGetCatalogError(String error) {
				hideProgress();
			}
		});
		
		wsCatalogProducts.execute();	
	}
	
	protected void displayPrices()
	{
		// Clears earlier pickers so a repeated call does not duplicate them.
		this.pickerContainer.removeAllViews();
		for(int i = 0; i < categories.size(); i++) {
			PriceCategory priceCategory = categories.get(i);
			TicketPicker ticketPicker = (TicketPicker)LayoutInflater.from(this).inflate(R.layout.item_ticket_picker, null, false);
			ticketPicker.setOnTicketPickerSelectedListener(ticketSelectedListener);
			ticketPicker.setPriceList(priceCategory.getCandys());
			ticketPicker.setCategory(priceCategory.getTitle());
			this.pickerContainer.addView(ticketPicker);
		}
	}

	private TicketPicker.OnTicketPickerSelected ticketSelectedListener = new TicketPicker.OnTicketPickerSelected() {
		@Override
		public boolean onTicketSelected(Price price, int type) {
			// Each pick counts one unit, of the pressed button's purchase type.
			price.setPurchaseQty(1);
			price.setPurchaseType(type);
			// Each pick starts a new list, so the exchange holds only the item just picked.
			selectedCandy = new ArrayList<>();
			selectedCandy.add(price);

			goExchange();
			return true;
		}
	};

	protected void goExchange()
	{
		// A member above level 1 goes straight to the exchange; level 1 or lower gets the
		// members-only dialog.
		if (CoreApplication.getAppContext().getMember() != null) {
			if (CoreApplication.getAppContext().getMember().getLoyaltyLevel() > 1) {
				this.goCandyMain();
			} else {
				this.showCFOnlyDialog();
			}
		} else {
			// Remembered so the pick is retried after login, while selectedCandy keeps the item
			// meanwhile.
			this.isPendingExchange = true;
			this.login();
		}
	}

	protected void showCFOnlyDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
		builder.setMessage("OPCIÓN DISPONIBLE SOLO PARA SOCIOS CINE FAN.");
		builder.setTitle("ATENCIÓN");
		builder.setPositiveButton("SUMATE", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				goCineFAN();
			}
		});
		builder.setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling discards the pick, so selectedCandy is empty until the next one.
				selectedCandy = new ArrayList<>();
			}
		});

		builder.show();
	}

	protected void goCineFAN() {
		Intent i = new Intent(this, WebActivity.class);
		i.putExtra(WebActivity.EXTRA_URL, "https://www.movies.example/cinefan?App=1");
		this.startActivity(i);
	}

	protected void goCandyMain()
	{
		// transaction is set in onCreate and kept, so a pick after a cancelled Cine Fan dialog
		// still has one.
		transaction.setCandys(selectedCandy);
		// Only the exchange flag travels in the intent; the transaction itself is handed over
		// through the application context.
		transaction.setTransactionType(TransactionContainer.TRANS_TYPE_CANDY);
		CoreApplication.getAppContext().setTransactionContainer(transaction);
		Intent i = new Intent(this, CandyActivity.class);
		i.putExtra(CandyActivity.EXTRA_IS_EXCHANGE, true);
		startActivityForResult(i, REQUEST_TRANSACTION);
	}

	@Override
	protected void onLoginSuccess() {
		super.onLoginSuccess();
		// goExchange checks the level again, so a user who logs in at level 1 or lower gets the
		// dialog instead of CandyActivity.
		if(isPendingExchange) {
			isPendingExchange = false;
			goExchange();
		}
	}

	/**
	 * Defers only to the base class; isPendingExchange stays set after a cancelled login, so a
	 * later successful login still resumes the held pick.
	 */
	@Override
	protected void onLoginCancel() {
		super.onLoginCancel();
	}
}
