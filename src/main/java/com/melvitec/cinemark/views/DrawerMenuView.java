/*
 * A side drawer with three tabs, movies, cinefan and candy, each showing its own submenu, plus a
 * list of billboard buttons built from the app's billboard data. setOnDrawerOptionClick must run
 * first: it stores the listener, binds the views, highlights the movies tab and adds one button
 * per billboard. Tab buttons switch which submenu is visible and recolor the tabs. Billboard
 * buttons report their BillboardItem to the listener, and the twelve option buttons report their
 * view id.
 */
package com.melvitec.cinemark.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.R;
import com.melvitec.cinemark.model.BillboardItem;

public class DrawerMenuView extends RelativeLayout {

    @BindView(R.id.menu_billboard_options) LinearLayout billboardOptionsLayout;

    @BindView(R.id.sidemenu_movies) LinearLayout moviesSideMenu;
    @BindView(R.id.sidemenu_cinefan) LinearLayout cinefanSideMenu;
    @BindView(R.id.sidemenu_candy) LinearLayout candySideMenu;

    @BindView(R.id.menu_button_movies) FontButton moviesButton;
    @BindView(R.id.menu_button_cinefan) FontButton cinefanButton;
    @BindView(R.id.menu_button_candy) FontButton candyButton;

    /**
     * Stays null until setOnDrawerOptionClick runs.
     */
    private OnDrawerMenuViewClick listener;

    public interface OnDrawerMenuViewClick {
        void onDrawerBillboardClick(BillboardItem data);
        void onDrawerOptionClick(int id);
    }

    public DrawerMenuView(Context context) {
        super(context);
    }

    public DrawerMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public DrawerMenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnDrawerOptionClick(OnDrawerMenuViewClick listener) {
        this.listener = listener;

        // The bound fields are not usable before this line.
        ButterKnife.bind(this);


        // Marks movies as the selected tab with the same color onMoviesButtonClick uses, without
        // changing which submenu is visible.
        moviesButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorAccent, null));

        try {
            // Each call appends buttons to billboardOptionsLayout without removing earlier ones. A
            // NullPointerException while reading the billboard data ends the loop quietly, and the
            // buttons already added stay.
            for (final BillboardItem data : CoreApplication.getAppContext().getBillboard().getBillboards()) {
                // Buttons are built with the application context, with mainMenuSubButton as the
                // third constructor argument.
                FontButton button = new FontButton(CoreApplication.getAppContext(), null, R.style.mainMenuSubButton);
                // Opaque white. The padding below is in raw pixels, not dp.
                button.setTextColor(0xFFffffff);
                button.setText(data.getTitle());

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                button.setPadding(12, 20, 8, 20);

                button.setLayoutParams(params);

                billboardOptionsLayout.addView(button);

                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each button captures its own BillboardItem, so the listener learns which
                        // billboard was chosen.
                        listener.onDrawerBillboardClick(data);
                    }
                });
            }
        } catch (NullPointerException e) {

        }
    }

    /**
     * The three tab handlers keep one rule: exactly one submenu is visible, and only its tab uses
     * the accent color while the others use light grey.
     */
    @OnClick(R.id.menu_button_movies)
    public void onMoviesButtonClick(View view) {
        moviesSideMenu.setVisibility(VISIBLE);
        cinefanSideMenu.setVisibility(GONE);
        candySideMenu.setVisibility(GONE);

        moviesButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorAccent, null));
        cinefanButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.lightGrey, null));
        candyButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.lightGrey, null));
    }

    @OnClick(R.id.menu_button_cinefan)
    public void onCinefanButtonClick(View view) {
        moviesSideMenu.setVisibility(GONE);
        cinefanSideMenu.setVisibility(VISIBLE);
        candySideMenu.setVisibility(GONE);

        moviesButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.lightGrey, null));
        cinefanButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorAccent, null));
        candyButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.lightGrey, null));
    }

    @OnClick(R.id.menu_button_candy)
    public void onCandyButtonClick(View view) {
        moviesSideMenu.setVisibility(GONE);
        cinefanSideMenu.setVisibility(GONE);
        candySideMenu.setVisibility(VISIBLE);

        moviesButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.lightGrey, null));
        cinefanButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.lightGrey, null));
        candyButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorAccent, null));
    }

    /**
     * Twelve option buttons share this handler, and the listener tells them apart by view id.
     */
    @OnClick({  R.id.menu_button_complejos, R.id.menu_button_formatos,
                R.id.menu_button_cinefan_home, R.id.menu_button_cinefan_how, R.id.menu_button_cinefan_plus,
                R.id.menu_button_promos, R.id.menu_button_cinefan_contests, R.id.menu_button_cinefan_exchanges,
                R.id.menu_button_cinefan_faqs, R.id.menu_button_candy_home, R.id.menu_button_candy_lounge,
                R.id.menu_button_candy_premium })
    public void onOptionClick(View view) {
        // When no listener is set, the NullPointerException is caught and the tap does nothing.
        try {
            listener.onDrawerOptionClick(view.getId());
        } catch (NullPointerException e) {

        }
    }
}
