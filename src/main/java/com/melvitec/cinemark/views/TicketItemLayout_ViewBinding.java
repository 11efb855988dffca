/*
 * Looks up TicketItemLayout's two text views and two buttons by id under a source view and sends
 * the buttons' clicks to onMinusClick and onPlusClick. The one-argument constructor searches the
 * layout itself. unbind nulls the fields and detaches the click listeners, and a second unbind
 * throws.
 */
package com.melvitec.cinemark.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;

public class TicketItemLayout_ViewBinding implements Unbinder {
  private TicketItemLayout target;

  /**
   * The button views are kept so unbind can detach their click listeners.
   */
  private View view2131230785;
  private View view2131230786;

  @UiThread
  public TicketItemLayout_ViewBinding(TicketItemLayout target) {
    this(target, target);
  }

  @UiThread
  public TicketItemLayout_ViewBinding(final TicketItemLayout target, View source) {
    this.target = target;

    View view;
    // A missing id fails right away, with the quoted field description in the error.
    target.ticketName = Utils.findRequiredViewAsType(source, R.id.ticket_name, "field 'ticketName'", TextView.class);
    target.ticketPrice = Utils.findRequiredViewAsType(source, R.id.ticket_price, "field 'ticketPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_ticket_minus, "field 'minusButton' and method 'onMinusClick'");
    target.minusButton = Utils.castView(view, R.id.button_ticket_minus, "field 'minusButton'", ImageButton.class);
    view2131230785 = view;
    // A debouncing listener, so rapid repeated taps do not reach onMinusClick or onPlusClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMinusClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_ticket_plus, "field 'plusButton' and method 'onPlusClick'");
    target.plusButton = Utils.castView(view, R.id.button_ticket_plus, "field 'plusButton'", ImageButton.class);
    view2131230786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlusClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketItemLayout target = this.target;
    // Clearing target first makes a second call fail instead of detaching the listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ticketName = null;
    target.ticketPrice = null;
    target.minusButton = null;
    target.plusButton = null;

    view2131230785.setOnClickListener(null);
    view2131230785 = null;
    view2131230786.setOnClickListener(null);
    view2131230786 = null;
  }
}
