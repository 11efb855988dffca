/*
 * Shows the user's ticket transactions in a RecyclerView, one card per transaction. Each card
 * holds the film, session date, cinema and screen, ticket and candy lines, total, booking code and
 * action buttons. Taps pass from the holder's buttons, through an internal OnViewHolderItemClick
 * built in onCreateViewHolder, to the OnHistoryItemAction given at construction. That internal
 * step decides at tap time whether the main button means show QR or buy, so the outside listener
 * gets one meaning per call. Callers turn the reported position into data with getTransaction.
 */
package com.melvitec.cinemark.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.R;
import com.melvitec.cinemark.model.JsonCandy;
import com.melvitec.cinemark.model.JsonTicket;
import com.melvitec.cinemark.model.Transaction;
import com.melvitec.cinemark.utils.CinemaUtils;
import com.melvitec.cinemark.views.FontButton;
import com.melvitec.cinemark.views.FontTextView;

import java.util.ArrayList;
import java.util.Date;

/**
 * History adapter
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    Context context;
    ArrayList<Transaction> transactions;
    OnHistoryItemAction adapterListener;

    /**
     * Each callback receives the adapter position of the tapped card.
     */
    public interface OnHistoryItemAction {
        void onItemQrClick(int position);
        void onItemBuyClick(int position);
        void onItemCancelClick(int position);
    }

    public HistoryAdapter(Context context, ArrayList<Transaction> transactions, OnHistoryItemAction listener) {
        this.context = context;
        this.transactions = transactions;
        this.adapterListener = listener;
    }

    public Transaction getTransaction(int position) {
        return this.transactions.get(position);
    }

    /**
     * Raw button taps from a holder, reported before the adapter maps them to a meaning.
     */
    protected interface OnViewHolderItemClick {
        void onActionButtonClick(int position);
        void onCancelButtonClick(int position);
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_history, parent, false);

        HistoryViewHolder holder = new HistoryViewHolder(view, new OnViewHolderItemClick() {
            @Override
            public void onActionButtonClick(int position) {
                // Paid state is read from the transaction when tapped, matching the label set at
                // bind: paid rows mean QR, the others mean buy.
                if(transactions.get(position).getBitPaid()) {
                    adapterListener.onItemQrClick(position);
                } else {
                    adapterListener.onItemBuyClick(position);
                }
            }

            @Override
            public void onCancelButtonClick(int position) {
                adapterListener.onItemCancelClick(position);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {

        // Stripes alternate by position: 0 and 2 use the background colour, while 1 and 3 get
        // light grey (3 % 2 = 1). The colour is set on every bind, since a recycled holder may
        // come from a row of the other parity.
        if(position%2 == 0) {
            holder.view.setBackgroundColor(ContextCompat.getColor(context, R.color.background));
        } else {
            holder.view.setBackgroundColor(ContextCompat.getColor(context, R.color.lightGrey));
        }

        Transaction transaction = this.transactions.get(position);
        holder.title.setText(transaction.getStrMovieName());
        // The session time is parsed with the long format and shown in the session format.
        Date date = CinemaUtils.parseDate(CinemaUtils.DATE_FORMAT_LONG, transaction.getDtmSessionDateTime());
        String formattedDate = CinemaUtils.formatDate(CinemaUtils.DATE_FORMAT_SESSION, date);
        holder.date.setText(formattedDate);

        // Looks up the cinema by the id as a string. It must find a cinema for every transaction
        // shown, since getName is called on the result.
        String cinemaName = CoreApplication.getAppContext().getCinema(String.valueOf(transaction.getCinemaId())).getName();
        holder.cinema.setText(cinemaName + ", sala " + transaction.getStrScreenName());

        // Builds one line per ticket in an array sized to the ticket list, in the form quantity x
        // title (price - seats); a quantity of 2 gives a line starting "2 x ". Unlike candies, the
        // ticket list is read without a null check.
        String[] jsonTickets = new String[transaction.getJsonTickets().size()];
        int ticketCounter = 0;

        for (JsonTicket ticket : transaction.getJsonTickets()) {
            jsonTickets[ticketCounter] = ticket.getQty() +
                                        " x " +
                                        ticket.getTitle() +
                                        " (" + CinemaUtils.parsePrice(ticket.getPrice(), true) +
                                        " - " + ticket.getSeats() + ")";
            ticketCounter++;
        }

        // An empty ticket list joins to an empty string.
        holder.tickets.setText(TextUtils.join("\n", jsonTickets));

        // Stays empty when there are no candies, so the text set below is just the total.
        String candys = "";

        if(transaction.getJsonCandys() != null && transaction.getJsonCandys().size() > 0) {

            String[] jsonCandys = new String[transaction.getJsonCandys().size()];
            int candysCounter = 0;

            holder.candysTitle.setVisibility(View.VISIBLE);

            for (JsonCandy candy : transaction.getJsonCandys()) {
                jsonCandys[candysCounter] = candy.getQty() +
                        " x " +
                        candy.getTitle() +
                        " (" + CinemaUtils.parsePrice(candy.getPrice(), true) +
                        ")";
                candysCounter++;
            }
            // The trailing newline puts the total on its own line after the last candy.
            candys = TextUtils.join("\n", jsonCandys) + "\n";

        } else {
            // Only the heading is hidden; the candy view still shows the total.
            holder.candysTitle.setVisibility(View.GONE);
        }

        // The order value is in cents and is formatted by parsePrice.
        String total = "Total: " + CinemaUtils.parsePrice(transaction.getIntOrderValueinCents(), true);

        holder.candys.setText(candys + total);

        holder.codigo.setText(transaction.getStrVistaBookingId());

        // There are three button states, all set on each bind because holders are recycled. Paid
        // rows show only VER QR. Unpaid rows that are not book-only and whose session passes
        // isValidBookingDate show CONVERTIR A COMPRA, in smaller text, plus cancel. Any other row
        // shows no buttons.
        if(transaction.getBitPaid()) {

            holder.qrButton.setVisibility(View.VISIBLE);
            holder.cancelButton.setVisibility(View.GONE);
            holder.qrButton.setText("VER QR");
            holder.qrButton.setTextSize(13);

        } else if(!transaction.getBitBookOnly() && CinemaUtils.isValidBookingDate(transaction.getDtmSessionDateTime())) {

            holder.qrButton.setVisibility(View.VISIBLE);
            holder.qrButton.setText("CONVERTIR A COMPRA");
            holder.qrButton.setTextSize(10);
            holder.cancelButton.setVisibility(View.VISIBLE);

        } else {

            holder.qrButton.setVisibility(View.GONE);
            holder.cancelButton.setVisibility(View.GONE);

        }
    }

    @Override
    public long getItemId(int position) {
        // The row id comes from the transaction's temporary id. RecyclerView relies on it only
        // when stable ids are enabled.
        return transactions.get(position).getTransIdTemp();
    }

    @Override
    public int getItemCount() {
        return this.transactions.size();
    }

    /**
     * Looks up the card's views once per holder and forwards button taps with the adapter position
     * current at tap time.
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {

        public FontTextView title;
        public FontTextView date;
        public FontTextView cinema;
        public FontTextView tickets;
        public FontTextView codigo;
        public FontTextView candys;
        public FontTextView candysTitle;
        public RelativeLayout view;
        public FontButton qrButton;
        public FontButton cancelButton;

        private OnViewHolderItemClick listener;

        public HistoryViewHolder(View itemView, OnViewHolderItemClick onItemClickListener) {
            super(itemView);

            title = itemView.findViewById(R.id.item_title);
            date = itemView.findViewById(R.id.item_date);
            cinema = itemView.findViewById(R.id.item_cinema);
            tickets = itemView.findViewById(R.id.item_tickets);
            codigo = itemView.findViewById(R.id.item_code);
            view = itemView.findViewById(R.id.item_history_view);
            qrButton = itemView.findViewById(R.id.button_qr);
            cancelButton = itemView.findViewById(R.id.button_cancel);
            candysTitle = itemView.findViewById(R.id.item_candys_title);
            candys = itemView.findViewById(R.id.item_candys);

            this.listener = onItemClickListener;

            qrButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it follows later insertions or
                    // removals. A row being removed, or not laid out since a data change, has
                    // none, and its taps are ignored.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                        listener.onActionButtonClick(getAdapterPosition());
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same guard as the main button, so a tap on a card without a position is
                    // dropped.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                        listener.onCancelButtonClick(getAdapterPosition());
                }
            });
        }
    }
}
