/*
 * Shows one film's details and, unless the film's rating marks it as an opening, a cinema picker
 * and schedule for buying tickets. The film arrives as an intent extra. The cinema comes either
 * from a second extra or from CinemasDialogFragment, whose choice returns through
 * onCinemaDialogItemClick and is passed to the schedule view. Picking a showtime stores the
 * transaction on the application context and opens the ticket selector. When no member is signed
 * in it goes through login first, and onLoginSuccess then resumes the purchase.
 */
package com.melvitec.cinemark.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.R;
import com.melvitec.cinemark.adapters.FilmBannersAdapter;
import com.melvitec.cinemark.fragments.dialogs.CinemasDialogFragment;
import com.melvitec.cinemark.model.Cinema;
import com.melvitec.cinemark.model.Film;
import com.melvitec.cinemark.model.FilmBanner;
import com.melvitec.cinemark.model.TransactionContainer;
import com.melvitec.cinemark.utils.Constants;
import com.melvitec.cinemark.views.MovieDetailLayout;
import com.melvitec.cinemark.views.ScheduleView;

public class MovieActivity extends BaseActivity implements CinemasDialogFragment.CinemasDialogListener {

    @BindView(R.id.schedule) ScheduleView scheduleView;
    @BindView(R.id.movie_detail_layout) MovieDetailLayout movieDetail;
    @BindView(R.id.button_movie) Button movieButton;
    @BindView(R.id.button_cinema) Button cinemaButton;
    @BindView(R.id.banners_layout) ViewPager bannersPager;

    protected Cinema currentCinema;
    protected Film currentFilm;
    /**
     * Set when a showtime was picked without a member, so onLoginSuccess knows to open the ticket
     * selector.
     */
    boolean isPendingReserve = false;

    public static String EXTRA_FILM = "EXTRA_FILM";
    /**
     * Key for a cinema identifier string, resolved through the application context's getCinema.
     */
    public static String EXTRA_CINEMA = "EXTRA_CINEMA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie);
        ButterKnife.bind(this);

        showSubActionBar();
        currentFilm = (Film) getIntent().getSerializableExtra(EXTRA_FILM);

        String cinema = getIntent().getStringExtra(EXTRA_CINEMA);

        // A given cinema is applied as if chosen in the dialog; without one, a non-opening film
        // opens the picker right away and an opening film gets neither.
        if(cinema != null) {
            onCinemaDialogItemClick(CoreApplication.getAppContext().getCinema(cinema));
        } else if(!currentFilm.getRating().equals(Constants.RATING_OPENING)){
            onCinemaClick(null);
        }

        // Opening films hide the schedule and both buttons, so only the film details remain.
        if(!currentFilm.getRating().equals(Constants.RATING_OPENING)){
            scheduleView.setOnScheduleViewSelect(scheduleListener);
            scheduleView.setFilm(currentFilm);

            movieButton.setText(currentFilm.getName());
            movieButton.setBackgroundResource(R.drawable.background_selector_active_button);
            movieButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        } else {
            scheduleView.setVisibility(View.GONE);
            movieButton.setVisibility(View.GONE);
            cinemaButton.setVisibility(View.GONE);
        }

        movieDetail.setFilm(currentFilm);

        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentId(currentFilm.getId())
                .putContentName(currentFilm.getName())
                .putContentType("Movie"));

        // The banner pager is hidden in every case.
        bannersPager.setVisibility(View.GONE);
    }

    FilmBannersAdapter.OnBannerAction bannersListener = new FilmBannersAdapter.OnBannerAction() {
        @Override
        public void onBannerButtonClick(FilmBanner banner) {

        }
    };

    @OnClick(R.id.button_cinema)
    public void onCinemaClick(View v){
        CinemasDialogFragment cinemaFragment = new CinemasDialogFragment();
        // The dialog offers only the cinemas listed on the current film.
        cinemaFragment.setCinemas(currentFilm.getCinemasList());
        cinemaFragment.show(getSupportFragmentManager(), "cinemas");
    }

    ScheduleView.OnScheduleViewSelect scheduleListener = new ScheduleView.OnScheduleViewSelect() {
        @Override
        public void onScheduleSelected(TransactionContainer transactionContainer) {
            // Stored before branching, so the container is already set whether the ticket screen
            // opens now or after login.
            CoreApplication.getAppContext().setTransactionContainer(transactionContainer);
            if(CoreApplication.getAppContext().getMember() != null){
                Intent i = new Intent(MovieActivity.this, TicketSelectorActivity.class);
                startActivity(i);
            } else {
                isPendingReserve = true;
                // Both pending flags are set before login so that onLoginSuccess treats this as a
                // reservation.
                isPendingAccount = false;
                login();
            }
        }

        @Override
        public void onScheduleCinemaNotAvailable() {
            showMovieNotAvailableOnCinema();
        }
    };

    @Override
    protected void onLoginSuccess() {
        // The ticket selector is started before the inherited handling runs.
        if(isPendingReserve){
            Intent i = new Intent(MovieActivity.this, TicketSelectorActivity.class);
            startActivity(i);
        }

        super.onLoginSuccess();
    }

    protected void showMovieNotAvailableOnCinema() {
        // Relies on currentCinema having been set through onCinemaDialogItemClick before the
        // schedule reports a missing film.
        String cinema = currentCinema.getName().toUpperCase();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setMessage("LA PELICULA SELECCIONADA NO ESTA DISPONIBLE EN " + cinema +
                ", SI CONTINUA DEBE SELECCIONAR OTRO CINE.");
        builder.setTitle("NO DISPONIBLE");
        // Continuing reopens the cinema picker; cancelling closes the whole screen.
        builder.setPositiveButton("CONTINUAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onCinemaClick(null);
            }
        });
        builder.setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    @Override
    public void onCinemaDialogItemClick(Cinema cinema) {
        currentCinema = cinema;
        // The schedule view gets the cinema here, which in onCreate happens before its film is set
        // when the cinema came as an extra.
        scheduleView.setCinema(currentCinema);
        // update button
        cinemaButton.setText(currentCinema.getName());
        cinemaButton.setBackgroundResource(R.drawable.background_selector_active_button);
        cinemaButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }
}
