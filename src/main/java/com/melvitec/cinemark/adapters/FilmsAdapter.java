/*
 * Lists film names in an AdapterView with a view holder per row. The list is given to ArrayAdapter
 * and also kept in a field that getCount, getItem and getView read directly, so both refer to the
 * same items.
 */
package com.melvitec.cinemark.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.model.Film;

import java.util.ArrayList;

/**
 * Film adapter
 */
public class FilmsAdapter extends ArrayAdapter<Film> {
    private ArrayList<Film> films;
    private Context ctx;

    public FilmsAdapter(Context ctx, ArrayList<Film> films) {
        super(ctx, R.layout.item_cinemas, films);
        this.films = films;
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        return films.size();
    }

    @Override
    public Film getItem(int position) {
        return films.get(position);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        Film filmItem = films.get(i);
        FilmViewHolder holder;
        View cellView;

        // Views are looked up only when a row is first inflated. Recycled rows fetch the holder
        // from their tag, and the name is rewritten on every bind.
        if(convertView == null) {

            holder = new FilmViewHolder();
            cellView = LayoutInflater.from(ctx)
                    .inflate(R.layout.item_film, parent, false);

            holder.tvFilmName = cellView.findViewById(R.id.tv_film_name);
            cellView.setTag(holder);
        } else {
            cellView = convertView;
            holder = (FilmViewHolder) cellView.getTag();
        }

        holder.tvFilmName.setText(filmItem.getName());

        return cellView;
    }

    /**
     * Caches the name view of one row.
     */
    public class FilmViewHolder {
        public TextView tvFilmName;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
