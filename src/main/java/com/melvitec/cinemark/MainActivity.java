/*
 * Builds the home screen as a billboard of film rows, a rotating highlights pager and two picker
 * buttons, one for cinema and one for film. onCreate reads an optional billboard filter from the
 * launching intent. loadMovies then fills the container from application-wide data; with a filter,
 * only the filtered row is shown and the pickers and pager are hidden. The two choices live in
 * currentCinema and currentFilm. Picking a film with no cinema opens the cinema dialog, and once
 * both are set, or the film carries the opening rating, showFilm launches the film screen and
 * clears both choices.
 */
package com.melvitec.cinemark;

import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvitec.cinemark.activities.BaseActivity;
import com.melvitec.cinemark.activities.MovieActivity;
import com.melvitec.cinemark.activities.WebActivity;
import com.melvitec.cinemark.adapters.HighlightsAdapter;
import com.melvitec.cinemark.fragments.dialogs.CinemasDialogFragment;
import com.melvitec.cinemark.fragments.dialogs.FilmsDialogFragment;
import com.melvitec.cinemark.model.BillboardItem;
import com.melvitec.cinemark.model.Cinema;
import com.melvitec.cinemark.model.Film;
import com.melvitec.cinemark.model.Highlights;
import com.melvitec.cinemark.utils.Constants;
import com.melvitec.cinemark.views.BillboardRowLayout;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements CinemasDialogFragment.CinemasDialogListener,
        FilmsDialogFragment.FilmDialogListener {

    public static String EXTRA_FILTER = "EXTRA_FILTER";
    /**
     * Intent extra holding a serializable BillboardItem whose tag ids restrict which films the
     * billboard row shows.
     */
    public static String EXTRA_FILTER_BILLBOARD = "EXTRA_FILTER_BILLBOARD";

    @BindView(R.id.button_cinema)
    Button cinemaButton;
    @BindView(R.id.button_movie)
    Button movieButton;
    @BindView(R.id.main_container)
    LinearLayout mainContainer;
    @BindView(R.id.highlights_layout)
    ViewPager highlightsPager;

    BillboardItem billboardFilter;
    /**
     * Current picker selections; each assignment is followed by the matching update method so the
     * button text and style stay in step, and showFilm resets both to null.
     */
    Cinema currentCinema;
    Film currentFilm;
    /**
     * Created only when highlights exist, so it stays null in filtered mode and whenever highlight
     * data is missing, which is why onDestroy checks it.
     */
    Handler highlightsHandler;
    boolean isHome = true;

    // Advances the highlights carousel every 5 seconds, wrapping back to the first page.
    private Runnable highlightsRunnable = new Runnable() {

        @Override
        public void run() {

            // Wraps at the adapter count: with 4 pages, moving on from page 3 gives pos 4, which
            // is reset to 0.
            int pos = highlightsPager.getCurrentItem() + 1;

            if (pos == highlightsPager.getAdapter().getCount()) {
                pos = 0;
            }

            highlightsPager.setCurrentItem(pos, true);
            // Reposts itself, so the cycle keeps running until onDestroy removes the callback.
            highlightsHandler.postDelayed(highlightsRunnable, Constants.MAIN_HIGHLIGHTS_SLIDE_TIME);
        }
    };

    HighlightsAdapter.OnHighlightAction highlightListener = new HighlightsAdapter.OnHighlightAction() {
        @Override
        public void onHighlightButtonClick(Highlights highlight) {

            String action = highlight.getButtonAction();

            // A missing action or a bare "#" means the highlight button does nothing.
            if(action == null || action.equals("#")) return;

            // Film links are resolved locally: "/pelicula/some-film" keeps the last path segment
            // and turns hyphens into spaces, giving "some film", which is looked up by name; no
            // match means nothing opens.
            if(action.startsWith("/pelicula/")){

                String filmName = action.substring(action.lastIndexOf("/") + 1).replace("-", " ");

                Film film = CoreApplication.getAppContext().getFilmByName(filmName);

                if (film != null) showFilm(film);
            }
            else {

                // Any other action is treated as a site path, appended to the site origin with an
                // App query flag and opened in WebActivity with login disabled.
                String url = "https://www.cinemas.example".concat(action).concat("?App=1");

                Intent intent = new Intent(MainActivity.this, WebActivity.class);
                intent.putExtra(WebActivity.EXTRA_URL, url);
                intent.putExtra(WebActivity.EXTRA_ALLOW_LOGIN, false);

                startActivity(intent);
            }
        }
    };

    BillboardRowLayout.OnBillboardRowClick billboardListener = new BillboardRowLayout.OnBillboardRowClick() {
        @Override
        public void onBillboardRowItemClick(Film selectedItem, int category) {
            // Row clicks take the same path as a film picked in the dialog, so the category
            // argument is not used.
            onFilmDialogItemClick(selectedItem);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        showActionBar();
        billboardFilter = (BillboardItem)getIntent().getSerializableExtra(EXTRA_FILTER_BILLBOARD);

        // A filter whose first tag id is 1, the same tag loadMovies uses for the unfiltered row,
        // is dropped so the full home screen is built instead.
        if(billboardFilter != null && billboardFilter.getJsonTagsId().get(0) == 1) billboardFilter = null;

        // Runs after the filter is settled, because loadMovies decides from it which rows and
        // controls appear.
        loadMovies();
        queryLocation();
        CoreApplication.getAppContext().checkVersion(this);
    }

    @Override
    protected void onLocationUpdated(Location location) {
        super.onLocationUpdated(location);
    }

    @Override
    protected void onDestroy() {
        // The carousel stops with its screen, so the runnable no longer holds it.
        if (highlightsHandler != null) highlightsHandler.removeCallbacks(highlightsRunnable);
        super.onDestroy();
    }

    private void preselectCinema() {

        currentCinema = CoreApplication.getAppContext().getPreferredCinema();
        updateSelectedCinema();
    }

    @OnClick(R.id.button_cinema)
    public void onCinemaClick(View view) {

        CinemasDialogFragment cinemaFragment = new CinemasDialogFragment();
        cinemaFragment.setCancelable(true);

        // With a film already chosen, the dialog is limited to the cinemas showing it; otherwise
        // no list is passed.
        if(currentFilm != null) cinemaFragment.setCinemas(currentFilm.getCinemasList());

        cinemaFragment.show(getSupportFragmentManager(), "cinemas");
    }

    @OnClick(R.id.button_movie)
    public void onFilmClick(View view) {

        FilmsDialogFragment filmFragment = new FilmsDialogFragment();
        filmFragment.setCancelable(true);

        // Likewise the film list is limited to the chosen cinema's billboard when a cinema is set.
        if(currentCinema != null)
            filmFragment.setFilms(CoreApplication.getAppContext().getBillboard().getFilmsForCinema(currentCinema.getId()));

        filmFragment.show(getSupportFragmentManager(), "films");
    }

    private void loadMovies() {

        // The billboard is checked before the getters below are read; each NullPointerException
        // catch leaves out only the row whose data is missing.
        CoreApplication.getAppContext().checkBillboardIntegrity();

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);

        // Screen width in pixels sizes every row and the highlights pager.
        int width = size.x;

        BillboardRowLayout billboardRow = (BillboardRowLayout)LayoutInflater.from(this).inflate(R.layout.view_billboard_row, mainContainer, false);

        ArrayList<Film> filmsToShow = new ArrayList<>();

        if(billboardFilter == null){

            try{
                filmsToShow.addAll(CoreApplication.getAppContext().getFilmsByTagId(1));
            } catch (NullPointerException ne){}
        }
        else{

            // Films from each filter tag are appended in tag order, with no removal of repeats
            // across tags.
            for (int filterId : billboardFilter.getJsonTagsId()) {

                try{
                    filmsToShow.addAll(CoreApplication.getAppContext().getFilmsByTagId(filterId));
                } catch (NullPointerException ne){}
            }
        }

        // An empty result adds no row, so a title never appears without films.
        if(filmsToShow.size() > 0){

            String itemTitle = (billboardFilter != null) ? billboardFilter.getTitle() : "TODAS LAS PELICULAS";

            mainContainer.addView(billboardRow);

            // The main row and the coming-soon row get distinct category values that are handed
            // back to the click listener.
            billboardRow.setCategory(1);
            billboardRow.setItems(filmsToShow, itemTitle, width);
            billboardRow.setOnBillboardRowClick(billboardListener);
        }

        if(billboardFilter == null){

            try {

                ArrayList<Film> itemsToShow = CoreApplication.getAppContext().getBillboard().getComingSoonFilms();

                // A null coming-soon list skips that row entirely.
                if (itemsToShow != null) {

                    billboardRow = (BillboardRowLayout) LayoutInflater.from(this).inflate(R.layout.view_billboard_row, mainContainer, false);
                    billboardRow.setCategory(-1);

                    mainContainer.addView(billboardRow);
                    billboardRow.setItems(itemsToShow, "PROXIMAMENTE", width);
                    billboardRow.setOnBillboardRowClick(billboardListener);
                }
            } catch (NullPointerException ne) {}

            try {

                ArrayList<Highlights> highlights = CoreApplication.getAppContext().getBillboard().getHighlights();

                if (highlights != null) {

                    // Pager height follows a fixed width-to-height ratio: a 1080 px wide screen
                    // gives round(1080 / 3.29) = 328 px.
                    final int highlightsHeight = Math.round(width / 3.29f);

                    HighlightsAdapter highlightAdapter = new HighlightsAdapter(this, highlights, width, highlightsHeight);
                    highlightAdapter.setOnHighlightActionListener(highlightListener);
                    highlightsPager.setAdapter(highlightAdapter);
                    highlightsPager.setLayoutParams(new LinearLayout.LayoutParams(width, highlightsHeight));

                    // A Handler built here, during onCreate, posts to the main thread, so the
                    // runnable changes the pager on the UI thread.
                    highlightsHandler = new Handler();
                    highlightsHandler.postDelayed(highlightsRunnable, Constants.MAIN_HIGHLIGHTS_SLIDE_TIME);
                }
            }
            catch (NullPointerException ne){}
        }
        else{

            // In filtered mode only the billboard row remains visible.
            cinemaButton.setVisibility(View.GONE);
            movieButton.setVisibility(View.GONE);
            highlightsPager.setVisibility(View.GONE);
        }
    }

    private void showFilm(Film film){

        Intent activityIntent = new Intent(this, MovieActivity.class);
        activityIntent.putExtra(MovieActivity.EXTRA_FILM, film);
        // The cinema id is added only when a cinema is chosen; a film with the opening rating can
        // be opened without one.
        if(currentCinema != null) activityIntent.putExtra(MovieActivity.EXTRA_CINEMA, currentCinema.getId());
        startActivity(activityIntent);

        // Both selections are cleared after launching, so returning to this screen shows the empty
        // prompts again.
        currentFilm = null;
        updateSelectedFilm();

        currentCinema = null;
        updateSelectedCinema();
    }

    @Override
    public void onCinemaDialogItemClick(Cinema selectedItem) {
        currentCinema = selectedItem;
        updateSelectedCinema();

        // A cinema chosen after a film completes the pair and opens the film at once.
        if(currentFilm != null){
            showFilm(currentFilm);
        }
    }

    private void updateSelectedCinema(){
        // Selected state shows the name on the active background in the primary colour; otherwise
        // the prompt text on the default background in the accent colour.
        if (currentCinema != null) {

            cinemaButton.setText(currentCinema.getName());
            cinemaButton.setBackgroundResource(R.drawable.background_selector_active_button);
            cinemaButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        else {
            cinemaButton.setText("SELECCIONE UN CINE");
            cinemaButton.setBackgroundResource(R.drawable.background_selector_button);
            cinemaButton.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        }
    }

    private void updateSelectedFilm(){
        if (currentFilm != null) {

            movieButton.setText(currentFilm.getName());
            movieButton.setBackgroundResource(R.drawable.background_selector_active_button);
            movieButton.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
        else {
            movieButton.setText("SELECCIONE UNA PELICULA");
            movieButton.setBackgroundResource(R.drawable.background_selector_button);
            movieButton.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        }
    }

    @Override
    public void onFilmDialogItemClick(Film selectedItem) {

        currentFilm = selectedItem;

        // A film with the opening rating skips the cinema step. Otherwise, with no cinema, the
        // cinema dialog opens while currentFilm is already set, so onCinemaDialogItemClick can
        // finish the flow; the null view is never read by onCinemaClick.
        if(currentCinema != null || currentFilm.getRating().equals(Constants.RATING_OPENING)){
            showFilm(currentFilm);
        }
        else{
            onCinemaClick(null);
        }
    }
}
