/*
 * Movie detail panel filled by setFilm from a Film. It shows a title, a description cut to 200
 * characters with a toggle button, a poster, and either a rating plus a credits block or neither.
 * Both button handlers read the Film kept by setFilm, so setFilm must be called before either is
 * clicked. descriptionExpanded is the state shared by setFilm and toggleDescription.
 */
package com.melvitec.cinemark.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.R;
import com.melvitec.cinemark.activities.PlayerActivity;
import com.melvitec.cinemark.model.Film;
import com.melvitec.cinemark.utils.Constants;
import com.squareup.picasso.Picasso;

public class MovieDetailLayout extends RelativeLayout {

    private Film film;

    @BindView(R.id.movie_title)
    TextView movieTitle;
    @BindView(R.id.movie_description)
    TextView movieDescription;
    @BindView(R.id.poster)
    ImageView poster;
    @BindView(R.id.movie_info)
    TextView movieInfo;
    @BindView(R.id.movie_rating)
    TextView movieRating;
    @BindView(R.id.button_trailer)
    LinearLayout trailerButton;
    @BindView(R.id.button_more)
    AppCompatButton viewMoreButton;

    boolean descriptionExpanded = false;

    public MovieDetailLayout(Context context) {
        super(context);
    }

    public MovieDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public MovieDetailLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @OnClick(R.id.button_trailer)
    public void onTrailerClick(View v) {
        // Trailer order: the first URL opens in PlayerActivity; otherwise the second URL goes to
        // whichever app handles ACTION_VIEW for it; if both are null or empty, a toast says no
        // trailer is available.
        if (film.getURLTrailerAmazon() != null && !film.getURLTrailerAmazon().equals("")) {
            Intent intent = new Intent(getContext(), PlayerActivity.class);
            intent.putExtra(PlayerActivity.EXTRA_URL, film.getURLTrailerAmazon());
            getContext().startActivity(intent);

        } else if (film.getURLTrailerYoutube() != null && !film.getURLTrailerYoutube().equals("")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(film.getURLTrailerYoutube()));
            getContext().startActivity(intent);

        } else {
            Toast.makeText(getContext(), "Trailer no disponible", Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.button_more)
    public void toggleDescription(View v) {
        if (descriptionExpanded) {
            // Only reachable for descriptions over 200 characters, because setFilm hides the
            // button otherwise, so substring cannot run past the end.
            movieDescription.setText(film.getDescription().substring(0, 200) + "...");
            descriptionExpanded = false;
            viewMoreButton.setText("VER MÁS");
        } else {
            movieDescription.setText(film.getDescription());
            descriptionExpanded = true;
            viewMoreButton.setText("VER MENOS");
        }
    }

    public void setFilm(Film film){

        this.film = film;

        ButterKnife.bind(this);

        // A NullPointerException from any missing Film value stops the filling at that point and
        // is swallowed, leaving the later views unchanged.
        try{
            movieTitle.setText(film.getName());
            // Example: a 250-character description shows its first 200 characters plus "...", and
            // the button expands it to all 250.
            if (film.getDescription().length() > 200){
                movieDescription.setText(film.getDescription().substring(0, 200) + "...");
                descriptionExpanded = false;
            }
            else{
                movieDescription.setText(film.getDescription());
                viewMoreButton.setVisibility(GONE);
            }
            // Loaded through the application context rather than this view's context.
            Picasso.with(CoreApplication.getAppContext())
                    .load(film.getURLPoster())
                    .into(poster);

            // For a film whose rating equals RATING_OPENING, both the rating and the credits text
            // are hidden.
            if (!film.getRating().equals(Constants.RATING_OPENING)){
                movieRating.setText(film.getRating());
                movieInfo.setText("Género: " + film.getCategory() + "\nDuración: " + film.getDuration() + "m\nDirector: " +
                        film.getDirector() + "\nActores: " + film.getActors());
            }else{
                movieRating.setVisibility(GONE);
                movieInfo.setVisibility(GONE);
            }
        } catch (NullPointerException e) {
        }
    }

    public Film getFilm(){
        return film;
    }
}
