/*
 * Renders a list of films as poster rows for an AdapterView. Each row shows the film's name, a
 * poster fetched by Picasso, and a caption whose content depends on the category fixed at
 * construction. Category -1 gives an opening date. Any other category gives a premiere label,
 * shown only for films whose attribute list holds the string "0". Rows are recycled through
 * convertView, so every bind resets the caption's visibility and text as well as the title and
 * image.
 */
package com.melvitec.cinemark.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.model.Film;
import com.melvitec.cinemark.utils.CinemaUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Billboard adapter
 */
public class BillboardAdapter extends BaseAdapter {

    private ArrayList<Film> items;
    private Context ctx;
    /**
     * Fixed for the adapter's lifetime and read by getView on every row, so all rows of one
     * adapter use the same caption mode.
     */
    private int category = 0;
    protected OnItemClickListener listener;

    public BillboardAdapter(Context ctx, ArrayList<Film> items, int category, BillboardAdapter.OnItemClickListener listener) {
        this.items = items;
        this.ctx = ctx;
        this.category = category;
        this.listener = listener;
    }

    public interface OnItemClickListener {
        /**
         * Passes the adapter and its category along with the position, so a single handler can
         * serve several billboard lists and fetch the film through adapter.getItem(position).
         */
        void onItemClick(int position, int category, BillboardAdapter adapter);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        Film filmItem = items.get(i);
        View row = convertView;

        // A recycled row still carries the previous film's text, caption and image until they are
        // overwritten below, which is why every field is set on each call.
        if(row == null) {
            row = LayoutInflater.from(ctx).inflate(R.layout.item_movie, null, false);
        }

        TextView titleText = row.findViewById(R.id.iv_title);
        ImageView ivMovie = row.findViewById(R.id.iv_movie);
        TextView openingText = row.findViewById(R.id.iv_opening);

        // Category -1 shows the film's opening date instead of the premiere label
        if(this.category == -1) {

            // The stored opening date string is parsed with the long format and printed again in
            // the calendar format.
            String date = CinemaUtils.formatDate(CinemaUtils.DATE_FORMAT_CAL,CinemaUtils.parseDate(CinemaUtils.DATE_FORMAT_LONG, filmItem.getOpeningDate()));

            openingText.setVisibility(View.VISIBLE);
            openingText.setText(date);

        } else {
            // Hidden first so that a recycled row which showed the label loses it when this film
            // lacks the attribute.
            openingText.setVisibility(View.GONE);
            if(filmItem.getAttributeList().contains("0")) {
                openingText.setVisibility(View.VISIBLE);
                openingText.setText("ESTRENO");
            }
        }



        titleText.setText(filmItem.getName());

        // The placeholder shows while loading and on failure. A new request into the same
        // ImageView replaces any pending one from its previous row, so a late poster does not land
        // on the wrong film.
        Picasso.with(ctx)
                .load(filmItem.getURLPoster())
                .fit().centerCrop()
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .into(ivMovie);

        return row;
    }
}
