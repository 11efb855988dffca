/*
 * Connects LoginActivity's two text fields and remember switch to the views in its layout and
 * routes the login and register buttons to onLoginClick and onRegisterClick; unbind reverses this
 * and may run only once.
 */
package com.melvitec.cinemark.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Holds the login button so unbind can detach its listener; the next field does the same for the
   * register button.
   */
  private View view2131230773;

  private View view2131231014;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Without an explicit root, views are looked up in the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of another type, throws at bind time instead of failing later.
    target.userField = Utils.findRequiredViewAsType(source, R.id.edit_username, "field 'userField'", EditText.class);
    target.passField = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'passField'", EditText.class);
    target.rememberSwitch = Utils.findRequiredViewAsType(source, R.id.login_remember, "field 'rememberSwitch'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.button_login, "method 'onLoginClick'");
    view2131230773 = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap does
    // not start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_button, "method 'onRegisterClick'");
    view2131231014 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userField = null;
    target.passField = null;
    target.rememberSwitch = null;

    view2131230773.setOnClickListener(null);
    view2131230773 = null;
    view2131231014.setOnClickListener(null);
    view2131231014 = null;
  }
}
