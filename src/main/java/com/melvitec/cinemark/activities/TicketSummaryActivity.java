/*
 * Shows the summary of the purchase held in the application's shared TransactionContainer: a film
 * or candy-only header, one line per ticket and per candy, a total in money and points, and the
 * pickup code. It also logs a purchase event to Answers. onCreate reads the container once and
 * fills every view from it. The account button and back clear the shared container when leaving.
 * The convert button opens PurchaseActivity in converting mode and leaves the container set.
 */
package com.melvitec.cinemark.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.R;
import com.melvitec.cinemark.model.JsonCandy;
import com.melvitec.cinemark.model.JsonTicket;
import com.melvitec.cinemark.model.TransactionContainer;
import com.melvitec.cinemark.utils.CinemaUtils;
import com.melvitec.cinemark.views.FontTextView;
import com.melvitec.cinemark.views.MovieSummaryLayout;

import java.math.BigDecimal;
import java.util.Currency;

public class TicketSummaryActivity extends BaseActivity {
    @BindView(R.id.movie_summary) MovieSummaryLayout movieSummary;

    @BindView(R.id.summary_title_tickets) FontTextView ticketsTitle;
    @BindView(R.id.summary_tickets_text) FontTextView ticketsSummary;
    @BindView(R.id.summary_title_candy) FontTextView candysTitle;
    @BindView(R.id.summary_candys_text) FontTextView candysSummary;
    @BindView(R.id.summary_total) FontTextView totalSummary;

    @BindView(R.id.button_convert) AppCompatButton convertButton;

    /**
     * Read once in onCreate from the application; the click handlers do not use it again.
     */
    private TransactionContainer transaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_summary);
        showActionBar();

        // Must follow setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);

        transaction = CoreApplication.getAppContext().getTransactionContainer();

        // The body sits in a try. An exception here, such as a null transaction or an unknown
        // cinema id, silently ends the remaining setup, including the Answers log.
        try {
            // Converting is offered only for an order that is neither book-only nor already paid.
            if (transaction.getTransaction().getBitBookOnly() || transaction.getTransaction().getBitPaid())
                convertButton.setVisibility(View.GONE);

            String cineName = CoreApplication.getAppContext().getCinema(transaction.getCinemaId()).getName();

            // With at least one ticket, the header shows film details. Otherwise it is a
            // candy-only order: the header shows just the cinema and the ticket section is hidden.
            if (transaction.getTransaction().getJsonTickets() != null && transaction.getTransaction().getJsonTickets().size() > 0) {
                // Re-renders the show's date-time string from the long pattern into the shorter
                // one; a parse failure lands in the catch.
                String strTime = CinemaUtils.formatDate(CinemaUtils.DATE_FORMAT_MIN, CinemaUtils.parseDate(CinemaUtils.DATE_FORMAT_LONG,
                        transaction.getDtm()));

                String filmTitle = transaction.getVersion() + " " + transaction.getFormat();

                movieSummary.setData(transaction.getFilm(), filmTitle, cineName, strTime, transaction.getTime(), transaction.getOvernightAdvert());
            } else {
                movieSummary.setCandyData(cineName, "");
                ticketsTitle.setVisibility(View.GONE);
                ticketsSummary.setVisibility(View.GONE);
            }

            // Each ticket becomes one line, "qty x title (pricePoints)". For example, 2 tickets
            // titled General give "2 x General (…)" followed by a newline. An empty or null list
            // leaves the text blank.
            StringBuffer newSummary = new StringBuffer("");

            if (transaction.getTransaction().getJsonTickets() != null) {
                for (JsonTicket jsonTicket : transaction.getTransaction().getJsonTickets()) {
                    String pricePoints = CinemaUtils.parsePricePoints(jsonTicket.getSalePrice(), true, jsonTicket.getPoints());
                    newSummary.append(jsonTicket.getQty() + " x " + jsonTicket.getTitle() + " (" + pricePoints + ")\n");
                }
            }

            ticketsSummary.setText(newSummary);

            // The candy title and text become visible only here, when the order has at least one
            // candy.
            if (transaction.getTransaction().getJsonCandys() != null && transaction.getTransaction().getJsonCandys().size() > 0) {
                newSummary = new StringBuffer("");

                for (JsonCandy candy : transaction.getTransaction().getJsonCandys()) {
                    // Candy points are narrowed to int to match the parsePricePoints parameter.
                    String pricePoints = CinemaUtils.parsePricePoints(candy.getPrice(), true, (int) candy.getPoints());
                    newSummary.append(candy.getQty() + " x " + candy.getTitle() + " (" + pricePoints + ")\n");
                }

                candysSummary.setText(newSummary);
                candysTitle.setVisibility(View.VISIBLE);
                candysSummary.setVisibility(View.VISIBLE);
            }

            // Totals are the completed order's tickets and candies, so an order without tickets
            // has its total too.
            int totalAmount = transaction.getTransactionTotal(), totalPoints = transaction.getTransactionPointsTotal();

            // Each part appears only when it is above zero. Amount 15000 with 200 points gives
            // "TOTAL: " + parsePrice(15000) + " + 200pts."; with 0 points it stops after the
            // price; with both zero it reads just "TOTAL: ".
            newSummary = new StringBuffer("TOTAL: ");

            if (totalAmount > 0)
                newSummary.append(CinemaUtils.parsePrice(totalAmount, true));

            if (totalPoints > 0) {
                if (totalAmount > 0) newSummary.append(" + ");

                newSummary.append(totalPoints + "pts.");
            }

            totalSummary.setText(newSummary.toString());

            movieSummary.setPickupCode(transaction.getTransaction().getStrVistaBookingId());
            // BigDecimal.valueOf(totalAmount, 2) treats the amount as hundredths, so 15000 is
            // logged as 150.00 in ARS.
            Answers.getInstance().logPurchase(new PurchaseEvent()
                    .putItemPrice(BigDecimal.valueOf(totalAmount, 2))
                    .putCurrency(Currency.getInstance("ARS"))
                    .putItemName("Tickets")
                    .putItemType("Tickets")
                    .putItemId(transaction.getTransaction().getOrderId())
                    .putSuccess(true));
        } catch (Exception er) {
        }
    }

    @OnClick(R.id.button_convert)
    public void onConvertClick(View v) {
        // Unlike the account and back paths, this path does not clear the shared transaction
        // before opening PurchaseActivity.
        Intent i = new Intent(this, PurchaseActivity.class);
        i.putExtra(PurchaseActivity.EXTRA_CONVERTING, true);
        startActivityForResult(i, REQUEST_TRANSACTION);
        finish();
    }

    @OnClick(R.id.button_account)
    public void onAccountClick(View v) {
        // Clearing it first means the account screen starts with no transaction in the
        // application.
        CoreApplication.getAppContext().setTransactionContainer(null);
        Intent i = new Intent(this, AccountActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, which finishes the activity, so leaving by back also releases the
        // shared transaction.
        CoreApplication.getAppContext().setTransactionContainer(null);
    }
}
