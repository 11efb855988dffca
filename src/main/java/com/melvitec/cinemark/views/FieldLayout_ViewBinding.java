/*
 * Connects a FieldLayout to its child views. The constructor looks up each view by id under a
 * source view, casts it, and stores it in the layout's fields; unbind later clears them. The
 * one-argument constructor uses the layout itself as the source.
 */
package com.melvitec.cinemark.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;

public class FieldLayout_ViewBinding implements Unbinder {
  private FieldLayout target;

  @UiThread
  public FieldLayout_ViewBinding(FieldLayout target) {
    this(target, target);
  }

  @UiThread
  public FieldLayout_ViewBinding(FieldLayout target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type.
    target.label = Utils.findRequiredViewAsType(source, R.id.field_label, "field 'label'", FontTextView.class);
    target.textField = Utils.findRequiredViewAsType(source, R.id.field_text, "field 'textField'", EditText.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.field_error, "field 'errorText'", FontTextView.class);
    target.buttonField = Utils.findRequiredViewAsType(source, R.id.field_button, "field 'buttonField'", FontButton.class);
    target.switchField = Utils.findRequiredViewAsType(source, R.id.field_switch, "field 'switchField'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FieldLayout target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label = null;
    target.textField = null;
    target.errorText = null;
    target.buttonField = null;
    target.switchField = null;
  }
}
