/*
 * Connects DrawerMenuView's layout and button fields to views found by id under a source view, and
 * gives fifteen buttons click listeners that call the matching handler on the target. Each
 * clickable view is also kept in its own field, so unbind can remove every listener after nulling
 * the target's fields. The one-argument constructor uses the drawer itself as the source.
 */
package com.melvitec.cinemark.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;

public class DrawerMenuView_ViewBinding implements Unbinder {
  private DrawerMenuView target;

  /**
   * Each view field keeps one button found in the constructor so unbind can remove its listener.
   * Which button a field holds is shown only by the assignments in the constructor.
   */
  private View view2131230952;

  private View view2131230943;

  private View view2131230939;

  private View view2131230950;

  private View view2131230951;

  private View view2131230947;

  private View view2131230948;

  private View view2131230949;

  private View view2131230953;

  private View view2131230944;

  private View view2131230945;

  private View view2131230946;

  private View view2131230940;

  private View view2131230941;

  private View view2131230942;

  @UiThread
  public DrawerMenuView_ViewBinding(DrawerMenuView target) {
    // With the drawer as its own source, all lookups search the drawer's inflated children.
    this(target, target);
  }

  @UiThread
  public DrawerMenuView_ViewBinding(final DrawerMenuView target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if its id is missing or the view has another type, so the drawer layout
    // must contain all of these views.
    target.billboardOptionsLayout = Utils.findRequiredViewAsType(source, R.id.menu_billboard_options, "field 'billboardOptionsLayout'", LinearLayout.class);
    target.moviesSideMenu = Utils.findRequiredViewAsType(source, R.id.sidemenu_movies, "field 'moviesSideMenu'", LinearLayout.class);
    target.cinefanSideMenu = Utils.findRequiredViewAsType(source, R.id.sidemenu_cinefan, "field 'cinefanSideMenu'", LinearLayout.class);
    target.candySideMenu = Utils.findRequiredViewAsType(source, R.id.sidemenu_candy, "field 'candySideMenu'", LinearLayout.class);
    // The three tab buttons are both fields and click targets, so one lookup feeds both the cast
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.menu_button_movies, "field 'moviesButton' and method 'onMoviesButtonClick'");
    target.moviesButton = Utils.castView(view, R.id.menu_button_movies, "field 'moviesButton'", FontButton.class);
    view2131230952 = view;
    // The debouncing listener drops taps on any debounced view until the main thread runs the
    // re-enable posted by the previous tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoviesButtonClick(p0);
      }
    });
    // The cinefan tab follows the same pairing. Its handler shows the cinefan submenu and hides
    // the other two.
    view = Utils.findRequiredView(source, R.id.menu_button_cinefan, "field 'cinefanButton' and method 'onCinefanButtonClick'");
    target.cinefanButton = Utils.castView(view, R.id.menu_button_cinefan, "field 'cinefanButton'", FontButton.class);
    view2131230943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCinefanButtonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_button_candy, "field 'candyButton' and method 'onCandyButtonClick'");
    target.candyButton = Utils.castView(view, R.id.menu_button_candy, "field 'candyButton'", FontButton.class);
    view2131230939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCandyButtonClick(p0);
      }
    });
    // From here on the buttons are click targets only. No target field holds them, and each one
    // passes its own view to onOptionClick, so the listener can identify it by view id.
    view = Utils.findRequiredView(source, R.id.menu_button_complejos, "method 'onOptionClick'");
    view2131230950 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_button_formatos, "method 'onOptionClick'");
    view2131230951 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionClick(p0);
      }
    });
    // The cinefan option buttons start here. Like the others, they differ only in the id the
    // listener receives.
    view = Utils.findRequiredView(source, R.id.menu_button_cinefan_home, "method 'onOptionClick'");
    view2131230947 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_button_cinefan_how, "method 'onOptionClick'");
    view2131230948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_button_cinefan_plus, "method 'onOptionClick'");
    view2131230949 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_button_promos, "method 'onOptionClick'");
    view2131230953 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_button_cinefan_contests, "method 'onOptionClick'");
    view2131230944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_button_cinefan_exchanges, "method 'onOptionClick'");
    view2131230945 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_button_cinefan_faqs, "method 'onOptionClick'");
    view2131230946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionClick(p0);
      }
    });
    // The candy option buttons are wired last. A missing one fails only after all the earlier
    // listeners are already set.
    view = Utils.findRequiredView(source, R.id.menu_button_candy_home, "method 'onOptionClick'");
    view2131230940 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_button_candy_lounge, "method 'onOptionClick'");
    view2131230941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_button_candy_premium, "method 'onOptionClick'");
    view2131230942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawerMenuView target = this.target;
    // unbind can run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the seven view fields are nulled here, because the option buttons were never stored on
    // the target.
    target.billboardOptionsLayout = null;
    target.moviesSideMenu = null;
    target.cinefanSideMenu = null;
    target.candySideMenu = null;
    target.moviesButton = null;
    target.cinefanButton = null;
    target.candyButton = null;

    // view2131230952, view2131230943 and view2131230939 are the movies, cinefan and candy tabs.
    // Each has its listener removed so no tap reaches the drawer after unbind, and is then nulled
    // to drop the reference.
    view2131230952.setOnClickListener(null);
    view2131230952 = null;
    view2131230943.setOnClickListener(null);
    view2131230943 = null;
    view2131230939.setOnClickListener(null);
    view2131230939 = null;
    // The remaining twelve are the option buttons, from complejos through candy premium, detached
    // in the same order they were wired.
    view2131230950.setOnClickListener(null);
    view2131230950 = null;
    view2131230951.setOnClickListener(null);
    view2131230951 = null;
    view2131230947.setOnClickListener(null);
    view2131230947 = null;
    view2131230948.setOnClickListener(null);
    view2131230948 = null;
    view2131230949.setOnClickListener(null);
    view2131230949 = null;
    view2131230953.setOnClickListener(null);
    view2131230953 = null;
    view2131230944.setOnClickListener(null);
    view2131230944 = null;
    view2131230945.setOnClickListener(null);
    view2131230945 = null;
    view2131230946.setOnClickListener(null);
    view2131230946 = null;
    view2131230940.setOnClickListener(null);
    view2131230940 = null;
    view2131230941.setOnClickListener(null);
    view2131230941 = null;
    view2131230942.setOnClickListener(null);
    view2131230942 = null;
  }
}
