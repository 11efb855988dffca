/*
 * Connects MainActivity's annotated fields to views from its layout and routes clicks on the two
 * picker buttons to their handler methods. The constructor looks up each id as required, casts it
 * to the field's type and keeps the button views so unbind can detach their listeners. unbind
 * clears the fields and may run only once.
 */
package com.melvitec.cinemark;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View cinemaButtonView;
  private View movieButtonView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches from the window's decor view, so the content view must already be set, as onCreate
    // does before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and method; it is used in the error raised when the view is
    // missing or of the wrong type.
    view = Utils.findRequiredView(source, R.id.button_cinema, "field 'cinemaButton' and method 'onCinemaClick'");
    target.cinemaButton = Utils.castView(view, R.id.button_cinema, "field 'cinemaButton'", Button.class);
    cinemaButtonView = view;
    // The debouncing listener ignores a click that follows another before the main thread has
    // moved on, so a quick double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCinemaClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_movie, "field 'movieButton' and method 'onFilmClick'");
    target.movieButton = Utils.castView(view, R.id.button_movie, "field 'movieButton'", Button.class);
    movieButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFilmClick(clickedView);
      }
    });
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", LinearLayout.class);
    target.highlightsPager = Utils.findRequiredViewAsType(source, R.id.highlights_layout, "field 'highlightsPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails here instead of writing to already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cinemaButton = null;
    target.movieButton = null;
    target.mainContainer = null;
    target.highlightsPager = null;

    // Removing the listeners drops their reference to the activity.
    cinemaButtonView.setOnClickListener(null);
    cinemaButtonView = null;
    movieButtonView.setOnClickListener(null);
    movieButtonView = null;
  }
}
