/*
 * Shows session start times as a single-choice list, where each row displays a SessionList date
 * formatted with DATE_FORMAT_TIME and at most one row is highlighted. A tap travels from
 * TimeViewHolder.onClick to the shared clickListener. That listener records the position as
 * selectedIndex, forwards the tap to the listener set through setOnTimeClickListener, and then
 * rebinds every row so only the new selection is highlighted. clearSelection returns the list to
 * having no selection.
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
import com.melvitec.cinemark.model.SessionList;
import com.melvitec.cinemark.utils.CinemaUtils;

import java.util.ArrayList;

public class TimesAdapter extends RecyclerView.Adapter<TimesAdapter.TimeViewHolder> {

    private Context context;
    private OnTimeClickListener listener;
    private ArrayList<SessionList> sessions;
    /**
     * Position of the highlighted row, or -1 for none; it stores a position rather than a session,
     * so it keeps pointing at the same index if sessions changes.
     */
    private int selectedIndex = -1;

    public TimesAdapter(Context context, ArrayList<SessionList> sessions) {
        this.context = context;
        this.sessions = sessions;
    }

    public void setOnTimeClickListener(OnTimeClickListener listener) {
        this.listener = listener;
    }

    public void clearSelection() {
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    /**
     * setOnTimeClickListener must be called before the first tap, because listener is used without
     * a null check.
     */
    protected OnTimeClickListener clickListener = new OnTimeClickListener() {
        @Override
        public void onTimeClick(View view, int position) {
            // The index is set before the tap is forwarded, so if the listener calls
            // clearSelection, its -1 stays, since nothing assigns selectedIndex again afterwards.
            selectedIndex = position;
            listener.onTimeClick(view, position);
            // Rebinding all rows is what clears the old highlight, because each row compares its
            // position with selectedIndex only when it is bound.
            notifyDataSetChanged();
        }
    };

    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_time, parent, false);

        return new TimeViewHolder(v, context, clickListener);
    }

    @Override
    public void onBindViewHolder(TimeViewHolder holder, int position) {
        holder.title.setText(CinemaUtils.formatDate(CinemaUtils.DATE_FORMAT_TIME, sessions.get(position).getDtmDate()));
        // Runs on every bind, so a recycled holder always gets the style for its current position.
        holder.setSelected(position == selectedIndex);
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    public SessionList getItem(int position) {
        return sessions.get(position);
    }

    public interface OnTimeClickListener {
        void onTimeClick(View view, int position);
    }

    public static class TimeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;
        private RelativeLayout container;

        private OnTimeClickListener listener;
        private Context context;

        public TimeViewHolder(View v, Context context, OnTimeClickListener listener) {
            super(v);

            title = v.findViewById(R.id.item_title);
            container = v.findViewById(R.id.item_time_container);

            this.context = context;
            this.listener = listener;
            v.setOnClickListener(this);
        }

        /**
         * Selected rows use the accent color with primary text, and other rows use the grey
         * outline drawable with light grey text.
         */
        public void setSelected(boolean selected) {
            if (selected) {
                container.setBackgroundResource(R.color.colorAccent);
                title.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            } else {
                container.setBackgroundResource(R.drawable.item_square_greyline);
                title.setTextColor(ContextCompat.getColor(context, R.color.lightGrey));
            }
        }

        @Override
        public void onClick(View v) {
            // A NO_POSITION (-1) tap, on a row not laid out since a data change, is ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onTimeClick(v, getAdapterPosition());
        }
    }
}
