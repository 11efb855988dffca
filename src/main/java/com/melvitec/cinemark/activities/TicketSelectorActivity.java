/*
 * Lets the member pick tickets for the session held in the shared transaction container. Prices
 * are fetched by category and shown as one TicketPicker each. Every pick goes through one listener
 * that enforces per-ticket limits and the member's loyalty points. The chosen entries live in
 * ticketsSelection, and updateTicketsSummary rebuilds the summary rows, totals, picker marks and
 * the next button from that list after each change. Pressing next reuses or creates a transaction
 * id, orders the tickets and opens the seat screen. An end-of-transaction result from that screen
 * closes this one too. Vouchers validated by code join the selection through the same listener.
 */
package com.melvitec.cinemark.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.R;
import com.melvitec.cinemark.model.BuyOption;
import com.melvitec.cinemark.model.Price;
import com.melvitec.cinemark.model.PriceCategory;
import com.melvitec.cinemark.model.Transaction;
import com.melvitec.cinemark.model.TransactionContainer;
import com.melvitec.cinemark.utils.CinemaUtils;
import com.melvitec.cinemark.views.MovieSummaryLayout;
import com.melvitec.cinemark.views.TicketItemLayout;
import com.melvitec.cinemark.views.TicketPicker;
import com.melvitec.cinemark.webservices.CallWSGetPrices;
import com.melvitec.cinemark.webservices.CallWSGetVoucher;
import com.melvitec.cinemark.webservices.CallWSOrderNew;
import com.melvitec.cinemark.webservices.CallWSOrderTickets;

import java.util.ArrayList;

public class TicketSelectorActivity extends BaseActivity {

    @BindView(R.id.scrollView)                  ScrollView scrollView;
    @BindView(R.id.movie_summary)               MovieSummaryLayout movieSummary;
    @BindView(R.id.tickets_picker_container)    LinearLayout pickerContainer;

    @BindView(R.id.summary_tickets)             LinearLayout ticketsSummary;
    @BindView(R.id.summary_container)           LinearLayout summaryContainer;
    @BindView(R.id.summary_show_icon)           ImageView summaryShowIcon;
    @BindView(R.id.summary_show_text)           TextView summaryShowText;
    @BindView(R.id.summary_total)               TextView summaryTotal;
    @BindView(R.id.button_summary_next)         AppCompatButton nextButton;
    @BindView(R.id.edit_voucher)                EditText voucherEdit;

    ArrayList<PriceCategory> categories;
    /**
     * Shared with the rest of the purchase flow through CoreApplication. This screen writes the
     * ticket list, ticket quantity and transaction id into it.
     */
    TransactionContainer transaction;

    /**
     * One entry per HO code and purchase type. Each entry is a clone of the picker's price and
     * holds its own purchase quantity.
     */
    private ArrayList<Price> ticketsSelection;

    /**
     * currentSelectedPoints is reset to the summed points of all rows in every
     * updateTicketsSummary call. userAvailablePoints is the loyalty balance read once in onCreate.
     */
    private int currentSelectedPoints=0, userAvailablePoints=0;
    boolean selectionEnable=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_selector);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ButterKnife.bind(this);
        showSubActionBar();

        transaction = CoreApplication.getAppContext().getTransactionContainer();
        // The crash report keys are optional, and any failure reading the transaction here is
        // ignored so it can't stop the screen.
        try {
            Crashlytics.setString("Movie", transaction.getFilm().getName());
            Crashlytics.setString("Session", transaction.getSessionId());
            Crashlytics.setString("Dtm", transaction.getDtm());
            Crashlytics.setString("CinemaId", transaction.getCinemaId());
        } catch (Exception ignored){}

        ticketsSelection = new ArrayList<>();

        try{
            String formatVersion = transaction.getVersion() +" "+transaction.getFormat();
            Crashlytics.setString("Format", formatVersion);
            String cinemaName = CoreApplication.getAppContext().getCinema(transaction.getCinemaId()).getName();
            String displayDate = CinemaUtils.formatDate(CinemaUtils.DATE_FORMAT_MIN, CinemaUtils.parseDate(CinemaUtils.DATE_FORMAT_LONG, transaction.getDtm()));
            movieSummary.setData(transaction.getFilm(), formatVersion, cinemaName, displayDate, transaction.getTime(), transaction.getOvernightAdvert());
        } catch (Exception ignored){}

        // Next stays disabled until the summary counts at least one ticket or some points.
        toggleNextButton(false);

        // Any exception in this block ends in the dialog below and closes the screen. One example
        // is a member that is still missing after loadMemberData.
        try{
            if (CoreApplication.getAppContext().getMember()==null){
                CoreApplication.getAppContext().loadMemberData();
            }

            // Positional arguments for the price request: member id, cinema, session and the
            // feature flag as text.
            String param[] = {
                    CoreApplication.getAppContext().getMember().getMemberId(),
                    transaction.getCinemaId(),
                    transaction.getSessionId(),
                    String.valueOf(transaction.isFeature())
            };

            userAvailablePoints = CoreApplication.getAppContext().getMember().getLoyaltyData().getPoints();

            showProgress("Obteniendo tickets...");
            // On failure the dialog closes the screen, since there are no tickets to choose from.
            new CallWSGetPrices(new CallWSGetPrices.OnGetPrices() {
                @Override
                public void onGetPrices(ArrayList<PriceCategory> values) {
                    hideProgress();
                    categories = values;
                    displayPrices();
                }
                @Override
                public void onGetPricesError(String message) {
                    hideProgress();
                    showDialog(message, "Error", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
            }).execute(param);
        }catch (Exception ignored){
            showDialog("Ocurrió un error iniciando la solicitud, por favor volvé a intentar", "Selección de tickets", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }



    }

    protected void displayPrices(){
        // Old pickers are cleared first, so a repeated call doesn't stack categories.
        pickerContainer.removeAllViews();
        for (PriceCategory cat : categories){
            TicketPicker tp = (TicketPicker) LayoutInflater.from(TicketSelectorActivity.this).inflate(R.layout.item_ticket_picker, null, false);
            tp.setOnTicketPickerSelectedListener(ticketSelectedListener);
            tp.setPriceList(cat.getTickets());
            tp.setCategory(cat.getTitle());
            pickerContainer.addView(tp);
        }
    }

    private TicketPicker.OnTicketPickerSelected ticketSelectedListener = new TicketPicker.OnTicketPickerSelected() {
        @Override
        public boolean onTicketSelected(Price price, int buttonType) {
            if (selectionEnable) {
                boolean exists=false;

                for (Price p : ticketsSelection){
                    // A press matches an existing entry only when both the HO code and the
                    // entry's purchase type equal the button type.
                    if (price.getHOCode().equals(p.getHOCode()) && p.getPurchaseType() == buttonType){
                        // Only buy options of the pressed type are considered. Example of the
                        // points check: with 100 available, 80 already chosen and an option worth
                        // 30, 80+30 exceeds 100, so the dialog gets 20 available and 10 missing
                        // and the quantity stays as it was.
                        for(int q=0;q<p.getBuyOptions().size();q++){
                            if (p.getBuyOptions().get(q).getType() == buttonType) {
                                if (currentSelectedPoints + p.getPurchaseBuyOption().getPoints() > userAvailablePoints){
                                    int availablePoints = userAvailablePoints-currentSelectedPoints;
                                    int missingPoints = (currentSelectedPoints+p.getPurchaseBuyOption().getPoints()) - userAvailablePoints;
                                    showPointsDialog(availablePoints, missingPoints);
                                    break;
                                }else {
                                    BuyOption buyOption = p.getBuyOptions().get(q);
                                    // maxQty caps purchaseQty for this option. At the cap only a
                                    // toast is shown.
                                    if (buyOption.getMaxQty() > p.getPurchaseQty()) {
                                        p.setPurchaseQty(p.getPurchaseQty()+1);
                                        int tickets = p.getPurchaseQty()*p.getPurchaseBuyOption().getButtonQty();
                                        // This running total lasts only until updateTicketsSummary
                                        // below resets currentSelectedPoints from the rows.
                                        currentSelectedPoints += p.getPurchasePoints()*tickets;
                                    } else {
                                        Toast.makeText(TicketSelectorActivity.this, "Has alcanzado el límite de compra para este ticket", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                        // The entry is marked as found even when points or the limit refused the
                        // press, so no second entry is created for the same ticket and type.
                        exists=true;
                        break;
                    }
                }

                // A new entry is a copy that starts at quantity 1 with the pressed button's type,
                // and its points are checked like those of a repeated press.
                if (!exists){
                    price = price.clone();
                    price.setPurchaseQty(1);
                    price.setPurchaseType(buttonType);
                    if (currentSelectedPoints + price.getPurchaseBuyOption().getPoints() > userAvailablePoints){
                        showPointsDialog(userAvailablePoints-currentSelectedPoints, (currentSelectedPoints+price.getPurchaseBuyOption().getPoints()) - userAvailablePoints);
                    } else {
                        ticketsSelection.add(price);
                        int tickets = price.getPurchaseQty() * price.getPurchaseBuyOption().getButtonQty();
                        currentSelectedPoints += (price.getPurchasePoints() * tickets);
                    }
                }

                // The rebuild also recomputes points and refreshes the picker marks. The summary
                // opens itself on a pick if it is hidden.
                updateTicketsSummary();
                if ( summaryContainer.getVisibility() == View.GONE ){
                    onSummaryToggleClick(null);
                }
                return true;
            } else {
                return false;
            }

        }
    };

    private void updateTicketsSummary(){
        // Rows are rebuilt from ticketsSelection each time, so each row's index matches its list
        // position after a removal.
        ticketsSummary.removeAllViews();

        int total = 0, points=0;
        int quantity=0;
        ArrayList<String> selected = new ArrayList<>();
        for (int t=0; t<ticketsSelection.size(); t++){
            Price price = ticketsSelection.get(t);
            TicketItemLayout ticket = (TicketItemLayout) LayoutInflater.from(this).inflate(R.layout.item_ticket_type, ticketsSummary, false);
            ticket.setPrice(price);
            ticket.setItemIndex(t);
            ticket.setOnTicketItemListener(new TicketItemLayout.OnTicketItemListener() {
                @Override
                public void onTicketItemRemove(int index) {
                    // Removing an entry shifts later entries down, and the rebuild reassigns their
                    // indices.
                    ticketsSelection.remove(index);
                    updateTicketsSummary();
                }
                @Override
                public void onTicketQuantityChanged(int quantity, int index) {
                    // previousPoints is read before the rebuild because updateTicketsSummary
                    // overwrites currentSelectedPoints. Example: with 100 available, 90 before and
                    // 110 after, the quantity drops back by one and the dialog shows 10 available
                    // and 10 missing.
                    int previousPoints = currentSelectedPoints;
                    ticketsSelection.get(index).setPurchaseQty(quantity);
                    updateTicketsSummary();
                    // A plus that needs more points than the member has is taken back.
                    if (currentSelectedPoints > previousPoints && currentSelectedPoints > userAvailablePoints){
                        ticketsSelection.get(index).setPurchaseQty(quantity - 1);
                        showPointsDialog(userAvailablePoints-previousPoints, currentSelectedPoints-userAvailablePoints);
                        updateTicketsSummary();
                    }
                }
            });
            // Voucher entries get their own row mode.
            if (price.isVoucher()){
                ticket.setVoucherMode();
            }
            ticketsSummary.addView(ticket);

            // Quantity counts tickets, not presses: a purchase quantity of 2 on a button worth 3
            // tickets adds 6. Price and points are summed as each entry reports them.
            quantity += price.getPurchaseQty()*price.getPurchaseBuyOption().getButtonQty();
            total += price.getPurchasePrice();
            points += price.getPurchasePoints();
            // Each picker receives an HO code and purchase type key for every selected entry.
            selected.add(price.getHOCode()+"-"+price.getPurchaseType());
        }

        for (int i=0; i<pickerContainer.getChildCount(); i++){
            TicketPicker tp = (TicketPicker) pickerContainer.getChildAt(i);
            tp.updateSelection(selected);
        }

        StringBuffer buffer = new StringBuffer();
        // The summary shows the price only, the points only, or both. For example, a positive
        // total with 50 points reads as the formatted price followed by " + 50pts.", and with
        // neither the text is empty.
        if (total>0){
            buffer.append(CinemaUtils.parsePrice(total, true));
        }
        if (points>0){
            if (total>0) {
                buffer.append(" + ");
            }
            buffer.append(points+"pts.");
        }
        summaryTotal.setText(buffer.toString());
        // This is the points value that both listeners compare with userAvailablePoints.
        currentSelectedPoints = points;
        // Next is enabled once any ticket is counted or any points are used.
        toggleNextButton((quantity>0 || points>0));
        transaction.setTicketsQuantity(quantity);
    }

    @OnClick(R.id.summary_show)
    public void onSummaryToggleClick(View view){
        // The ticket listener calls this with a null view to open the summary, which is safe
        // because the view is never read.
        if ( summaryContainer.getVisibility() == View.GONE ){
            summaryContainer.setVisibility(View.VISIBLE);
            summaryShowText.setText("OCULTAR RESUMEN DE COMPRA");
            summaryShowIcon.setImageResource(R.mipmap.ic_arrow_up);
        } else {
            summaryContainer.setVisibility(View.GONE);
            summaryShowText.setText("MOSTRAR RESUMEN DE COMPRA");
            summaryShowIcon.setImageResource(R.mipmap.ic_arrow_down);
        }
    }

    private void toggleNextButton(boolean enabled){
        nextButton.setEnabled(enabled);
        if (enabled){
            nextButton.setBackgroundResource(R.color.action);
        } else {
            nextButton.setBackgroundResource(R.color.lightGrey);
        }
    }


    @OnClick(R.id.button_summary_next)
    public void onNextButtonClick(View view){

        // The container gets the same list object that this screen keeps editing.
        transaction.setTickets(ticketsSelection);

        showProgress("Iniciando transacción");
        // An id stored app-wide is reused only when its movie matches this film's code. Otherwise
        // a new order is opened and its id is remembered together with the film code. In the reuse
        // path the progress is hidden by the callbacks in callOrderTickets.
        if (CoreApplication.getAppContext().getActiveTransId()!=null
                &&
            transaction.getFilm().getFilmCode().equals(CoreApplication.getAppContext().getActiveTransMovie())){
            transaction.setTransIdTemp(CoreApplication.getAppContext().getActiveTransId());
            callOrderTickets();
            Log.d("MOVIE", "Utilizando transID previo");
        } else {

            String params[] = {
                    CoreApplication.getAppContext().getMember().getMemberId(),
                    transaction.getCinemaId()
            };

            new CallWSOrderNew(new CallWSOrderNew.OnOrderNew() {
                @Override
                public void onOrderNewSuccess(String transactionId) {
                    // A null or empty id goes through the error callback, which hides the progress
                    // and shows the message.
                    if (transactionId!=null && !transactionId.equals("")){
                        transaction.setTransIdTemp(transactionId);
                        CoreApplication.getAppContext().setActiveTransId(transactionId);
                        CoreApplication.getAppContext().setActiveTransMovie(transaction.getFilm().getFilmCode());
                        Log.d("MOVIE", "Almacenando transID");
                        callOrderTickets();
                    } else {
                        onOrderNewError("Error desconocido");
                    }
                }
                @Override
                public void onOrderNewError(String message) {
                    hideProgress();
                    showDialog(message, "Error en transacción");
                }
            }).execute(params);

        }
    }

    private void callOrderTickets(){
        new CallWSOrderTickets(new CallWSOrderTickets.OnOrderTickets() {
            @Override
            public void onOrderTicketsSuccess(final Transaction transactionResponse) {
                hideProgress();
                // Stores the service's transaction in the shared container before the seat screen
                // opens.
                CoreApplication.getAppContext().getTransactionContainer().setTransaction(transactionResponse);
                Intent goToSeats = new Intent(TicketSelectorActivity.this, SeatsActivity.class);
                startActivityForResult(goToSeats, REQUEST_TRANSACTION);
            }
            @Override
            public void onOrderTicketsError(String message) {
                hideProgress();
                showDialog(message, "Error en transacción");
            }
        }).execute(transaction);
    }



    @OnClick(R.id.button_voucher_validate)
    public void onVoucherValidate(View view){
        // A code made only of whitespace counts as empty and never reaches the service.
        String code = voucherEdit.getText().toString().trim();
        if (code.equals("") ){
            showDialog("Ingrese un código para validar", null);
            return;
        }

        showProgress("Validando código...");
        new CallWSGetVoucher(new CallWSGetVoucher.OnGetVoucher() {
            @Override
            public void onGetVoucherTicket(Price price) {
                hideProgress();
                try {
                    voucherEdit.setText("");
                    // A valid voucher enters the selection like a picker press with its own
                    // purchase type, so the same points and limit rules apply. Any exception
                    // raised here is dropped.
                    ticketSelectedListener.onTicketSelected(price, price.getPurchaseType());
                } catch (Exception e) {}
            }

            @Override
            public void onGetVoucher(String code) {
                hideProgress();
                showDialog("El código ingresado no es válido.", null);
            }

            @Override
            public void onGetVoucherError(String message) {
                hideProgress();
                showDialog(message, null);
            }
        }).execute(transaction.getCinemaId(), transaction.getSessionId(), code);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_TRANSACTION) {
            // Only the end-of-transaction result is passed up to the caller and closes this
            // screen. Other results leave the selection in place for another try.
            if (resultCode == RESULT_TRANSACTION_END){
                setResult(resultCode);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
