/*
 * A LinearLayout that carries the Film it displays, so a click handler can read the film back from
 * the clicked view instead of keeping a separate index.
 */
package com.melvitec.cinemark.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melvitec.cinemark.model.Film;

public class BillboardItemLayout extends LinearLayout {

    /**
     * Set by BillboardRowLayout when the card is inflated; it is null until setFilm runs, and
     * getFilm returns whatever was last set.
     */
    protected Film film;

    public BillboardItemLayout(Context context) {
        super(context);
    }

    public BillboardItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BillboardItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public BillboardItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public Film getFilm() {
        return film;
    }

    public void setFilm(Film film) {
        this.film = film;
    }
}
