/*
 * Shows cinemas as rows of name and address, read straight from the list passed in, so the list
 * must hold an entry for every position the view asks for.
 */
package com.melvitec.cinemark.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.model.Cinema;

import java.util.ArrayList;

/**
 * Adapter to control Cinema list
 */
public class CinemasListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Cinema> cinemas;

    public CinemasListAdapter(Context context, ArrayList<Cinema> cinemas) {
        this.context = context;
        this.cinemas = cinemas;
    }

    @Override
    public int getCount() {
        return this.cinemas.size();
    }

    @Override
    public Object getItem(int i) {
        return this.cinemas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not reused. Passing parent with
        // attachToRoot false applies the layout's parameters without adding the row, which the
        // list does itself.
        View item =  LayoutInflater.from(context)
                .inflate(R.layout.item_cinema_list, parent, false);


        TextView title = item.findViewById(R.id.item_title);
        TextView address = item.findViewById(R.id.item_address);

        title.setText(this.cinemas.get(i).getName());
        address.setText(this.cinemas.get(i).getAddress());

        return item;
    }
}
