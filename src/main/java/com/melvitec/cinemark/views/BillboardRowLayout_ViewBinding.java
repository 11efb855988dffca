/*
 * Connects BillboardRowLayout's label and grid fields to the views with ids label and grid_layout
 * under a source view, and clears both fields again on unbind.
 */
package com.melvitec.cinemark.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;

public class BillboardRowLayout_ViewBinding implements Unbinder {
  private BillboardRowLayout target;

  @UiThread
  public BillboardRowLayout_ViewBinding(BillboardRowLayout target) {
    this(target, target);
  }

  @UiThread
  public BillboardRowLayout_ViewBinding(BillboardRowLayout target, View source) {
    this.target = target;

    // This fails if either view is missing or has another type, so the row layout must contain
    // both views.
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", FontTextView.class);
    target.grid = Utils.findRequiredViewAsType(source, R.id.grid_layout, "field 'grid'", GridLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BillboardRowLayout target = this.target;
    // unbind can run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label = null;
    target.grid = null;
  }
}
