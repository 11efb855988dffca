/*
 * Builds, in code, the schedule section for one film at one cinema: a horizontal day strip, a
 * title for the chosen day, then one SchedulePicker per movie version that has sessions that day.
 * Both setFilm and setCinema must have been called before anything is built; each call empties the
 * view and rebuilds once both are known. A day tap swaps the pickers for that day's, and a time
 * tap in a picker becomes a TransactionContainer passed to the OnScheduleViewSelect listener.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.adapters.DaysAdapter;
import com.melvitec.cinemark.model.Cinema;
import com.melvitec.cinemark.model.Film;
import com.melvitec.cinemark.model.MovieList;
import com.melvitec.cinemark.model.ScheduleDayInfo;
import com.melvitec.cinemark.model.SessionList;
import com.melvitec.cinemark.model.TransactionContainer;
import com.melvitec.cinemark.utils.CinemaUtils;

import java.util.ArrayList;

public class ScheduleView extends LinearLayout {
    FontTextView titleLabel;
    DaysAdapter daysAdapter;
    Film film;
    Cinema cinema;

    private OnScheduleViewSelect listener;
    /**
     * Copies the film, cinema id, the picker's format and version, and the session's dtm, feature
     * and id into a new transaction, with the time formatted through CinemaUtils. The listener
     * must be set before any time is tapped; the picker's selection is reset after the transaction
     * is handed on.
     */
    SchedulePicker.OnSchedulePickerSelect onSchedulePickerSelectListener = new SchedulePicker.OnSchedulePickerSelect() {
        @Override
        public void onSchedulePickerSelected(MovieList movieData, SessionList session, SchedulePicker caller) {
            TransactionContainer transaction = new TransactionContainer();
            transaction.setFilm(film);
            transaction.setCinemaId(cinema.getId());
            transaction.setFormat(movieData.getFormat());
            transaction.setVersion(movieData.getVersion());
            transaction.setDtm(session.getDtm());
            transaction.setTime(CinemaUtils.formatDate(CinemaUtils.DATE_FORMAT_TIME, session.getDtmDate()));
            transaction.setFeature(session.getFeature());
            transaction.setSessionId(session.getId());
            listener.onScheduleSelected(transaction);
            caller.clearSelection();
        }
    };
    public void setOnScheduleViewSelect(OnScheduleViewSelect listener)
    {
        this.listener = listener;
    }

    public ScheduleView(Context context) {
        super(context);
    }

    public ScheduleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScheduleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScheduleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Emptying first means a new film with no cinema yet leaves the section blank rather than
     * showing the previous schedule.
     */
    public void setFilm(Film film)
    {
        this.removeAllViews();
        this.film = film;
        if(this.cinema != null)
            buildUI();
    }

    public void setCinema(Cinema cinema)
    {
        this.removeAllViews();
        this.cinema = cinema;
        if(this.film != null)
            buildUI();
    }

    /**
     * Empties the section but keeps film and cinema, so a later setFilm or setCinema rebuilds it.
     */
    public void clear()
    {
        this.removeAllViews();
    }


    /**
     * Child order is fixed: day strip at index 0, title at index 1, then pickers, which are the
     * only SchedulePicker children clearPickers looks for. With no session days for this cinema
     * the section is emptied and the listener is told, so the listener must be set before both
     * film and cinema are given.
     */
    private void buildUI()
    {
        this.setOrientation(VERTICAL);

        RecyclerView daysRecyclerView = new RecyclerView(getContext());
        daysRecyclerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        daysRecyclerView.setLayoutManager(linearLayoutManager);
        daysRecyclerView.requestLayout();
        this.addView(daysRecyclerView);
        daysRecyclerView.setHasFixedSize(true);

        // The first entry is the day shown when the section opens.
        ArrayList<ScheduleDayInfo> sessionDays = film.getSessionDays(cinema.getId());
        if(sessionDays.size() == 0)
        {
            clear();
            listener.onScheduleCinemaNotAvailable();
            return;
        }
        daysAdapter = new DaysAdapter(getContext(), sessionDays);
        daysRecyclerView.setAdapter(daysAdapter);
        daysAdapter.setOnDayClickListener(new DaysAdapter.OnDayClickListener()
        {
            @Override
            public void onDayClick(View view, int position)
            {
                // Old pickers go first, then the title changes, then the tapped day's pickers are
                // appended after the title.
                clearPickers();
                updateTitleLabel(daysAdapter.getItem(position).getLabel());
                populatePickers(daysAdapter.getItem(position).getDayNumber());
            }
        });

        // attachToRoot false gives the title layout params from this view without adding it yet;
        // addView follows once the label is set.
        View titleView = LayoutInflater.from(getContext()).inflate(R.layout.item_title_schedule, this, false);
        titleLabel = titleView.findViewById(R.id.title_schedule);
        updateTitleLabel(daysAdapter.getItem(0).getLabel());
        this.addView(titleView);

        populatePickers(sessionDays.get(0).getDayNumber());
    }

    private void updateTitleLabel(String labelDay)
    {
        // A cinema named "Centro" and the label "HOY" give "HORARIOS CENTRO PARA HOY".
        titleLabel.setText("HORARIOS "+cinema.getName().toUpperCase()+" PARA "+labelDay);
    }

    /**
     * Inflates a fresh picker per MovieList and adds only those whose setMovieList reports
     * sessions for this cinema and day, so a day can end with no pickers at all.
     */
    protected void populatePickers(String sessionDayNumber)
    {
        for(MovieList movieList : film.getMovieList())
        {
            SchedulePicker schedulePicker = (SchedulePicker) LayoutInflater.from(getContext()).inflate(R.layout.item_schedule_picker, this, false);
            boolean added = schedulePicker.setMovieList(movieList, cinema.getId(), sessionDayNumber);
            if(added)
            {
                schedulePicker.setOnSchedulePickerSelect(onSchedulePickerSelectListener);
                this.addView(schedulePicker);
            }
        }
    }

    /**
     * Walks children from the end so a removal does not shift the indices still to be visited;
     * only SchedulePicker children are removed, so the day strip and title stay.
     */
    private void clearPickers()
    {
        for(int i = this.getChildCount(); i > 0; i--)
        {
            View view = this.getChildAt(i);
            if(view instanceof SchedulePicker)
                this.removeView(view);
        }
    }


    /**
     * onScheduleCinemaNotAvailable is called by buildUI when the film has no session days at this
     * cinema.
     */
    public interface OnScheduleViewSelect
    {
        void onScheduleSelected(TransactionContainer transaction);
        void onScheduleCinemaNotAvailable();
    }
}
