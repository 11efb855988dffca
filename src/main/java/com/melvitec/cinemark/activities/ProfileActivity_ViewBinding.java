/*
 * Connects a ProfileActivity to its layout. The constructor looks up each annotated field by id,
 * casts it to its declared type, and attaches debounced click listeners that forward to the
 * activity's three handlers. The clicked views are kept in fields so unbind can detach their
 * listeners. Unbind also nulls every injected field and may run only once.
 */
package com.melvitec.cinemark.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontButton;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  /**
   * These views are held only so unbind can remove their listeners, each of which captures the
   * target activity.
   */
  private View loyaltyButtonView;
  private View historyButtonView;
  private View closeSessionButtonView;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is missing or the view
    // has the wrong type.
    target.userName = Utils.findRequiredViewAsType(source, R.id.account_user_name, "field 'userName'", TextView.class);
    target.userPoints = Utils.findRequiredViewAsType(source, R.id.account_points, "field 'userPoints'", TextView.class);
    target.nameField = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'nameField'", EditText.class);
    target.surnameField = Utils.findRequiredViewAsType(source, R.id.profile_surname, "field 'surnameField'", EditText.class);
    target.birthdayField = Utils.findRequiredViewAsType(source, R.id.profile_birthday, "field 'birthdayField'", EditText.class);
    target.telField = Utils.findRequiredViewAsType(source, R.id.profile_tel, "field 'telField'", EditText.class);
    target.addressField = Utils.findRequiredViewAsType(source, R.id.profile_addr, "field 'addressField'", EditText.class);
    target.provinceField = Utils.findRequiredViewAsType(source, R.id.profile_province, "field 'provinceField'", EditText.class);
    target.cityField = Utils.findRequiredViewAsType(source, R.id.profile_city, "field 'cityField'", EditText.class);
    target.zipField = Utils.findRequiredViewAsType(source, R.id.profile_zip, "field 'zipField'", EditText.class);
    target.emailField = Utils.findRequiredViewAsType(source, R.id.profile_email, "field 'emailField'", EditText.class);
    target.dniField = Utils.findRequiredViewAsType(source, R.id.profile_dni, "field 'dniField'", EditText.class);
    target.typeField = Utils.findRequiredViewAsType(source, R.id.profile_member_type, "field 'typeField'", EditText.class);
    target.cineFanCardNumber = Utils.findRequiredViewAsType(source, R.id.profile_cinefan_cardnumber, "field 'cineFanCardNumber'", EditText.class);
    target.cinemaField = Utils.findRequiredViewAsType(source, R.id.profile_cinema, "field 'cinemaField'", EditText.class);
    // The loyalty button is both an injected field and a click source, so the view is found once,
    // cast for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.button_loyalty_history, "field 'loyaltyButton' and method 'onLoyaltyButtonClick'");
    target.loyaltyButton = Utils.castView(view, R.id.button_loyalty_history, "field 'loyaltyButton'", FontButton.class);
    loyaltyButtonView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not start the
    // loyalty history screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLoyaltyButtonClick(clicked);
      }
    });
    // This button and the close-session button have handlers but no fields, so only their views
    // are kept.
    view = Utils.findRequiredView(source, R.id.button_profile_history, "method 'onHistoryClick'");
    historyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onHistoryClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_close_session, "method 'onCloseSession'");
    closeSessionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseSession(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to views it no longer owns once unbound.
    target.userName = null;
    target.userPoints = null;
    target.nameField = null;
    target.surnameField = null;
    target.birthdayField = null;
    target.telField = null;
    target.addressField = null;
    target.provinceField = null;
    target.cityField = null;
    target.zipField = null;
    target.emailField = null;
    target.dniField = null;
    target.typeField = null;
    target.cineFanCardNumber = null;
    target.cinemaField = null;
    target.loyaltyButton = null;

    // Removing the listeners breaks the link from these views back to the activity, since each
    // listener captured the target.
    loyaltyButtonView.setOnClickListener(null);
    loyaltyButtonView = null;
    historyButtonView.setOnClickListener(null);
    historyButtonView = null;
    closeSessionButtonView.setOnClickListener(null);
    closeSessionButtonView = null;
  }
}
