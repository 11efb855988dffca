/*
 * Shows a list of loyalty transactions in a RecyclerView, with one inflated item_loyalty_history
 * row for each entry of the list passed to the constructor. onCreateViewHolder inflates a row, and
 * HistoryViewHolder looks up its text views once. onBindViewHolder then fills those views from the
 * transaction at the given position and alternates the row background by parity. The adapter keeps
 * a reference to the caller's list, so changes to that list show up only after the caller notifies
 * the adapter.
 */
package com.melvitec.cinemark.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.model.LoyaltyTransaction;
import com.melvitec.cinemark.views.FontTextView;

import java.util.ArrayList;

public class LoyaltyHistoryAdapter extends RecyclerView.Adapter<LoyaltyHistoryAdapter.HistoryViewHolder> {

    Context context;
    ArrayList<LoyaltyTransaction> transactions;

    public LoyaltyTransaction getTransaction(int position){
        return transactions.get(position);
    }

    public LoyaltyHistoryAdapter(Context context, ArrayList<LoyaltyTransaction> transactions) {
        this.context = context;
        this.transactions = transactions;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_loyalty_history, parent, false);
        return new HistoryViewHolder(view);
    }

    /**
     * Both branches set a color, so a recycled row never keeps the previous row's shade: position
     * 0 gets background, 1 gets lightGrey, and 2 gets background again.
     */
    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        //Alternate row background colors
        if(position%2==0)
            holder.view.setBackgroundColor(ContextCompat.getColor(context,R.color.background));
        else
            holder.view.setBackgroundColor(ContextCompat.getColor(context,R.color.lightGrey));

        //Get transaction object
        LoyaltyTransaction ticket = transactions.get(position);

        //Set proper info to views
        holder.date.setText(ticket.getTime());
        holder.cine.setText(ticket.getComplexName());
        // String.concat throws on a null argument, so getItemName and getMovieCode must return
        // non-null values here.
        holder.observations.setText("OBSERVACIONES: ".concat(ticket.getItemName()));
        holder.movie.setText("PELICULA: ".concat(ticket.getMovieCode()));
        holder.points.setText(String.valueOf(ticket.getPointsEarned()));
    }

    @Override
    public long getItemId(int position) {
        // Returns the transaction's own id as the row id instead of the position.
        return transactions.get(position).getTransactionId();
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {

        /**
         * The row's root layout, which receives the alternating background color.
         */
        public RelativeLayout view;
        public FontTextView date;
        public FontTextView cine;
        public FontTextView movie;
        public FontTextView observations;
        public FontTextView points;

        public HistoryViewHolder(View v) {
            super(v);

            // The field types must match the view types declared in item_loyalty_history.
            view = v.findViewById(R.id.item_view);
            date = v.findViewById(R.id.item_date);
            cine = v.findViewById(R.id.item_cine);
            movie = v.findViewById(R.id.item_movie);
            observations = v.findViewById(R.id.item_observations);
            points = v.findViewById(R.id.item_points);
        }
    }
}
