/*
 * Fills a profile screen from the member held by the application: personal data fields, a
 * membership label derived from the loyalty level, the preferred cinema's name, and a points line
 * from the loyalty data. Views are injected by ButterKnife once the layout is set, and the data is
 * read once in onCreate. Three click handlers open the account history, open the loyalty history,
 * or clear the stored member and close the screen.
 */
package com.melvitec.cinemark.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvitec.cinemark.CoreApplication;
import com.melvitec.cinemark.R;
import com.melvitec.cinemark.model.LoyaltyMemberData;
import com.melvitec.cinemark.model.Member;
import com.melvitec.cinemark.utils.CinemaUtils;
import com.melvitec.cinemark.views.FontButton;

import java.util.Date;

public class ProfileActivity extends BaseActivity {
  @BindView(R.id.account_user_name) TextView userName;
  @BindView(R.id.account_points) TextView userPoints;

  @BindView(R.id.profile_name) EditText nameField;
  @BindView(R.id.profile_surname) EditText surnameField;
  @BindView(R.id.profile_birthday) EditText birthdayField;
  @BindView(R.id.profile_tel) EditText telField;
  @BindView(R.id.profile_addr) EditText addressField;
  @BindView(R.id.profile_province) EditText provinceField;
  @BindView(R.id.profile_city) EditText cityField;
  @BindView(R.id.profile_zip) EditText zipField;
  @BindView(R.id.profile_email) EditText emailField;
  @BindView(R.id.profile_dni) EditText dniField;
  @BindView(R.id.profile_member_type) EditText typeField;
  @BindView(R.id.profile_cinefan_cardnumber) EditText cineFanCardNumber;
  @BindView(R.id.profile_cinema) EditText cinemaField;
  @BindView(R.id.button_loyalty_history) FontButton loyaltyButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_profile);
    // Keeps the soft keyboard hidden when the screen opens, even though the form is built from
    // EditText fields.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    showSubActionBar();
    // Binding must come after setContentView, since the required views are looked up in the
    // inflated layout and a missing one makes the bind fail.
    ButterKnife.bind(this);

    // Expects a member to be stored; it is dereferenced below with no null check.
    Member member = CoreApplication.getAppContext().getMember();

    // The birth date arrives in the long format and is shown reformatted in the calendar format.
    Date date = CinemaUtils.parseDate(CinemaUtils.DATE_FORMAT_LONG, member.getDateOfBirth());
    String formattedDate = CinemaUtils.formatDate(CinemaUtils.DATE_FORMAT_CAL, date);

    nameField.setText(member.getFirstName());
    surnameField.setText(member.getLastName());
    birthdayField.setText(formattedDate);
    telField.setText(member.getMobilePhone());
    addressField.setText(member.getPostalAddress());
    // The second and third postal address lines fill the city and province fields respectively.
    cityField.setText(member.getPostalAddress2());
    provinceField.setText(member.getPostalAddress3());
    zipField.setText(member.getPostalCode());
    emailField.setText(member.getEmail());
    dniField.setText(member.getNationalId());

    // 0 Normal
    // 2 CineFan
    // 3 CineFan Plus
    if (member.getLoyaltyLevel() < 2) {
      // Levels below 2, including 1 which the list above does not name, count as Normal and hide
      // the loyalty history button. A level above 3 matches no branch and leaves the type field
      // and button as the layout defines them.
      typeField.setText("Normal");
      loyaltyButton.setVisibility(View.GONE);
    } else if (member.getLoyaltyLevel() == 2) {
      typeField.setText("Socio CineFAN");
    } else if (member.getLoyaltyLevel() == 3) {
      typeField.setText("Socio CineFAN+");
    }

    try {
      // Any exception from the lookup or from reading its name, such as a null result for an
      // unknown preference id, shows "---" instead.
      cinemaField.setText(CoreApplication.getAppContext()
          .getCinema(String.valueOf(member.getCinemaPreference())).getName());
    } catch (Exception nullCinema) {
      cinemaField.setText("---");
    }

    userName.setText(member.getFirstName() + " " + member.getLastName());

    // Without loyalty data the card number field is left as the layout defines it and only the
    // non-member message is shown.
    if (member.getLoyaltyData() != null) {
      LoyaltyMemberData loyalty = member.getLoyaltyData();
      try {
        cineFanCardNumber.setText(loyalty.getCardNumber());
      } catch (Exception nullCardNumber) {
        cineFanCardNumber.setText("---");
      }
      // Points appear only when the loyalty status is at least 1; for example, 120 points becomes
      // "120 Puntos CineFAN". A status of 0 or below shows the non-member message.
      if (loyalty.getLoyaltyStatus() >= 1) {
        userPoints.setText(loyalty.getPoints() + " Puntos CineFAN");
      } else {
        userPoints.setText("No eres miembro CineFAN");
      }
    } else {
      userPoints.setText("No eres miembro CineFAN");
    }
  }

  @OnClick(R.id.button_profile_history)
  protected void onHistoryClick(View view) {
    // Opens AccountActivity from the button bound to the profile history id.
    startActivity(new Intent(this, AccountActivity.class));
  }

  @OnClick(R.id.button_close_session)
  public void onCloseSession(View view) {
    // Removes the member held by the application and closes this screen; this handler navigates
    // nowhere else.
    CoreApplication.getAppContext().clearMember();
    finish();
  }


  @OnClick(R.id.button_loyalty_history)
  public void onLoyaltyButtonClick(View view) {
    startActivity(new Intent(this, LoyaltyHistoryActivity.class));
  }
}
