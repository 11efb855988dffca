/*
 * Wires ContestRowView's four view fields to their ids and routes taps on button_contest to
 * onContestClick. unbind undoes both, and it can run only once.
 */
package com.melvitec.cinemark.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;

public class ContestRowView_ViewBinding implements Unbinder {
  private ContestRowView target;

  /**
   * Keeps the button view so that unbind can remove its click listener after the target's fields
   * are cleared.
   */
  private View view2131230771;

  @UiThread
  public ContestRowView_ViewBinding(ContestRowView target) {
    this(target, target);
  }

  @UiThread
  public ContestRowView_ViewBinding(final ContestRowView target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the view is missing or has another type.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.format_title, "field 'titleText'", FontTextView.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.format_description, "field 'descriptionText'", FontTextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.format_image, "field 'imageView'", ImageView.class);
    // One lookup serves both the button field and the click handler; castView then checks that the
    // view is a FontButton.
    view = Utils.findRequiredView(source, R.id.button_contest, "field 'button' and method 'onContestClick'");
    target.button = Utils.castView(view, R.id.button_contest, "field 'button'", FontButton.class);
    view2131230771 = view;
    // The debouncing listener drops taps on any debounced view until the main thread runs the
    // re-enable posted by the previous tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContestClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContestRowView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.descriptionText = null;
    target.imageView = null;
    target.button = null;

    // Removing the listener stops a later tap from calling onContestClick on a view whose bindings
    // are gone.
    view2131230771.setOnClickListener(null);
    view2131230771 = null;
  }
}
