/*
 * Lists cinemas by name with an optional distance line, using the view-holder pattern so recycled
 * rows skip view lookups. The same list is handed to ArrayAdapter and also kept in a field that
 * getCount, getItem and getView read directly.
 */
package com.melvitec.cinemark.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.model.Cinema;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CinemaAdapter extends ArrayAdapter<Cinema> {

    private ArrayList<Cinema> cinemas;
    private Context ctx;

    public CinemaAdapter(Context ctx, ArrayList<Cinema> cinemas) {
        super(ctx, R.layout.item_cinemas, cinemas);
        this.cinemas = cinemas;
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        return cinemas.size();
    }

    @Override
    public Cinema getItem(int position) {
        return cinemas.get(position);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        Cinema cinemaItem = cinemas.get(i);
        CinemaViewHolder holder;
        View cellView;

        // Only a newly inflated row looks up its views. The holder is stored as the view's tag and
        // read back when the row is recycled.
        if(convertView == null) {

            holder = new CinemaViewHolder();
            cellView = LayoutInflater.from(ctx)
                    .inflate(R.layout.item_cinemas, parent, false);

            holder.tvCinemaName = cellView.findViewById(R.id.tv_cinema_name);
            holder.tvCinemaDistance = cellView.findViewById(R.id.tv_cinema_distance);

            cellView.setTag(holder);
        } else {
            cellView = convertView;
            holder = (CinemaViewHolder) cellView.getTag();
        }

        // Distances of -1 or less are hidden. Others are treated as metres: 1234 gives 1234/1000.0
        // = 1.234, which is formatted with one decimal as "1.2km.".
        if(cinemaItem.getDistance() > -1) {
            String distance = new DecimalFormat("###0.0").format(cinemaItem.getDistance()/1000.0) + "km.";
            holder.tvCinemaDistance.setText(distance);
            holder.tvCinemaDistance.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the view's space in the layout. Hiding it here also clears a
            // distance left behind by a recycled row.
            holder.tvCinemaDistance.setVisibility(View.INVISIBLE);
        }

        holder.tvCinemaName.setText(cinemaItem.getName());

        return cellView;
    }

    /**
     * Inner holder class caching the two text views of one row.
     */
    public class CinemaViewHolder {
        public TextView tvCinemaName;
        public TextView tvCinemaDistance;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
