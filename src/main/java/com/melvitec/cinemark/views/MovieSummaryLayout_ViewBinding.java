/*
 * Links a MovieSummaryLayout to its ten child views and releases them again. The constructor looks
 * up each field by resource id inside a source view and casts it to the declared type; unbind sets
 * every field to null. ButterKnife.bind(this) in the layout resolves to this class and passes the
 * layout itself as the source. Each instance can be unbound only once.
 */
package com.melvitec.cinemark.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;

public class MovieSummaryLayout_ViewBinding implements Unbinder {
  /**
   * Held until unbind; becoming null is how a repeated unbind is detected.
   */
  private MovieSummaryLayout target;

  @UiThread
  public MovieSummaryLayout_ViewBinding(MovieSummaryLayout target) {
    // The layout itself is the view searched for its children.
    this(target, target);
  }

  @UiThread
  public MovieSummaryLayout_ViewBinding(MovieSummaryLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type, so the inflated XML must contain all ten ids.
    target.poster = Utils.findRequiredViewAsType(source, R.id.poster, "field 'poster'", ImageView.class);
    target.movieTitle = Utils.findRequiredViewAsType(source, R.id.movie_title, "field 'movieTitle'", TextView.class);
    target.movieRating = Utils.findRequiredViewAsType(source, R.id.movie_rating, "field 'movieRating'", TextView.class);
    target.movieVersion = Utils.findRequiredViewAsType(source, R.id.movie_version, "field 'movieVersion'", TextView.class);
    target.movieRoom = Utils.findRequiredViewAsType(source, R.id.movie_room, "field 'movieRoom'", TextView.class);
    target.movieDate = Utils.findRequiredViewAsType(source, R.id.movie_date, "field 'movieDate'", TextView.class);
    target.movieTime = Utils.findRequiredViewAsType(source, R.id.movie_time, "field 'movieTime'", TextView.class);
    target.movieOvernight = Utils.findRequiredViewAsType(source, R.id.movie_overnight, "field 'movieOvernight'", TextView.class);
    target.pickupTitle = Utils.findRequiredViewAsType(source, R.id.movie_summary_pickup, "field 'pickupTitle'", FontTextView.class);
    target.pickupCode = Utils.findRequiredViewAsType(source, R.id.movie_summary_pickup_code, "field 'pickupCode'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieSummaryLayout target = this.target;
    // A second unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.poster = null;
    target.movieTitle = null;
    target.movieRating = null;
    target.movieVersion = null;
    target.movieRoom = null;
    target.movieDate = null;
    target.movieTime = null;
    target.movieOvernight = null;
    target.pickupTitle = null;
    target.pickupCode = null;
  }
}
