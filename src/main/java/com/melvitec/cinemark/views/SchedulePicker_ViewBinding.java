/*
 * Links a SchedulePicker to its three child views, looked up by resource id and cast to their
 * declared types, and sets them back to null on unbind; a second unbind throws
 * IllegalStateException.
 */
package com.melvitec.cinemark.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;

public class SchedulePicker_ViewBinding implements Unbinder {
  private SchedulePicker target;

  @UiThread
  public SchedulePicker_ViewBinding(SchedulePicker target) {
    // The picker itself is searched for its children.
    this(target, target);
  }

  @UiThread
  public SchedulePicker_ViewBinding(SchedulePicker target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the inflated row or the view has another type,
    // so the row layout must contain all three ids.
    target.features = Utils.findRequiredViewAsType(source, R.id.features, "field 'features'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.schedule_picker_recycler, "field 'recyclerView'", RecyclerView.class);
    target.langTextView = Utils.findRequiredViewAsType(source, R.id.feature_language, "field 'langTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchedulePicker target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.features = null;
    target.recyclerView = null;
    target.langTextView = null;
  }
}
