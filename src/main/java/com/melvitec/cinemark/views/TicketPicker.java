/*
 * Shows a category title above a horizontal RecyclerView of prices backed by a TicketsAdapter. The
 * host sets the listener, then the price list, then the title and the selected ids, which go
 * straight to the adapter as strings.
 */
package com.melvitec.cinemark.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.adapters.TicketsAdapter;
import com.melvitec.cinemark.model.Price;

import java.util.ArrayList;

/**
 * A titled horizontal list of prices. setPriceList binds the views and creates the adapter, so
 * setCategory and updateSelection must come after it.
 */
public class TicketPicker extends LinearLayout {

    @BindView(R.id.ticket_picker_recycler)
    RecyclerView recyclerView;

    @BindView(R.id.ticket_picker_title)
    TextView titleText;

    ArrayList<Price> prices;
    TicketsAdapter adapter;
    private OnTicketPickerSelected listener;

    public TicketPicker(Context context) {
        super(context);
    }

    public TicketPicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TicketPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TicketPicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Takes effect only if set before setPriceList, which is where the listener is handed to the
     * adapter.
     */
    public void setOnTicketPickerSelectedListener(OnTicketPickerSelected listener) {
        // Stored only; later calls do not reach an adapter that already exists.
        this.listener = listener;
    }

    public void setCategory(String category) {
        // titleText is bound in setPriceList and is null before it.
        titleText.setText(category);
    }

    public void setPriceList(ArrayList<Price> priceList) {
        ButterKnife.bind(this);

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(llm);
        // The recycler's own size does not depend on its items, so item changes need no new layout
        // of the list itself.
        recyclerView.setHasFixedSize(true);
        // Each call binds again and builds a fresh adapter, dropping the selection the old one
        // held.
        this.adapter = new TicketsAdapter(getContext(), priceList);
        recyclerView.setAdapter(adapter);
        adapter.setListener(listener);
    }

    public void updateSelection(ArrayList<String> selectedPrices) {
        // The ids go straight to the adapter, which decides how they mark its items.
        this.adapter.updateSelectedIds(selectedPrices);
    }

    public interface OnTicketPickerSelected {
        boolean onTicketSelected(Price p, int type);
    }
}
