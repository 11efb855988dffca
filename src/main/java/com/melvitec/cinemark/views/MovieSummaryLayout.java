/*
 * Shows a summary card for one ticket: poster, title, rating, version, room and date, filled
 * either from a Film through setData or with a fixed title and poster through setCandyData, plus
 * an optional pickup code. Child views are looked up by ButterKnife only inside setData and
 * setCandyData, so one of those must run before setPickupCode, which reads the bound pickup fields
 * without binding itself. Posters load asynchronously through Picasso using the application
 * context.
 */
package com.melvitec.cinemark.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.R;
import com.melvitec.cinemark.model.Film;
import com.squareup.picasso.Picasso;

public class MovieSummaryLayout extends LinearLayout {

    /**
     * Package-visible so the binding class can assign them; they stay null until ButterKnife.bind
     * runs in one of the setters.
     */
    @BindView(R.id.poster) ImageView poster;
    @BindView(R.id.movie_title) TextView movieTitle;
    @BindView(R.id.movie_rating) TextView movieRating;
    @BindView(R.id.movie_version) TextView movieVersion;
    @BindView(R.id.movie_room) TextView movieRoom;
    @BindView(R.id.movie_date) TextView movieDate;
    @BindView(R.id.movie_time) TextView movieTime;
    @BindView(R.id.movie_overnight) TextView movieOvernight;
    @BindView(R.id.movie_summary_pickup) FontTextView pickupTitle;
    @BindView(R.id.movie_summary_pickup_code) FontTextView pickupCode;

    public MovieSummaryLayout(Context context) {
        super(context);
    }

    public MovieSummaryLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieSummaryLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MovieSummaryLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Date and time are joined into the date view as "date, time", so "Lunes" and "19:30" give
     * "Lunes, 19:30", and the separate time view is hidden. A null nextMorningLabel hides the
     * overnight view; a non-null one only sets its text and leaves its visibility as it is.
     */
    public void setData(Film filmData, String version, String room, String date, String time, String nextMorningLabel) {
        // Binds on every call, and the returned Unbinder is not kept.
        ButterKnife.bind(this);

        movieTitle.setText(filmData.getName());
        movieRating.setText(filmData.getRating());
        movieVersion.setText(version);
        movieRoom.setText(room);
        movieDate.setText(date+", "+time);
        movieTime.setVisibility(GONE);
        if(nextMorningLabel != null)
            movieOvernight.setText(nextMorningLabel);
        else
            movieOvernight.setVisibility(GONE);

        // Picasso fetches the poster URL off the main thread and sets it into the poster view when
        // it arrives.
        Picasso.with(CoreApplication.getAppContext()).load(filmData.getURLPoster()).into(poster);
    }

    /**
     * Shows room and date as given under a fixed title and poster; rating, version and time are
     * hidden, and the overnight view keeps whatever state it had.
     */
    public void setCandyData(String room, String date) {
        ButterKnife.bind(this);
        movieTitle.setText("CANDY ONLINE");
        movieRoom.setText(room);
        movieDate.setText(date);
        movieRating.setVisibility(GONE);
        movieVersion.setVisibility(GONE);
        movieTime.setVisibility(GONE);
        Picasso.with(CoreApplication.getAppContext()).load("https://tickets.movies.example/NSCandy//images/15off.png").into(poster);
    }

    /**
     * The pickup views are only bound after setData or setCandyData, so calling this first leaves
     * them null; setTextBold belongs to FontTextView.
     */
    public void setPickupCode(String code) {
        pickupTitle.setVisibility(VISIBLE);
        pickupCode.setVisibility(VISIBLE);
        pickupCode.setTextBold(code);
    }

}
