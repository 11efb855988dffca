/*
 * Builds a titled row of film cards. setItems inflates one item_movie card per Film, fills its
 * title, poster, date or premiere label and feature lines, sizes the card and adds it to the grid.
 * Each card is a BillboardItemLayout holding its Film, and each card's click handler passes that
 * film and the row's category to the OnBillboardRowClick listener. Call setCategory before
 * setItems: the label choice reads category while cards are built, but the category sent on a
 * click is read at click time.
 */
package com.melvitec.cinemark.views;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.R;
import com.melvitec.cinemark.model.Film;
import com.melvitec.cinemark.utils.CinemaUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BillboardRowLayout extends LinearLayout {

    /**
     * The value -1 makes cards show their opening date.
     */
    private int category = Film.TYPE_NORMAL;
    protected int screenWidth = 0;
    protected ArrayList<Film> items;

    @BindView(R.id.label) FontTextView label;
    @BindView(R.id.grid_layout) GridLayout grid;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    protected OnBillboardRowClick listener;

    public BillboardRowLayout(Context context) {
        super(context);
    }

    public BillboardRowLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BillboardRowLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BillboardRowLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnBillboardRowClick(OnBillboardRowClick listener) {
        this.listener = listener;
    }

    /**
     * The cards come first because the inner call binds the label that is used next.
     */
    public void setItems(ArrayList<Film> items, String titleText, int screenWidth) {
        setItems(items, screenWidth);
        label.setTextBold(titleText);
    }

    /**
     * Each call appends to whatever the grid already holds; an empty list adds nothing.
     */
    public void setItems(ArrayList<Film> items, int screenWidth) {
        this.items = items;
        this.screenWidth = screenWidth;

        // label and grid are bound here, so neither can be used before the first setItems call.
        ButterKnife.bind(this);

        for (final Film data : this.items) {
            // The root of item_movie must be a BillboardItemLayout, or this cast throws.
            BillboardItemLayout item = (BillboardItemLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_movie, null, false);

            item.setFilm(data);

            TextView title = item.findViewById(R.id.iv_title);
            ImageView poster = item.findViewById(R.id.iv_movie);
            TextView opening = item.findViewById(R.id.iv_opening);
            TextView features = item.findViewById(R.id.iv_features);

            // Category -1 shows the opening date instead of the premiere label
            if (this.category == -1) {
                String openingString = CinemaUtils.formatDate(CinemaUtils.DATE_FORMAT_CAL,
                        CinemaUtils.parseDate(CinemaUtils.DATE_FORMAT_LONG, data.getOpeningDate()));

                opening.setVisibility(VISIBLE);
                opening.setText(openingString);

            } else {
                opening.setVisibility(GONE);

                // The premiere text shows only when the attribute list contains the string "0".
                if (data.getAttributeList() != null && data.getAttributeList().contains("0")) {
                    opening.setVisibility(VISIBLE);
                    opening.setText("ESTRENO");
                }
            }

            // Attribute codes become titles through the app-wide billboard, one title per line.
            // Without attributes, the view keeps the visibility it was inflated with.
            if (data.getAttributeList() != null && data.getAttributeList().size() > 0) {
                features.setText(TextUtils.join("\n", CoreApplication.getAppContext().getBillboard().getAttributesTitles(data.getAttributeList())));
                features.setVisibility(VISIBLE);
            }

            title.setText(data.getName());

            // The placeholder shows while the poster loads and also when the load fails.
            Picasso.with(getContext()).load(data.getURLPoster()).fit().centerCrop().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).into(poster);

            // Only API 21 and up sets a weighted column and a fixed width. A 1080 px screen gives
            // 1080 / 3 = 360 px per card, and because of integer division a 1000 px screen gives
            // 333.
            if (Build.VERSION.SDK_INT >= 21) {
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                        GridLayout.spec(GridLayout.UNDEFINED,1,1f),
                        GridLayout.spec(GridLayout.UNDEFINED,1));

                params.width = (this.screenWidth / 3);

                item.setLayoutParams(params);
            }

            grid.addView(item);

            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Film film = ((BillboardItemLayout)v).getFilm();

                    // A click before any listener is set does nothing.
                    if (listener != null) {
                        listener.onBillboardRowItemClick(film, category);
                    }
                }
            });
        }
    }

    public interface OnBillboardRowClick {
        void onBillboardRowItemClick(Film film, int category);
    }
}
