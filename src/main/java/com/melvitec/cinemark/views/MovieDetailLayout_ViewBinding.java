/*
 * Links a MovieDetailLayout to its views and click handlers. The constructor finds each view by
 * id, and for the trailer and more buttons it also installs listeners that call onTrailerClick and
 * toggleDescription. References to those two clicked views are kept only so unbind can detach
 * their listeners. unbind nulls the layout's fields and throws if called a second time.
 */
package com.melvitec.cinemark.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;

public class MovieDetailLayout_ViewBinding implements Unbinder {
  private MovieDetailLayout target;

  /**
   * Held here so unbind can remove the listener even after the layout's own fields have been
   * nulled.
   */
  private View trailerButtonView;
  private View viewMoreButtonView;

  @UiThread
  public MovieDetailLayout_ViewBinding(MovieDetailLayout target) {
    this(target, target);
  }

  @UiThread
  public MovieDetailLayout_ViewBinding(final MovieDetailLayout target, View source) {
    this.target = target;

    View view;
    target.movieTitle = Utils.findRequiredViewAsType(source, R.id.movie_title, "field 'movieTitle'", TextView.class);
    target.movieDescription = Utils.findRequiredViewAsType(source, R.id.movie_description, "field 'movieDescription'", TextView.class);
    target.poster = Utils.findRequiredViewAsType(source, R.id.poster, "field 'poster'", ImageView.class);
    target.movieInfo = Utils.findRequiredViewAsType(source, R.id.movie_info, "field 'movieInfo'", TextView.class);
    target.movieRating = Utils.findRequiredViewAsType(source, R.id.movie_rating, "field 'movieRating'", TextView.class);
    // Found as a plain View first, so the same object can be cast into the field and also given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.button_trailer, "field 'trailerButton' and method 'onTrailerClick'");
    target.trailerButton = Utils.castView(view, R.id.button_trailer, "field 'trailerButton'", LinearLayout.class);
    trailerButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself, which
    // filters out rapid repeat taps on the button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTrailerClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_more, "field 'viewMoreButton' and method 'toggleDescription'");
    target.viewMoreButton = Utils.castView(view, R.id.button_more, "field 'viewMoreButton'", AppCompatButton.class);
    viewMoreButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toggleDescription(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieDetailLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.movieTitle = null;
    target.movieDescription = null;
    target.poster = null;
    target.movieInfo = null;
    target.movieRating = null;
    target.trailerButton = null;
    target.viewMoreButton = null;

    // Removing the listeners stops later clicks from calling into a layout whose view fields are
    // now null.
    trailerButtonView.setOnClickListener(null);
    trailerButtonView = null;
    viewMoreButtonView.setOnClickListener(null);
    viewMoreButtonView = null;
  }
}
