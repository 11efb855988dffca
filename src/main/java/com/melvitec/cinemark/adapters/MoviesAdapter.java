/*
 * Displays films as poster tiles in a RecyclerView and reports taps back to the caller together
 * with the current category. Each MovieViewHolder gets an OnViewHolderItemClick built in
 * onCreateViewHolder, and a tap passes the holder's adapter position to it. That callback forwards
 * the position, the category and this adapter to the OnItemClickListener given to the constructor.
 * The category field also decides what onBindViewHolder puts in the badge: an opening date for -1,
 * otherwise an optional ESTRENO label.
 */
package com.melvitec.cinemark.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.model.Film;
import com.melvitec.cinemark.utils.CinemaUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.MovieViewHolder> {
    private Context ctx;
    private ArrayList<Film> items;
    private OnItemClickListener itemClickListener;
    /**
     * Starts as Film.TYPE_NORMAL, and a value of -1 switches the badge to the opening date.
     */
    private int category = Film.TYPE_NORMAL;

    public MoviesAdapter(Context ctx, ArrayList<Film> items, OnItemClickListener itemClickListener) {
        this.items = items;
        this.ctx = ctx;
        this.itemClickListener = itemClickListener;
    }

    public int getCategory() {
        return category;
    }

    /**
     * Rows already bound keep their old badge until they are rebound, because nothing here
     * notifies the adapter.
     */
    public void setCategory(int category) {
        this.category = category;
    }

    public Film getItem(int position) {
        return items.get(position);
    }

    @Override
    public MovieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(ctx).inflate(R.layout.item_movie, parent, false);
        return new MovieViewHolder(v, new OnViewHolderItemClick() {
            @Override
            public void onItemClick(int position) {
                // Category is read when the tap happens, not when the holder was created, so a
                // later setCategory changes what taps report.
                itemClickListener.onItemClick(position, category, MoviesAdapter.this);
            }
        });
    }

    @Override
    public void onBindViewHolder(MovieViewHolder holder, int position) {
        // Category -1 shows the opening date instead of the title badge
        if (category == -1) {
            // The opening date string is parsed with DATE_FORMAT_LONG and reformatted with
            // DATE_FORMAT_CAL before it is shown.
            String strOpening = CinemaUtils.
                    formatDate(CinemaUtils.DATE_FORMAT_CAL,
                            CinemaUtils.parseDate(CinemaUtils.DATE_FORMAT_LONG, items.get(position).getOpeningDate()));

            holder.movieOpening.setVisibility(View.VISIBLE);
            holder.movieOpening.setText(strOpening);
        } else {
            // The badge is hidden first, so a recycled holder that showed a badge for another film
            // loses it unless this film also has the attribute.
            holder.movieOpening.setVisibility(View.GONE);

            //  Show a text saying ESTRENO if the movie has that attribute
            if (items.get(position).getAttributeList().contains("0")) {
                holder.movieOpening.setVisibility(View.VISIBLE);
                holder.movieOpening.setText("ESTRENO");
            }
        }

        holder.movieTitle.setText(items.get(position).getName());

        // Picasso loads the poster asynchronously into the recycled ImageView.
        Picasso.with(ctx)
                .load(items.get(position).getURLPoster())
                .into(holder.movieImage);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class MovieViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView movieImage;
        public TextView movieOpening;
        public TextView movieTitle;

        private OnViewHolderItemClick listener;

        /**
         * Each holder stores the adapter-built callback, which adds the category and the adapter
         * to the position it receives.
         */
        public MovieViewHolder(View v, OnViewHolderItemClick listener) {
            super(v);
            movieTitle = v.findViewById(R.id.iv_title);
            movieImage = v.findViewById(R.id.iv_movie);
            movieOpening = v.findViewById(R.id.iv_opening);

            v.setOnClickListener(this);
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION (-1) while the item is pending removal or
            // layout, and such a tap is ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                listener.onItemClick(getAdapterPosition());
        }
    }

    // Para recrear el evento onclick en la clase de fuera
    protected interface OnViewHolderItemClick {
        void onItemClick(int pos);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int category, MoviesAdapter adapter);
    }

}
