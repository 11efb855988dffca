/*
 * Connects a PurchaseActivity to its layout through ButterKnife. The two-argument constructor
 * looks up each required view under source, casts it and stores it in the activity's fields. It
 * also attaches debounced click listeners that forward to the activity's handler methods. The
 * one-argument constructor uses the window's decor view as source, so the layout must already be
 * set. Six clickable views are also kept in fields here, so unbind can detach their listeners
 * before dropping every reference it set on the activity; unbind may run only once.
 */
package com.melvitec.cinemark.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontTextView;

public class PurchaseActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields this binding fills. unbind sets it to null, which marks the binding
   * as cleared.
   */
  private PurchaseActivity target;

  /**
   * Kept only so unbind can remove the finish button's listener. Each of the five view fields
   * below does the same for one other click-bound view.
   */
  private View view2131230783;

  private View view2131230778;

  private View view2131230766;

  private View view2131230768;

  private View view2131231093;

  private View view2131231094;

  @UiThread
  public PurchaseActivity_ViewBinding(PurchaseActivity target) {
    // The lookup starts at the decor view, which finds these ids only after setContentView has
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PurchaseActivity_ViewBinding(final PurchaseActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws with the quoted field name when the id is missing or the view
    // is not of the requested type. A layout change that drops any one of these ids therefore
    // stops the whole screen from binding.
    target.summaryTotal = Utils.findRequiredViewAsType(source, R.id.summary_total, "field 'summaryTotal'", TextView.class);
    // For click-bound views the lookup and the cast are split. The raw view is kept for unbind,
    // and the cast one goes to the activity field.
    view = Utils.findRequiredView(source, R.id.button_summary_finish, "field 'finishButton' and method 'onFinishClick'");
    target.finishButton = Utils.castView(view, R.id.button_summary_finish, "field 'finishButton'", AppCompatButton.class);
    view2131230783 = view;
    // The listener captures target, which is why unbind must clear it. The debouncing base class
    // drops repeat clicks that arrive before the first one is handled, so one tap calls
    // onFinishClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinishClick(p0);
      }
    });
    target.labelUserGreeting = Utils.findRequiredViewAsType(source, R.id.tickets_label_user_greeting, "field 'labelUserGreeting'", TextView.class);
    target.ticketBookingTime = Utils.findRequiredViewAsType(source, R.id.tickets_booking_time, "field 'ticketBookingTime'", TextView.class);
    // These three booking inputs are bound through the TextView type, unlike the EditText fields
    // below. The cast succeeds for any TextView in the layout.
    target.editBookingName = Utils.findRequiredViewAsType(source, R.id.edit_book_name, "field 'editBookingName'", TextView.class);
    target.editBookingMail = Utils.findRequiredViewAsType(source, R.id.edit_book_email, "field 'editBookingMail'", TextView.class);
    target.editBookingTel = Utils.findRequiredViewAsType(source, R.id.edit_book_telephone, "field 'editBookingTel'", TextView.class);
    target.editTel = Utils.findRequiredViewAsType(source, R.id.edit_telephone, "field 'editTel'", TextView.class);
    target.emailEdit = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'emailEdit'", EditText.class);
    target.labelCardHolder = Utils.findRequiredViewAsType(source, R.id.label_cardholder, "field 'labelCardHolder'", FontTextView.class);
    target.editCardHolder = Utils.findRequiredViewAsType(source, R.id.edit_cardholder, "field 'editCardHolder'", EditText.class);
    target.editCardNumber = Utils.findRequiredViewAsType(source, R.id.edit_cardnumber, "field 'editCardNumber'", EditText.class);
    target.editExpireMonth = Utils.findRequiredViewAsType(source, R.id.edit_expire_month, "field 'editExpireMonth'", EditText.class);
    target.editExpireYear = Utils.findRequiredViewAsType(source, R.id.edit_expire_year, "field 'editExpireYear'", EditText.class);
    target.editCardCVC = Utils.findRequiredViewAsType(source, R.id.edit_cardcvc, "field 'editCardCVC'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_pay, "field 'payButton' and method 'onPayClick'");
    target.payButton = Utils.castView(view, R.id.button_pay, "field 'payButton'", AppCompatButton.class);
    view2131230778 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_book, "field 'bookButton' and method 'onBookingClick'");
    target.bookButton = Utils.castView(view, R.id.button_book, "field 'bookButton'", AppCompatButton.class);
    view2131230766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookingClick(p0);
      }
    });
    target.bookingForm = Utils.findRequiredViewAsType(source, R.id.form_booking, "field 'bookingForm'", LinearLayout.class);
    target.purchaseForm = Utils.findRequiredViewAsType(source, R.id.form_purchase, "field 'purchaseForm'", LinearLayout.class);
    target.paymentLayout = Utils.findRequiredViewAsType(source, R.id.layout_payment, "field 'paymentLayout'", LinearLayout.class);
    target.providersLayout = Utils.findRequiredViewAsType(source, R.id.layout_providers, "field 'providersLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.button_card_type, "field 'cardTypeButton' and method 'onCardTypeClick'");
    target.cardTypeButton = Utils.castView(view, R.id.button_card_type, "field 'cardTypeButton'", AppCompatButton.class);
    view2131230768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardTypeClick(p0);
      }
    });
    target.activationFormLayout = Utils.findRequiredViewAsType(source, R.id.form_activation_layout, "field 'activationFormLayout'", LinearLayout.class);
    target.togglesLayout = Utils.findRequiredViewAsType(source, R.id.layout_toggles, "field 'togglesLayout'", LinearLayout.class);
    target.menoresSwitch = Utils.findRequiredViewAsType(source, R.id.switch_menores, "field 'menoresSwitch'", Switch.class);
    target.termsSwitch = Utils.findRequiredViewAsType(source, R.id.switch_terms, "field 'termsSwitch'", Switch.class);
    // The two legend texts have no activity field. They are bound only for their click handlers,
    // so their views live in this class alone.
    view = Utils.findRequiredView(source, R.id.text_legend_menores, "method 'onMenoresLegendClick'");
    view2131231093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenoresLegendClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_legend_terms, "method 'onTermsLegendClick'");
    view2131231094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsLegendClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read into a local before the field is cleared, so the nulling steps below still
    // reach the activity.
    PurchaseActivity target = this.target;
    // A second call finds target already null and throws here, before it would dereference the
    // cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference set on the activity, so the activity no longer holds the view
    // tree after unbinding.
    target.summaryTotal = null;
    target.finishButton = null;
    target.labelUserGreeting = null;
    target.ticketBookingTime = null;
    target.editBookingName = null;
    target.editBookingMail = null;
    target.editBookingTel = null;
    target.editTel = null;
    target.emailEdit = null;
    target.labelCardHolder = null;
    target.editCardHolder = null;
    target.editCardNumber = null;
    target.editExpireMonth = null;
    target.editExpireYear = null;
    target.editCardCVC = null;
    target.payButton = null;
    target.bookButton = null;
    target.bookingForm = null;
    target.purchaseForm = null;
    target.paymentLayout = null;
    target.providersLayout = null;
    target.cardTypeButton = null;
    target.activationFormLayout = null;
    target.togglesLayout = null;
    target.menoresSwitch = null;
    target.termsSwitch = null;

    // Listeners are removed before the views are dropped. Otherwise each view would keep its
    // anonymous listener, and through it the activity.
    view2131230783.setOnClickListener(null);
    view2131230783 = null;
    view2131230778.setOnClickListener(null);
    view2131230778 = null;
    view2131230766.setOnClickListener(null);
    view2131230766 = null;
    view2131230768.setOnClickListener(null);
    view2131230768 = null;
    view2131231093.setOnClickListener(null);
    view2131231093 = null;
    view2131231094.setOnClickListener(null);
    view2131231094 = null;
  }
}
