/*
 * Row showing one format entry. setInfoFormat binds the title, description and image views, writes
 * the title in bold and the description as plain text, and has Picasso load the image from its
 * URL.
 */
package com.melvitec.cinemark.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.model.InfoFormat;
import com.squareup.picasso.Picasso;

/**
 * Layout que muestra cada información de plataforma nueva
 */
public class FormatRowView extends LinearLayout {

    @BindView(R.id.format_title)
    FontTextView titleText;
    @BindView(R.id.format_description)
    FontTextView descriptionText;
    @BindView(R.id.format_image)
    ImageView imageView;


    public FormatRowView(Context context) {
        super(context);
    }

    public FormatRowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FormatRowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public FormatRowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setInfoFormat(InfoFormat format, Context context) {

        // Binding happens here, so setInfoFormat must be the first call after the row is inflated
        // with its child views.
        ButterKnife.bind(this);

        this.titleText.setTextBold(format.getTitle());
        this.descriptionText.setText(format.getDescription());

        // The placeholder image is shown while the download runs, loaded with the context passed
        // in.
        Picasso.with(context)
                .load(format.getUrlImage())
                .placeholder(R.mipmap.placeholder)
                .into(imageView);
    }

}
