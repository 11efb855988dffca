/*
 * Shows schedule day labels in a RecyclerView with exactly one highlighted row, tracked by
 * selectedIndex. A tap travels from the holder's onClick to the adapter's internal clickListener.
 * That listener records the new index, forwards the tap to the listener set through
 * setOnDayClickListener, and rebinds all rows so the highlight moves. The outside listener must be
 * set before the first tap, because the internal one forwards without checking.
 */
package com.melvitec.cinemark.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.model.ScheduleDayInfo;

import java.util.ArrayList;

/**
 * Days adapter for recycler view
 */
public class DaysAdapter extends RecyclerView.Adapter<DaysAdapter.DaysViewHolder> {

    private ArrayList<ScheduleDayInfo> days;
    private Context context;
    private OnDayClickListener listener;
    /**
     * Starts at 0, so the first day is highlighted until a tap or setSelectedIndex changes it.
     */
    private int selectedIndex = 0;

    public DaysAdapter(Context context, ArrayList<ScheduleDayInfo> days) {
        this.context = context;
        this.days = days;
    }

    /**
     * Does not notify the adapter. Call it before the rows bind, or follow it with
     * notifyDataSetChanged, for the highlight to move.
     */
    public void setSelectedIndex(int position) {
        this.selectedIndex = position;
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public DaysViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_time, parent, false);

        // Holders get the internal clickListener, not the outside one, so the selection updates
        // before the tap is forwarded. The field is already set here because field initializers
        // run when the adapter is constructed.
        return new DaysViewHolder(view, context, clickListener);
    }

    @Override
    public void onBindViewHolder(DaysViewHolder holder, int position) {
        // toUpperCase uses the device's default locale.
        holder.title.setText(this.days.get(position).getLabel().toUpperCase());
        // Both states are applied on every bind, so a recycled holder never keeps an old
        // highlight.
        holder.setSelected(selectedIndex == position);
    }

    @Override
    public int getItemCount() {
        return this.days.size();
    }

    public ScheduleDayInfo getItem(int i) {
        return this.days.get(i);
    }



    /**
     * Viewholder for recycler view
     */
    public static class DaysViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public TextView title;
        private OnDayClickListener listener;
        private Context context;
        private RelativeLayout container;

        public DaysViewHolder(View itemView, Context context, OnDayClickListener listener) {
            super(itemView);
            title = itemView.findViewById(R.id.item_title);
            container = itemView.findViewById(R.id.item_time_container);
            this.context = context;
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        /**
         * Selected rows get the bottom-line drawable and accent text. Others get the primary
         * colour background and light grey text.
         */
        public void setSelected(boolean isSelected) {
            if(isSelected) {
                container.setBackgroundResource(R.drawable.item_bottom_line);
                title.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            } else {
                container.setBackgroundResource(R.color.colorPrimary);
                title.setTextColor(ContextCompat.getColor(context, R.color.lightGrey));
            }
        }

        @Override
        public void onClick(View view) {
            // This reports the holder's current adapter position, read at click time rather than
            // at bind time. A row not laid out since a data change has none, and is ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onDayClick(view, getAdapterPosition());
        }
    }

    /**
     * For example, with day 0 selected, tapping row 2 sets selectedIndex to 2 and reports position
     * 2 outward. It then rebinds, so row 0 turns grey and row 2 takes the accent bottom line.
     */
    protected OnDayClickListener clickListener = new OnDayClickListener() {
        @Override
        public void onDayClick(View view, int position) {
            selectedIndex = position;
            listener.onDayClick(view, position);
            notifyDataSetChanged();
        }
    };

    public interface OnDayClickListener {
        void onDayClick(View view, int position);
    }
}
