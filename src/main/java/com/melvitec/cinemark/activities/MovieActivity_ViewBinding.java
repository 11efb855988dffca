/*
 * Binds MovieActivity's schedule, detail layout, two buttons and banner pager to its layout and
 * routes taps on the cinema button to onCinemaClick; unbind clears them all, detaches that
 * listener, and throws if repeated.
 */
package com.melvitec.cinemark.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.MovieDetailLayout;
import com.melvitec.cinemark.views.ScheduleView;

public class MovieActivity_ViewBinding implements Unbinder {
  private MovieActivity target;

  private View view2131230769;

  @UiThread
  public MovieActivity_ViewBinding(MovieActivity target) {
    // The activity's window decor view is the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MovieActivity_ViewBinding(final MovieActivity target, View source) {
    this.target = target;

    View view;
    target.scheduleView = Utils.findRequiredViewAsType(source, R.id.schedule, "field 'scheduleView'", ScheduleView.class);
    target.movieDetail = Utils.findRequiredViewAsType(source, R.id.movie_detail_layout, "field 'movieDetail'", MovieDetailLayout.class);
    target.movieButton = Utils.findRequiredViewAsType(source, R.id.button_movie, "field 'movieButton'", Button.class);
    // The cinema button is both a field and a click target, so it is found once untyped, then cast
    // for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.button_cinema, "field 'cinemaButton' and method 'onCinemaClick'");
    target.cinemaButton = Utils.castView(view, R.id.button_cinema, "field 'cinemaButton'", Button.class);
    view2131230769 = view;
    // Debouncing drops a tap that follows another too quickly, which keeps rapid taps from opening
    // several cinema dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCinemaClick(p0);
      }
    });
    target.bannersPager = Utils.findRequiredViewAsType(source, R.id.banners_layout, "field 'bannersPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scheduleView = null;
    target.movieDetail = null;
    target.movieButton = null;
    target.cinemaButton = null;
    target.bannersPager = null;

    // Only the cinema button had a listener, so it is the one view to detach.
    view2131230769.setOnClickListener(null);
    view2131230769 = null;
  }
}
