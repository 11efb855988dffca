/*
 * Looks up LoyaltyHistoryActivity's four views in its layout and writes them into its fields;
 * unbind nulls them again and throws if run a second time.
 */
package com.melvitec.cinemark.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontTextView;

public class LoyaltyHistoryActivity_ViewBinding implements Unbinder {
  private LoyaltyHistoryActivity target;

  @UiThread
  public LoyaltyHistoryActivity_ViewBinding(LoyaltyHistoryActivity target) {
    // The activity's window decor view is the root searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoyaltyHistoryActivity_ViewBinding(LoyaltyHistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the expected type.
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.user_list_empty, "field 'emptyText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_history, "field 'recyclerView'", RecyclerView.class);
    target.summaryPoints = Utils.findRequiredViewAsType(source, R.id.points_summary, "field 'summaryPoints'", FontTextView.class);
    target.expirePoints = Utils.findRequiredViewAsType(source, R.id.points_expire, "field 'expirePoints'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoyaltyHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // No click handlers were attached, so unbind only has fields to clear.
    target.emptyText = null;
    target.recyclerView = null;
    target.summaryPoints = null;
    target.expirePoints = null;
  }
}
