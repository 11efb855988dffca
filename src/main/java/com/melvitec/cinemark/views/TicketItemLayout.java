/*
 * Shows one ticket price as a line with a quantity label, a total and minus and plus buttons.
 * setPrice binds the child views and draws the text, so disableEdit and setVoucherMode, which
 * touch the buttons, work only after it. The buttons change the Price's purchase quantity in place
 * and tell the listener, passing the index given by setItemIndex; going down to zero asks the
 * listener to remove the item instead.
 */
package com.melvitec.cinemark.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.model.BuyOption;
import com.melvitec.cinemark.model.Price;
import com.melvitec.cinemark.utils.CinemaUtils;

public class TicketItemLayout extends LinearLayout {

    private Price price;
    /**
     * Passed back unchanged in every listener call so the owner can tell the items apart; 0 until
     * set.
     */
    private int itemIndex = 0;

    @BindView(R.id.ticket_name)
    TextView ticketName;

    @BindView(R.id.ticket_price)
    TextView ticketPrice;

    @BindView(R.id.button_ticket_minus)
    ImageButton minusButton;

    @BindView(R.id.button_ticket_plus)
    ImageButton plusButton;

    private OnTicketItemListener listener;

    public interface OnTicketItemListener {
        void onTicketItemRemove(int index);
        void onTicketQuantityChanged(int quantity, int index);
    }

    public TicketItemLayout(Context context) {
        super(context);
    }

    public TicketItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TicketItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TicketItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setItemIndex(int index) {
        this.itemIndex = index;
    }

    public void setOnTicketItemListener(OnTicketItemListener listener) {
        this.listener = listener;
    }

    public void setPrice(Price price) {
        // The button and text fields are bound here, so they stay null until the first call.
        this.price = price;
        ButterKnife.bind(this);
        update();
    }

    public void disableEdit() {
        minusButton.setVisibility(GONE);
        plusButton.setVisibility(GONE);
    }

    public void setVoucherMode() {
        plusButton.setEnabled(false);
    }

    /**
     * Only a buy option whose type matches the purchase type counts, and the last match wins.
     * Example: value 3, button quantity 2 and purchase quantity 4 give 24 for parsePrice and the
     * label "8 <title>". With no match the price is empty and the label starts with 0.
     */
    private void update() {
        String priceText = "";
        int units = 0;

        for (BuyOption bo: price.getBuyOptions()) {
            //Price only
            if (price.getPurchaseType() == Price.TYPE_REGULAR
                    && bo.getType() == Price.TYPE_REGULAR) {
                priceText = CinemaUtils.parsePrice(bo.getValue() * bo.getButtonQty() * price.getPurchaseQty(), true);
                units  = bo.getButtonQty();
            } else if (price.getPurchaseType() == Price.TYPE_POINTS //Only points
                    && bo.getType() == Price.TYPE_POINTS) {
                priceText = String.valueOf(bo.getPoints() * price.getPurchaseQty()) + "pts.";
                units  = bo.getButtonQty();
            } else if (price.getPurchaseType() == Price.TYPE_REG_PTS // price and points
                    && bo.getType() == Price.TYPE_REG_PTS) {
                priceText = CinemaUtils.parsePrice(bo.getValue() * bo.getButtonQty() * price.getPurchaseQty(), true)
                        + " + "
                        + String.valueOf(bo.getPoints() * price.getPurchaseQty()) + "pts.";
                units  = bo.getButtonQty();
            }
        }

        ticketName.setText(String.valueOf(price.getPurchaseQty() * units) + " " + price.getTitle());
        ticketPrice.setText(priceText);
    }


    @OnClick(R.id.button_ticket_minus)
    public void onMinusClick(View view) {
        // The quantity drops before the check, so the listener must be set before either button is
        // used.
        price.setPurchaseQty(price.getPurchaseQty() - 1);
        if (price.getPurchaseQty() <= 0) {
            listener.onTicketItemRemove(itemIndex);
        } else {
            listener.onTicketQuantityChanged(price.getPurchaseQty(), itemIndex);
            update();
        }
    }

    @OnClick(R.id.button_ticket_plus)
    public void onPlusClick(View view) {
        // Only the first buy option's maximum is checked; at the limit the quantity stays and a
        // toast is shown.
        if (price.getBuyOptions().get(0).getMaxQty() > price.getPurchaseQty()) {
            price.setPurchaseQty(price.getPurchaseQty() + 1);
            listener.onTicketQuantityChanged(price.getPurchaseQty(), itemIndex);
            update();
        } else {
            Toast.makeText(getContext(), "Has alcanzado el límite de compra para este ticket", Toast.LENGTH_SHORT).show();
        }
    }
}
