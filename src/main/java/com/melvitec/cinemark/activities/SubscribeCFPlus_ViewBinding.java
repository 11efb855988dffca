/*
 * Binds the three annotated view fields of SubscribeCFPlus by looking up their ids in a source
 * view. Utils.findRequiredViewAsType fails if a view is missing or has another type. unbind nulls
 * the same fields and clears the target, so a second call throws IllegalStateException.
 */
package com.melvitec.cinemark.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontButton;
import com.melvitec.cinemark.views.FontTextView;

public class SubscribeCFPlus_ViewBinding implements Unbinder {
  private SubscribeCFPlus target;

  @UiThread
  public SubscribeCFPlus_ViewBinding(SubscribeCFPlus target) {
    // The one-argument form searches the whole window decor view, so it must run after
    // setContentView, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubscribeCFPlus_ViewBinding(SubscribeCFPlus target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.register_root, "field 'rootLayout'", LinearLayout.class);
    target.registerButton = Utils.findRequiredViewAsType(source, R.id.button_register, "field 'registerButton'", FontButton.class);
    target.legendText = Utils.findRequiredViewAsType(source, R.id.register_legend, "field 'legendText'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeCFPlus target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.registerButton = null;
    target.legendText = null;
  }
}
