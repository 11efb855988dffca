/*
 * Shows one web contest as a card with a bold title, an optional description, an image and a
 * button. setContest fills the views and keeps the contest. A tap on the button builds the
 * contest's page URL from its id and hands it to whatever app handles ACTION_VIEW, so setContest
 * must run before the button can be tapped.
 */
package com.melvitec.cinemark.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.model.WebContest;
import com.squareup.picasso.Picasso;

public class ContestRowView extends LinearLayout {

    @BindView(R.id.format_title) FontTextView titleText;
    @BindView(R.id.format_description) FontTextView descriptionText;
    @BindView(R.id.format_image) ImageView imageView;
    @BindView(R.id.button_contest) FontButton button;

    WebContest contestData;

    public ContestRowView(Context context) {
        super(context);
    }

    public ContestRowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ContestRowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ContestRowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setContest(WebContest contestData, Context context) {
        ButterKnife.bind(this);

        this.contestData = contestData;

        titleText.setTextBold(contestData.getTitle());

        // Only an exactly empty description hides the view; any other value is set as it is.
        if ("".equals(contestData.getDescription())) {
            descriptionText.setVisibility(View.GONE);
        } else {
            descriptionText.setText(contestData.getDescription());
        }

        // The image load uses the context passed in, unlike the click handler, which uses
        // getContext(). The placeholder shows while the image loads.
        Picasso.with(context).load(contestData.getImageUrl()).placeholder(R.mipmap.placeholder).into(imageView);

        // A contest that is not valid gets a relabelled button; a valid one keeps the text from
        // the layout.
        if (!contestData.isValid()) {
            button.setTextBold("VER MÁS");
        }
    }

    @OnClick(R.id.button_contest)
    protected void onContestClick(View view) {

        // The id is appended to a fixed base path, so id 42 ends in /concurso/42.
        String url = "https://www.theater.example/concurso/" + this.contestData.getId();

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        getContext().startActivity(intent);
    }
}
