/*
 * Lists purchasable prices as rows with up to three price buttons (money, points, and money plus
 * points) and turns taps into ticket selections. onBindViewHolder first resets a recycled
 * TicketViewHolder. For each BuyOption of the Price it then shows the matching button, highlighted
 * when the caller's selectedIds contains the price code with a type suffix. A tap goes from the
 * holder's onClick to adapterListener with a Price type, and from there to the
 * TicketPicker.OnTicketPickerSelected set through setListener, together with the Price at that
 * position. The caller keeps the selection state and pushes it back through updateSelectedIds,
 * which rebinds every row.
 */
package com.melvitec.cinemark.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.model.BuyOption;
import com.melvitec.cinemark.model.Price;
import com.melvitec.cinemark.utils.CinemaUtils;
import com.melvitec.cinemark.views.FontButton;
import com.melvitec.cinemark.views.TicketPicker;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TicketsAdapter extends RecyclerView.Adapter<TicketsAdapter.TicketViewHolder> {

    Context context;
    ArrayList<Price> prices;
    private TicketPicker.OnTicketPickerSelected listener;
    /**
     * Holds keys made of a price code and a type suffix: -3 for regular, -1 for points and -2 for
     * money plus points, so code A1 with a regular selection gives "A1-3". The list starts empty,
     * so nothing is highlighted before the first update.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();

    /**
     * A single instance shared by every holder; it turns a holder position into the Price at that
     * position.
     */
    OnTicketClickListener adapterListener = new OnTicketClickListener() {
        @Override
        public void onTicketClick(View view, int position, int type) {
            // setListener must be called before any tap arrives, since listener is used without a
            // null check. A row not laid out since the last selection change has no position, and
            // its tap is ignored.
            if (position != RecyclerView.NO_POSITION)
                listener.onTicketSelected(prices.get(position), type);
        }
    };

    public TicketsAdapter(Context context, ArrayList<Price> prices) {
        this.context = context;
        this.prices = prices;
    }

    public void setListener(TicketPicker.OnTicketPickerSelected listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference rather than merging it, and notifyDataSetChanged rebinds all
     * rows so the highlights match the new set.
     */
    public void updateSelectedIds(ArrayList<String> selectedIds) {
        this.selectedIds = selectedIds;
        notifyDataSetChanged();
    }

    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_ticket, parent, false);
        return new TicketViewHolder(view, context, adapterListener);
    }

    @Override
    public void onBindViewHolder(TicketViewHolder holder, int position) {
        holder.title.setText(prices.get(position).getTitle());
        holder.description.setText(prices.get(position).getDescription());
        // Must run before the set calls, because holders are recycled and would otherwise keep
        // buttons and highlight colors from an earlier price.
        holder.resetTypes();

        String strTypeId;
        // Each option type shows one button, and if several options share a type, the last one's
        // text is kept because each set call overwrites the text.
        for (BuyOption option : prices.get(position).getBuyOptions()) {
            // The key uses the HO code when it is present and falls back to the StrM code; the
            // same choice picks the icon URL below.
            if (prices.get(position).getHOCode() != null) {
                strTypeId = prices.get(position).getHOCode();
            } else {
                strTypeId = prices.get(position).getStrMCode();
            }

            if (option.getType() == Price.TYPE_REGULAR) {
                // The amount shown is the unit value times the button quantity, so a value of 2500
                // with quantity 2 passes 5000 to parsePrice.
                holder.setReg(CinemaUtils.parsePrice(
                                        option.getValue() * option.getButtonQty(), true),
                        selectedIds.contains(strTypeId + "-3"));
            } else if (option.getType() == Price.TYPE_POINTS) {
                // Points are scaled the same way, so 100 points with quantity 2 shows "200pts.".
                holder.setPts((option.getPoints() * option.getButtonQty()) + "pts.",
                        selectedIds.contains(strTypeId + "-1"));
            } else if (option.getType() == Price.TYPE_REG_PTS) {
                // Both the value and the points are scaled by quantity, as on the other buttons.
                holder.setRegPts(
                        CinemaUtils.parsePrice(option.getValue() * option.getButtonQty(), true) + " + " + (option.getPoints() * option.getButtonQty()) + "pts.",
                        selectedIds.contains(strTypeId + "-2"));
            }
        }

        String url;

        // Prices with an HO code load their icon from resourceURL, and the others load from
        // resourceCandyURL.
        if(prices.get(position).getHOCode() != null) {
            url = CinemaUtils.resourceURL(prices.get(position).getHOCode());
        } else {
            url = CinemaUtils.resourceCandyURL(prices.get(position).getStrMCode());
        }

        // Icon visibility is set only when the load finishes, shown on success and hidden on
        // error.
        Picasso.with(context).load(url).fit().centerInside().into(
                    holder.icon, new Callback() {
                        // Until one of these callbacks runs, a recycled holder's icon keeps the
                        // visibility left by its previous bind.
                        @Override
                        public void onSuccess() {
                            holder.icon.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                            holder.icon.setVisibility(View.GONE);
                        }
                    });
    }

    @Override
    public int getItemCount() {
        // If prices is null, size throws, and the catch makes the adapter report zero rows.
        try {
            return prices.size();
        } catch (Exception e) {
            return 0;
        }
    }

    public Price getItem(int position) {
        return prices.get(position);
    }

    public interface OnTicketClickListener {
        void onTicketClick(View view, int position, int type);
    }

    /**
     * One row with a title, description, icon and three price buttons; every click inside the row
     * comes through onClick, which maps the clicked view to a Price type.
     */
    public static class TicketViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;
        public TextView description;
        public FontButton priceReg;
        public FontButton priceRegPts;
        public FontButton pricePts;
        public ImageView icon;
        public LinearLayout itemLayout;

        private OnTicketClickListener listener;
        private Context context;

        public TicketViewHolder(View v, Context context, OnTicketClickListener listener) {
            super(v);

            title = v.findViewById(R.id.item_ticket_title);
            description = v.findViewById(R.id.item_ticket_description);
            priceReg = v.findViewById(R.id.item_ticket_price_reg);
            priceRegPts = v.findViewById(R.id.item_ticket_price_reg_pts);
            pricePts = v.findViewById(R.id.item_ticket_price_pts);
            icon = v.findViewById(R.id.item_ticket_icon);
            itemLayout = v.findViewById(R.id.item_ticket_layout);

            this.context = context;
            this.listener = listener;

            // The whole row is clickable as well as each button; onClick decides which type a row
            // tap selects.
            itemLayout.setOnClickListener(this);

            priceReg.setOnClickListener(this);
            pricePts.setOnClickListener(this);
            priceRegPts.setOnClickListener(this);
        }

        /**
         * Hides every button and restores its default colors, since the set methods only ever
         * switch a button to the highlighted colors and never back.
         */
        public void resetTypes() {
            priceReg.setVisibility(View.GONE);
            pricePts.setVisibility(View.GONE);
            priceRegPts.setVisibility(View.GONE);

            priceReg.setBackgroundColor(ContextCompat.getColor(context, R.color.ticket_price_reg));
            pricePts.setBackgroundColor(ContextCompat.getColor(context, R.color.ticket_price_pts));
            priceRegPts.setBackgroundColor(ContextCompat.getColor(context, R.color.ticket_price_reg_pts));

            priceReg.setTextColor(ContextCompat.getColor(context, R.color.white));
            pricePts.setTextColor(ContextCompat.getColor(context, R.color.white));
            priceRegPts.setTextColor(ContextCompat.getColor(context, R.color.white));
        }

        public void setReg(String price, boolean selected) {
            priceReg.setText(price);
            priceReg.setVisibility(View.VISIBLE);

            // Only the selected case changes colors; the unselected look depends on resetTypes
            // having run first.
            if (selected) {
                priceReg.setBackgroundColor(ContextCompat.getColor(context, R.color.action));
                priceReg.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            }
        }

        public void setPts(String price, boolean selected) {
            pricePts.setText(price);
            pricePts.setVisibility(View.VISIBLE);

            if (selected) {
                pricePts.setBackgroundColor(ContextCompat.getColor(context, R.color.action));
                pricePts.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            }
        }

        public void setRegPts(String price, boolean selected) {
            priceRegPts.setText(price);
            priceRegPts.setVisibility(View.VISIBLE);

            if (selected) {
                priceRegPts.setBackgroundColor(ContextCompat.getColor(context, R.color.action));
                priceRegPts.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_ticket_layout:
                    // A row tap picks regular if that button is shown, otherwise points, and when
                    // only the money-plus-points button is shown a row tap sends nothing.
                    if (priceReg.getVisibility() == View.VISIBLE) {
                        listener.onTicketClick(v, getAdapterPosition(), Price.TYPE_REGULAR);
                    } else if (pricePts.getVisibility() == View.VISIBLE) {
                        listener.onTicketClick(v, getAdapterPosition(), Price.TYPE_POINTS);
                    }
                    break;
                default:
                    // The only other view using this listener is priceRegPts, so a click that
                    // matches neither button below is sent as TYPE_REG_PTS.
                    int type = Price.TYPE_REG_PTS;
                    if (v == priceReg) type = Price.TYPE_REGULAR;
                    else if (v == pricePts) type = Price.TYPE_POINTS;
                    listener.onTicketClick(v, getAdapterPosition(), type);
            }

        }
    }
}
