/*
 * Runs the concession-candy screen in two modes chosen by the IS_ORDER extra: adding candies to a
 * ticket purchase already held in the app context, or a candy-only order that builds its own
 * TransactionContainer. Choosing a cinema sets its id on the container and fetches price
 * categories. displayPrices builds one TicketPicker per category. Picker taps go through
 * ticketSelectedListener into candysSelection, and updatePurchaseSummary redraws the rows, totals,
 * picker marks and next button. The next button sends the order requests and opens
 * PurchaseActivity, and an end-of-transaction result closes this screen too.
 */
package com.melvitec.cinemark.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.MainActivity;
import com.melvitec.cinemark.R;
import com.melvitec.cinemark.fragments.dialogs.CinemasDialogFragment;
import com.melvitec.cinemark.model.Cinema;
import com.melvitec.cinemark.model.LoyaltyMemberData;
import com.melvitec.cinemark.model.Member;
import com.melvitec.cinemark.model.Price;
import com.melvitec.cinemark.model.PriceCategory;
import com.melvitec.cinemark.model.Transaction;
import com.melvitec.cinemark.model.TransactionContainer;
import com.melvitec.cinemark.utils.CinemaUtils;
import com.melvitec.cinemark.views.FontTextView;
import com.melvitec.cinemark.views.MovieSummaryLayout;
import com.melvitec.cinemark.views.TicketItemLayout;
import com.melvitec.cinemark.views.TicketPicker;
import com.melvitec.cinemark.webservices.CallWSGetCandys;
import com.melvitec.cinemark.webservices.CallWSOrderCandys;
import com.melvitec.cinemark.webservices.CallWSOrderNew;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class CandyActivity extends BaseActivity implements CinemasDialogFragment.CinemasDialogListener{

    @BindView(R.id.summary_container) LinearLayout summaryContainer;
    @BindView(R.id.layout_candy_cinema) LinearLayout cinemaLayout;
    @BindView(R.id.tickets_picker_container) LinearLayout pickerContainer;
    @BindView(R.id.button_cinema) Button cinemaButton;
    @BindView(R.id.summary_show_icon) ImageView summaryShowIcon;
    @BindView(R.id.summary_show_text) TextView summaryShowText;
    @BindView(R.id.summary_scroll) ScrollView summaryScroll;
    @BindView(R.id.summary_tickets) LinearLayout ticketsSummary;
    @BindView(R.id.movie_summary) MovieSummaryLayout movieSummary;
    @BindView(R.id.button_summary_next) AppCompatButton nextButton;
    @BindView(R.id.summary_total) TextView summaryTotal;
    @BindView(R.id.history_bar) RelativeLayout historyBar;
    @BindView(R.id.summary_empty_text) FontTextView emptyTextView;
    @BindView(R.id.account_user_name) TextView userName;
    @BindView(R.id.account_points) TextView userPoints;
    @BindView(R.id.scrollView) ScrollView scrollView;

    /**
     * Replaced on every price fetch; in exchange mode displayPrices may swap it for a filtered
     * copy.
     */
    ArrayList<PriceCategory> categories;
    /**
     * tempCinema holds the newly picked cinema while the confirm-clear dialog is open.
     */
    Cinema currentCinema, tempCinema;
    TransactionContainer transaction;
    /**
     * One entry per product code and purchase type; a row's item index in the summary is its
     * position here.
     */
    private ArrayList<Price> candysSelection;
    private int ticketsQuantity = 0;
    /**
     * currentSelectedPoints is the ticket-plus-candy point total from the last summary redraw, and
     * it is what each new selection is checked against userAvailablePoints.
     */
    private int transactionSelectedPoints = 0, currentSelectedPoints = 0, userAvailablePoints = 0;
    /**
     * No statement in this class changes selectionEnable. isFirstCinemaSelection lets the first
     * cinema pick skip the confirm-clear dialog.
     */
    boolean selectionEnable = true, isFirstCinemaSelection = false, isTicketOrder = false, isExchange = false;
    public static final String EXTRA_IS_ORDER = "IS_ORDER", EXTRA_IS_EXCHANGE = "IS_EXCHANGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_candy);
        ButterKnife.bind(this);

        try{
            // Any failure along this chain, such as no member or no loyalty data, leaves a balance
            // of 0, so every pick that costs points is refused.
            userAvailablePoints = CoreApplication.getAppContext().getMember().getLoyaltyData().getPoints();
        }catch (Exception e){
            userAvailablePoints = 0;
        }


        // A missing extra means the candy-only flow.
        isTicketOrder = getIntent().getBooleanExtra(EXTRA_IS_ORDER, false);


        if(isTicketOrder){
            //Tickets Order
            showSubActionBar();

            // In the ticket flow the cinema comes from the transaction, so the cinema chooser is
            // hidden.
            cinemaLayout.setVisibility(View.GONE);


            // The ticket flow needs the container filled by the ticket screens; without it the
            // activity ends at once.
            transaction = CoreApplication.getAppContext().getTransactionContainer();
            if(transaction == null) {
                Toast.makeText(this, "Ocurrió un error, por favor vuelva a intentar", Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            try{
                // A NullPointerException from the lookup falls back to the preferred cinema.
                currentCinema = CoreApplication.getAppContext().getCinema(transaction.getCinemaId());
            }catch (NullPointerException e){
                currentCinema = CoreApplication.getAppContext().getPreferredCinema();
            }


            try {
                String version = transaction.getVersion() + " " + transaction.getFormat();
                String cinemaName = CoreApplication.getAppContext().getCinema(transaction.getCinemaId()).getName();
                String date = CinemaUtils.formatDate(CinemaUtils.DATE_FORMAT_MIN, CinemaUtils.parseDate(CinemaUtils.DATE_FORMAT_LONG, transaction.getDtm()));
                String time = transaction.getTime();
                movieSummary.setData(transaction.getFilm(), version, cinemaName, date, time, transaction.getOvernightAdvert());



                transactionSelectedPoints = transaction.getTransactionTicketPoints();

            } catch (Exception e) {
                Toast.makeText(this, "Ocurrió un error, por favor vuelva a intentar", Toast.LENGTH_LONG).show();
                finish();
            }


            toggleNextButton(true);
            historyBar.setVisibility(View.GONE);
            // 360dp converted to pixels for the summary height, e.g. 720px on a display with
            // density 2.0.
            float heightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360, getResources().getDisplayMetrics());
            ViewGroup.LayoutParams params = summaryScroll.getLayoutParams();
            params.height = (int)heightPx;
            summaryScroll.setLayoutParams(params);
            summaryScroll.requestLayout();


            // Sets the transaction's cinema id and fetches prices, or opens the chooser if no
            // cinema was found.
            updateSelectedCinema();


        }else{
            //Candys Order
            showActionBar();

            // Exchange mode reuses the stored container and its candies, and displayPrices then
            // shows only exchangeable items.
            isExchange = getIntent().getBooleanExtra(EXTRA_IS_EXCHANGE, false);

            // The first pick from the cinema dialog replaces the preferred cinema without asking
            // to clear anything.
            isFirstCinemaSelection = true;

            if(!isExchange){
                transaction = new TransactionContainer();
                Random r = new Random();
                // nextInt(99999) gives 0..99998, so the temporary id falls in 1000..100998. It
                // stands in until order-new returns a real id in onNextButtonClick.
                int rand = r.nextInt(99999) + 1000;
                currentCinema = CoreApplication.getAppContext().getPreferredCinema();

                transaction.setTransIdTemp(String.valueOf(rand));
                transaction.setCinemaId(CoreApplication.getAppContext().getPreferredCinema().getId());
                // Stored in the app context so onNextButtonClick and the next screens work on this
                // same container.
                CoreApplication.getAppContext().setTransactionContainer(transaction);
            }else{
                transaction = CoreApplication.getAppContext().getTransactionContainer();
                candysSelection = transaction.getCandys();
                try{
                    currentCinema = CoreApplication.getAppContext().getCinema(transaction.getCinemaId());
                }catch (NullPointerException e){
                    currentCinema = CoreApplication.getAppContext().getPreferredCinema();
                }

            }

            // Candy-only orders show no movie, and next stays off until something is selected.
            movieSummary.setVisibility(View.GONE);
            toggleNextButton(false);

            // With no member signed in, setup stops here and continues in onLoginSuccess once
            // login finishes.
            if(CoreApplication.getAppContext().getMember() == null){
                login();
                return;
            }else {
                // updateUserInfo ends by opening the cinema chooser, so prices load only after a
                // cinema is picked.
                updateUserInfo();
            }
        }

        // A fresh container or one without stored candies leaves this null until here.
        if(candysSelection == null){
            candysSelection = new ArrayList<>();
        }

        updatePurchaseSummary();


    }

    @Override
    protected void onLoginSuccess() {
        if(CoreApplication.getAppContext().getMember() != null){
            // Read as in onCreate, where no member was signed in yet.
            try{
                userAvailablePoints = CoreApplication.getAppContext().getMember().getLoyaltyData().getPoints();
            }catch (Exception e){
                userAvailablePoints = 0;
            }
            // onCreate returned before the selection list was created and the summary drawn.
            if(candysSelection == null){
                candysSelection = new ArrayList<>();
            }
            updatePurchaseSummary();
            updateUserInfo();
        }else{
            finish();
        }
    }

    @Override
    protected void onLoginCancel() {
        // Cancelling login leaves this flow for the main screen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    protected void updateUserInfo(){
        Member member = CoreApplication.getAppContext().getMember();
        if(member != null && member.getLoyaltyData() != null){
            try{
                // A missing first name falls back to the bare greeting.
                userName.setText("HOLA " + member.getFirstName().toUpperCase() + ", ");
            }catch (Exception e){
                userName.setText("HOLA");
            }

            try{
                LoyaltyMemberData memberData = member.getLoyaltyData();
                // Only a loyalty status above 0 shows the points balance.
                if(memberData.getLoyaltyStatus() > 0) {
                    String pointsText = "Tenés " + memberData.getPoints() + " Puntos CineFAN";
                    userPoints.setText(pointsText);
                }else{
                    userPoints.setText("No eres miembro CineFAN");
                }
            }catch (Exception e){
                userPoints.setText("No eres miembro CineFAN");
            }
        }else{
            userPoints.setText("No eres miembro CineFAN");
        }

        // Each call opens the cinema chooser; in the candy-only flow this is how cinema selection
        // starts.
        onCinemaClick(null);
    }



    protected void updatePrices(){
        // The request takes member id, cinema id and temporary transaction id in that order, so a
        // signed-in member and a set cinema id are needed first.
        String[] data = {CoreApplication.getAppContext().getMember().getMemberId(),transaction.getCinemaId(), transaction.getTransIdTemp()};
        showProgress("Obteniendo productos...");
        new CallWSGetCandys(new CallWSGetCandys.OnGetCandys() {
            @Override
            public void onGetCandys(ArrayList<PriceCategory> priceCategories) {
                // The new categories replace the old ones before the pickers are rebuilt.
                categories = priceCategories;
                hideProgress();
                displayPrices();
            }

            @Override
            public void onGetCandysError(String error) {
                hideProgress();
                showDialog(error, "Error");
            }
        }).execute(data);
    }

    protected void displayPrices(){

        // Cleared first so a repeat fetch, e.g. after a cinema change, does not stack pickers.
        pickerContainer.removeAllViews();

        // Exchange mode copies each category with only the items that fitExchange accepts, cloned,
        // and drops categories left empty.
        if(isExchange){
            ArrayList<PriceCategory> newCategories = new ArrayList<>();
            for(int i=0; i<categories.size(); i++){
                PriceCategory cat = categories.get(i);
                PriceCategory newCat = new PriceCategory();
                newCat.setCategoryId(cat.getCategoryId());
                newCat.setCssClass(cat.getCssClass());
                newCat.setTitle(cat.getTitle());
                newCat.setShowTitle(cat.isShowTitle());
                newCat.setCandys(new ArrayList<Price>());
                boolean exchange = false;

                for (Price p :
                        cat.getCandys()) {
                    if(p.fitExchange()){
                        newCat.getCandys().add(p.clone());
                        exchange = true;
                    }
                }
                if(exchange)
                    newCategories.add(newCat);
            }


            // If no item at all is exchangeable, the full unfiltered list is shown.
            if(newCategories.size() > 0){
                categories = newCategories;
            }
        }


        for(PriceCategory category : categories) {
            // Every picker shares ticketSelectedListener, so picks from any category land in the
            // same selection list.
            TicketPicker picker = (TicketPicker) LayoutInflater.from(CandyActivity.this).inflate(R.layout.item_ticket_picker, null, false);

            picker.setOnTicketPickerSelectedListener(ticketSelectedListener);
            picker.setPriceList(category.getCandys());
            picker.setCategory(category.getTitle());

            pickerContainer.addView(picker);
        }

        // Redrawing the summary marks the pickers with what is already selected.
        updatePurchaseSummary();
    }

    /**
     * Returns true when a pick is accepted, and false when selection is disabled or the points
     * would exceed the balance.
     */
    private TicketPicker.OnTicketPickerSelected ticketSelectedListener = new TicketPicker.OnTicketPickerSelected() {
        @Override
        public boolean onTicketSelected(Price price, int type) {
            if(selectionEnable) {
                // The incoming price is set to one unit of the chosen type before it is compared
                // or cloned.
                price.setPurchaseQty(1);
                price.setPurchaseType(type);

                boolean added = false;
                Iterator<Price> iterator = candysSelection.iterator();
                while (iterator.hasNext() && !added) {
                    Price p = iterator.next();
                    // A match needs both the same product code and the same purchase type, so one
                    // product bought two ways takes two rows.
                    if (price.getStrMCode().equals(p.getStrMCode()) && p.getPurchaseType() == type) {
                        for (int i = 0; i < p.getBuyOptions().size(); i++) {
                            if (p.getBuyOptions().get(i).getType() == type) {
                                // The points check uses the incoming price's points for one unit,
                                // since its qty was set to 1 above. currentSelectedPoints already
                                // includes ticket points (see updatePurchaseSummary).
                                if(currentSelectedPoints + price.getPurchasePoints() <= userAvailablePoints) {
                                    // Below the option's max the row gains one unit; at the max,
                                    // e.g. 3 of 3, a toast shows and nothing changes, yet the pick
                                    // still counts as handled.
                                    if (p.getBuyOptions().get(i).getMaxQty() > p.getPurchaseQty()) {
                                        p.setPurchaseQty(p.getPurchaseQty() + 1);
                                        Log.i("CANDY", "Purchase Qty " + p.getPurchaseQty());
                                    } else {
                                        Toast.makeText(CandyActivity.this, "Has alcanzado el límite de compra para este ticket", Toast.LENGTH_SHORT).show();
                                    }
                                    added = true;
                                }else{
                                    int avPoints = userAvailablePoints - currentSelectedPoints;
                                    int difPoints = (currentSelectedPoints + price.getPurchasePoints()) - userAvailablePoints;
                                    showPointsDialog(avPoints, difPoints);
                                    return false;
                                }
                                // Stops at the first buy option of the matching type.
                                break;
                            }
                        }
                    }
                }

                if (!added) {
                    // A code/type pair not yet in the list is stored as a clone, with purchase qty
                    // 1 and the chosen type, once its points pass the same check as a merge.
                    if(currentSelectedPoints + price.getPurchasePoints() > userAvailablePoints) {
                        showPointsDialog(userAvailablePoints - currentSelectedPoints, (currentSelectedPoints + price.getPurchasePoints()) - userAvailablePoints);
                        return false;
                    }
                    // A clone is stored so later quantity changes on the row do not touch the
                    // picker's own price object.
                    candysSelection.add(price.clone());
                    Log.i("CANDY", "Added type " + type + " -- " + price.getStrMCode());
                }

                updatePurchaseSummary();

                // A successful pick opens the summary if it is hidden.
                if(summaryScroll.getVisibility() == View.GONE){
                    onSummaryToggleClick(null);
                }

                return true;
            }else{
                return false;
            }
        }
    };

    /**
     * Called from a summary row's quantity control with the row's position and requested quantity.
     */
    private void changeQuantity(int position, int newQuantity){
        // Kept to tell whether this change added points.
        int previousPoints = currentSelectedPoints;
        try {
            Price candy = candysSelection.get(position);
            // The new quantity is applied only when strictly below the buy option's max qty;
            // otherwise a toast shows and the old quantity stays.
            if(candy.getPurchaseBuyOption().getMaxQty() > newQuantity) {
                candy.setPurchaseQty(newQuantity);
            }else{
                Toast.makeText(CandyActivity.this, "Has alcanzado el límite de compra para este ticket", Toast.LENGTH_SHORT).show();
            }
        }catch (IndexOutOfBoundsException e){

        }
        updatePurchaseSummary();
        // The row's plus button already added one unit; one that needs more points than the
        // member has is taken back, as a press on the picker would be refused.
        if(currentSelectedPoints > previousPoints && currentSelectedPoints > userAvailablePoints){
            candysSelection.get(position).setPurchaseQty(newQuantity - 1);
            showPointsDialog(userAvailablePoints - previousPoints, currentSelectedPoints - userAvailablePoints);
            updatePurchaseSummary();
        }
    }

    /**
     * Rebuilds every summary row from scratch, ticket rows read-only and candy rows editable, so
     * row indexes always match candysSelection positions.
     */
    private void updatePurchaseSummary(){

        ticketsSummary.removeAllViews();

        int totalAmount = 0, totalPoints = 0;

        // Ticket rows appear only in the ticket flow, and their price and points count toward the
        // totals.
        ArrayList<Price> ticketsToBuy = transaction.getTickets();
        if(ticketsToBuy != null) {


            for (int pos = 0; pos < ticketsToBuy.size(); pos++) {
                Price p = ticketsToBuy.get(pos);
                TicketItemLayout ticketItem = (TicketItemLayout) LayoutInflater.from(CandyActivity.this).inflate(R.layout.item_ticket_type, ticketsSummary, false);
                ticketItem.setPrice(p);

                ticketItem.setItemIndex(pos);
                ticketItem.disableEdit();

                ticketsSummary.addView(ticketItem);

                totalAmount += p.getPurchasePrice();
                totalPoints += p.getPurchasePoints();

            }
        }

        // Add candies
        ArrayList<String> selected = new ArrayList<>();
        int selectedCount = 0;

        for(int pos=0; pos<candysSelection.size(); pos++){
            Price p = candysSelection.get(pos);
            TicketItemLayout ticketItem = (TicketItemLayout) LayoutInflater.from(CandyActivity.this).inflate(R.layout.item_ticket_type, ticketsSummary, false);
            ticketItem.setPrice(p);

            ticketItem.setItemIndex(pos);
            // Callbacks use the row's position, which stays valid because every change ends with
            // this full redraw.
            ticketItem.setOnTicketItemListener(new TicketItemLayout.OnTicketItemListener() {
                @Override
                public void onTicketItemRemove(int position) {
                    // Removing shifts later entries down one; the redraw renumbers their rows.
                    candysSelection.remove(position);

                    updatePurchaseSummary();
                }

                @Override
                public void onTicketQuantityChanged(int quantity, int position) {
                    changeQuantity(position, quantity);
                }
            });

            ticketsSummary.addView(ticketItem);



            // Counts units bought times the option's button qty, e.g. 2 purchases of a 3-unit
            // option count 6.
            selectedCount += (p.getPurchaseQty()*p.getPurchaseBuyOption().getButtonQty());
            totalAmount += p.getPurchasePrice();
            totalPoints += p.getPurchasePoints();

            // Keys in the form code-type, matching how the listener merges entries, tell each
            // picker what is selected.
            selected.add(p.getStrMCode()+"-"+p.getPurchaseType());


        }


        for(int i = 0; i<pickerContainer.getChildCount(); i++){
            // Only TicketPickers are added to this container, in displayPrices.
            TicketPicker tp = (TicketPicker) pickerContainer.getChildAt(i);
            tp.updateSelection(selected);
        }

        StringBuffer buffer = new StringBuffer();

        // E.g. a money total with 120 points reads as the price, then " + 120pts."; with both zero
        // the text is empty.
        if(totalAmount > 0) {
            buffer.append(CinemaUtils.parsePrice(totalAmount, true));
        }

        if(totalPoints > 0) {
            if(totalAmount > 0) {
                buffer.append(" + ");
            }
            buffer.append(totalPoints + "pts.");
        }

        summaryTotal.setText(buffer.toString());

        if(!isTicketOrder){
            // The candy-only flow needs a selection or points before continuing. The ticket flow
            // always continues, because candies are optional there (see onNextButtonClick).
            toggleNextButton(selectedCount > 0 || totalPoints > 0);
        }else{
            toggleNextButton(true);
        }

        // Ticket points are included, so candy picks are checked against what is left after the
        // tickets.
        currentSelectedPoints = totalPoints;

        // The empty-state text depends only on candies, not on ticket rows.
        if(candysSelection.size() == 0) {
            emptyTextView.setVisibility(View.VISIBLE);
        }else{
            emptyTextView.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.summary_show_container)
    public void onSummaryToggleClick(View v){
        // An open summary dims the pickers to half opacity.
        if(summaryScroll.getVisibility() == View.GONE){
            summaryScroll.setVisibility(View.VISIBLE);
            summaryShowText.setText("OCULTAR RESUMEN DE COMPRA");
            summaryShowIcon.setImageResource(R.mipmap.ic_arrow_up);
            pickerContainer.setAlpha(0.5f);
        }else{
            summaryScroll.setVisibility(View.GONE);
            summaryShowText.setText("MOSTRAR RESUMEN DE COMPRA");
            summaryShowIcon.setImageResource(R.mipmap.ic_arrow_down);
            pickerContainer.setAlpha(1);
        }
    }

    /**
     * Enabled state and background color always change together.
     */
    private void toggleNextButton(boolean enable){
        nextButton.setEnabled(enable);
        if(enable){
            nextButton.setBackgroundResource(R.color.action);
        }else{
            nextButton.setBackgroundResource(R.color.lightGrey);
        }
    }

    @OnClick(R.id.button_summary_next)
    public void onNextButtonClick(View v){
        // The selection is stored in the container before either request so the order request
        // sends it.
        transaction.setCandys(candysSelection);

        if(!isTicketOrder){
            //Order new

            CoreApplication.getAppContext().getTransactionContainer().setTransactionType(TransactionContainer.TRANS_TYPE_CANDY);
            // In the candy-only flow the app-context container gets the candy type, a started
            // countdown and the cinema id before the order is opened.
            CoreApplication.getAppContext().getTransactionContainer().initCountdown();
            CoreApplication.getAppContext().getTransactionContainer().setCinemaId(transaction.getCinemaId());
            String[] data = {CoreApplication.getAppContext().getMember().getMemberId(), transaction.getCinemaId()};
            showProgress("Procesando pedido...");
            new CallWSOrderNew(new CallWSOrderNew.OnOrderNew() {
                @Override
                public void onOrderNewSuccess(String newId) {
                    // A null or empty id goes through the same error path as a failed request.
                    if(newId != null && !newId.equals("")){
                        transaction.setTransIdTemp(newId);
                        // The server id replaces the random temporary id before the candies are
                        // ordered under it.
                        callOrderCandys();
                    } else {
                        onOrderNewError("Error desconocido");
                    }
                }

                @Override
                public void onOrderNewError(String error) {
                    hideProgress();
                    showDialog(error, "Error en transacción");
                }
            }).execute(data);

        }else{
            // In the ticket flow an empty selection skips the candy request and goes straight to
            // purchase.
            if(candysSelection.size() > 0) {
                //Order Candy
                CoreApplication.getAppContext().getTransactionContainer().setTransactionType(TransactionContainer.TRANS_TYPE_TICKETS);
                callOrderCandys();
            }
            else{
                goNext();
            }
        }
    }

    private void callOrderCandys(){

        // The candy-only flow already shows "Procesando pedido..." from onNextButtonClick. This callback's
        // hideProgress closes whichever progress is open.
        if(isTicketOrder) {
            showProgress("Cargando pedido...");
        }
        // On success the returned Transaction is stored in the app container and purchase opens;
        // on error the user stays here.
        new CallWSOrderCandys(new CallWSOrderCandys.OnOrderCandys() {
            @Override
            public void onOrderCandysSuccess(Transaction updatedTransaction) {
                hideProgress();

                CoreApplication.getAppContext().getTransactionContainer().setTransaction(updatedTransaction);
                goNext();
            }

            @Override
            public void onOrderCandysError(String error) {
                hideProgress();
                showDialog(error, "Error");
            }
        }).execute(transaction);
    }

    private void goNext(){
        Intent i = new Intent(this, PurchaseActivity.class);
        // The result of this request is handled in onActivityResult.
        startActivityForResult(i, REQUEST_TRANSACTION);
    }

    @OnClick(R.id.button_cinema)
    public void onCinemaClick(View v){
        CinemasDialogFragment f = new CinemasDialogFragment();
        f.show(getSupportFragmentManager(), "cinemas");
    }

    @Override
    public void onCinemaDialogItemClick(final Cinema c) {

        // Confirmation is needed only for a different cinema, a non-empty selection and not the
        // first pick; accepting clears the selection and refetches, cancelling changes nothing.
        if(!currentCinema.getId().equals(c.getId()) && candysSelection.size() > 0 && !isFirstCinemaSelection){
            tempCinema = c;

            AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
            builder.setMessage("Si modificás el punto de retiro, se borrarán las selecciones realizadas hasta el momento.");
            builder.setTitle("ATENCIÓN");
            builder.setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    currentCinema = tempCinema;
                    tempCinema = null;
                    candysSelection = new ArrayList<>();
                    updateSelectedCinema();
                    updatePurchaseSummary();
                }
            });

            builder.setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }else {
            // Picking the same cinema also lands here and refetches its prices.
            isFirstCinemaSelection = false;
            currentCinema = c;
            updateSelectedCinema();
        }
    }


    private void updateSelectedCinema(){
        // With no cinema yet, the chooser opens again instead of fetching prices.
        if(currentCinema == null){
            onCinemaClick(null);
        }else {
            transaction.setCinemaId(currentCinema.getId());
            updatePrices();

            cinemaButton.setText(currentCinema.getName());
            cinemaButton.setBackgroundResource(R.drawable.background_selector_active_button);
            cinemaButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the end-of-transaction result is passed up and closes this screen; any other result
        // keeps the user here.
        if(requestCode == REQUEST_TRANSACTION && resultCode == RESULT_TRANSACTION_END) {
            setResult(resultCode);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
