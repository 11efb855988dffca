/*
 * One schedule row for a single movie version: format icons and a language label from a MovieList,
 * and a horizontal list of session times for one cinema and day. setMovieList binds the child
 * views, builds the row and reports whether any sessions exist, and ScheduleView adds the row only
 * when it returns true. A tap on a time goes from TimesAdapter through performSelection to the
 * OnSchedulePickerSelect listener, which receives the movie data, the chosen session and this
 * picker so it can call clearSelection.
 */
package com.melvitec.cinemark.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.adapters.TimesAdapter;
import com.melvitec.cinemark.model.CinemaList;
import com.melvitec.cinemark.model.MovieList;
import com.melvitec.cinemark.model.SessionList;

import java.util.ArrayList;

public class SchedulePicker extends LinearLayout {
    @BindView(R.id.features) LinearLayout features;
    @BindView(R.id.schedule_picker_recycler) RecyclerView recyclerView;
    @BindView(R.id.feature_language) TextView langTextView;
    /**
     * Created only when setMovieList finds sessions, so clearSelection must only be called after
     * setMovieList returned true.
     */
    TimesAdapter timesAdapter;
    /**
     * Set from the latest setMovieList call; movieData is handed to the listener by
     * performSelection.
     */
    String cinemaId, date;
    MovieList movieData;

    /**
     * Optional; with none set, time taps have no effect beyond the adapter.
     */
    private SchedulePicker.OnSchedulePickerSelect listener;
    public void setOnSchedulePickerSelect(SchedulePicker.OnSchedulePickerSelect listener)
    {
        this.listener = listener;
    }

    public SchedulePicker(Context context) {
        super(context);
    }

    public SchedulePicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SchedulePicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SchedulePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns true only when the MovieList has a cinema matching cinemaId with at least one
     * session on date; otherwise false is returned, and the icons and language label are filled
     * anyway. A second call on the same picker would bind again and prepend a second set of icons.
     */
    public boolean setMovieList(MovieList data, String cinemaId, String date)
    {
        movieData = data;
        this.cinemaId = cinemaId;
        this.date = date;
        ButterKnife.bind(this);

        ArrayList<ImageView> imageViews = new ArrayList<>();
        // Tracks whether an icon is already queued, so a plus icon goes only between two formats,
        // never before the first.
        boolean isFirstFormat = true;
        // Formats are matched as substrings in a fixed order: 4D, 3D, 2D, XD, DBOX, COMFORT,
        // PREMIUM. A format "2D DBOX" yields the icons 2D, plus, DBOX.
        if(data.getFormat().contains("4D"))
        {
            imageViews.add(getImageResource(R.mipmap.ic_4d));
            isFirstFormat = false;
        }
        if(data.getFormat().contains("3D"))
        {
            if(!isFirstFormat)
                imageViews.add(getImageResource(R.mipmap.ic_plus));
            imageViews.add(getImageResource(R.mipmap.ic_3d));
            isFirstFormat = false;
        }
        if(data.getFormat().contains("2D"))
        {
            if(!isFirstFormat)
                imageViews.add(getImageResource(R.mipmap.ic_plus));
            imageViews.add(getImageResource(R.mipmap.ic_2d));
            isFirstFormat = false;
        }
        if(data.getFormat().contains("XD"))
        {
            if(!isFirstFormat)
                imageViews.add(getImageResource(R.mipmap.ic_plus));
            imageViews.add(getImageResource(R.mipmap.ic_xd));
            isFirstFormat = false;
        }
        if(data.getFormat().contains("DBOX"))
        {
            if(!isFirstFormat)
                imageViews.add(getImageResource(R.mipmap.ic_plus));
            imageViews.add(getImageResource(R.mipmap.ic_dbox));
            isFirstFormat = false;
        }
        if(data.getFormat().contains("COMFORT"))
        {
            if(!isFirstFormat)
                imageViews.add(getImageResource(R.mipmap.ic_plus));
            imageViews.add(getImageResource(R.mipmap.ic_comfort));
            isFirstFormat = false;
        }
        // PREMIUM is checked last, so the flag is not needed after it.
        if(data.getFormat().contains("PREMIUM"))
        {
            if(!isFirstFormat)
                imageViews.add(getImageResource(R.mipmap.ic_plus));
            imageViews.add(getImageResource(R.mipmap.ic_premium));
        }

        Log.d("IMAGE", "Longitud "+imageViews.size());

        // Inserting at index 0 while walking backwards keeps the queued order and puts every icon
        // ahead of children already in features. For [2D, plus, DBOX]: DBOX goes to 0, then plus,
        // then 2D, giving 2D, plus, DBOX followed by the existing children.
        for(int i = imageViews.size() - 1; i >= 0; i--)
        {
            Log.d("IMAGE", "Agregando "+i);
            features.addView(imageViews.get(i), 0);
        }

        // A version containing SUBT is labelled SUBTITULADA; any other version is labelled
        // CASTELLANO.
        String langStr = data.getVersion().contains("SUBT") ? "SUBTITULADA" : "CASTELLANO";
        langTextView.setText(langStr);

        // ADD TIMES

        CinemaList cinemaList = data.getCinemaList(cinemaId);

        if(cinemaList != null)
        {
            // size() is called directly, so getSessionList must return a list, even an empty one,
            // rather than null.
            ArrayList<SessionList> sessionList = cinemaList.getSessionList(date);
            if(sessionList.size() > 0)
            {
                timesAdapter = new TimesAdapter(getContext(), sessionList);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                // Times scroll sideways in a single row.
                linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(timesAdapter);
                timesAdapter.setOnTimeClickListener(new TimesAdapter.OnTimeClickListener()
                {
                    @Override
                    public void onTimeClick(View view, int position)
                    {
                        // The adapter position maps straight to the SessionList at that index.
                        SessionList session = timesAdapter.getItem(position);
                        performSelection(session);
                    }
                });
                return true;
            }
        }

        return false;


    }

    public void clearSelection()
    {
        timesAdapter.clearSelection();
    }

    /**
     * Passes the movie data from setMovieList, the tapped session and this picker to the listener,
     * if one is set.
     */
    private void performSelection(SessionList session)
    {
        if (listener != null) {
            listener.onSchedulePickerSelected(movieData, session, this);
        }
    }


    /**
     * A bare ImageView for one icon; it takes the default layout parameters of features when
     * added.
     */
    private ImageView getImageResource(int resId)
    {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(resId);
        return imageView;
    }

    /**
     * Passing the caller lets the receiver reset this picker's chosen time, as ScheduleView does
     * after building its transaction.
     */
    public interface OnSchedulePickerSelect
    {
        void onSchedulePickerSelected(MovieList movieData, SessionList session, SchedulePicker caller);
    }
}
