/*
 * Binds SeatsActivity's four display views and its next button from the given source view through
 * ButterKnife, and routes debounced clicks on the button to onNextButtonClick. unbind clears the
 * activity fields and the button listener, and it throws if called twice.
 */
package com.melvitec.cinemark.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.SeatsMapView;

public class SeatsActivity_ViewBinding implements Unbinder {
  private SeatsActivity target;

  /**
   * Raw next-button view, kept so unbind can detach its listener.
   */
  private View view2131230784;

  @UiThread
  public SeatsActivity_ViewBinding(SeatsActivity target) {
    // Uses the decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeatsActivity_ViewBinding(final SeatsActivity target, View source) {
    this.target = target;

    View view;
    target.labelUserGreeting = Utils.findRequiredViewAsType(source, R.id.tickets_label_user_greeting, "field 'labelUserGreeting'", TextView.class);
    target.ticketBookingTime = Utils.findRequiredViewAsType(source, R.id.tickets_booking_time, "field 'ticketBookingTime'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.seatsMap, "field 'mapView'", SeatsMapView.class);
    target.summaryTotal = Utils.findRequiredViewAsType(source, R.id.summary_total, "field 'summaryTotal'", TextView.class);
    // A missing id or a wrong view type fails here with the quoted field name in the message.
    view = Utils.findRequiredView(source, R.id.button_summary_next, "field 'nextButton' and method 'onNextButtonClick'");
    target.nextButton = Utils.castView(view, R.id.button_summary_next, "field 'nextButton'", AppCompatButton.class);
    view2131230784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SeatsActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelUserGreeting = null;
    target.ticketBookingTime = null;
    target.mapView = null;
    target.summaryTotal = null;
    target.nextButton = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    view2131230784.setOnClickListener(null);
    view2131230784 = null;
  }
}
