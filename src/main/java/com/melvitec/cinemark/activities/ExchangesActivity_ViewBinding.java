/*
 * Connects ExchangesActivity's five bound layout and text fields to views found by id and clears
 * them in unbind. No listeners are attached, so unbind only nulls fields. Like the other bindings,
 * it marks itself spent by clearing target and throws if unbind is called again.
 */
package com.melvitec.cinemark.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;

public class ExchangesActivity_ViewBinding implements Unbinder {
  private ExchangesActivity target;

  @UiThread
  public ExchangesActivity_ViewBinding(ExchangesActivity target) {
    // With the decor view as root, setContentView must have run first, as onCreate does before
    // ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangesActivity_ViewBinding(ExchangesActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the layout or the view is not of the stated
    // class, and the message names the field.
    target.pickerContainer = Utils.findRequiredViewAsType(source, R.id.tickets_picker_container, "field 'pickerContainer'", LinearLayout.class);
    target.moviesContainer = Utils.findRequiredViewAsType(source, R.id.movies_picker_container, "field 'moviesContainer'", LinearLayout.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.account_user_name, "field 'userName'", TextView.class);
    target.userPoints = Utils.findRequiredViewAsType(source, R.id.account_points, "field 'userPoints'", TextView.class);
    target.exchangeDetails = Utils.findRequiredViewAsType(source, R.id.exchange_details_layout, "field 'exchangeDetails'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickerContainer = null;
    target.moviesContainer = null;
    target.userName = null;
    target.userPoints = null;
    target.exchangeDetails = null;
  }
}
