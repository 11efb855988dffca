/*
 * Connects a TicketSelectorActivity's layout to its fields and sends clicks on three views to its
 * handler methods, then undoes all of this in unbind. The constructor looks up each required view
 * under the source view, casts it, and stores it on the target. The three clickable views are also
 * kept in this object's own fields so that unbind can detach their listeners. unbind works only
 * once: after it clears target, a second call throws.
 */
package com.melvitec.cinemark.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.MovieSummaryLayout;

public class TicketSelectorActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind sets it to null, and the null check there relies on
   * that.
   */
  private TicketSelectorActivity target;

  private View view2131230784;

  private View view2131231079;

  private View view2131230790;

  @UiThread
  public TicketSelectorActivity_ViewBinding(TicketSelectorActivity target) {
    // Searches from the window's decor view, so any view in the activity's content can be found by
    // id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TicketSelectorActivity_ViewBinding(final TicketSelectorActivity target, View source) {
    this.target = target;

    View view;
    // The ButterKnife lookup throws with the quoted field description when the id is missing or
    // the view has another type. A layout change therefore fails here, at bind time, instead of
    // later with a null field.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.pickerContainer = Utils.findRequiredViewAsType(source, R.id.tickets_picker_container, "field 'pickerContainer'", LinearLayout.class);
    target.movieSummary = Utils.findRequiredViewAsType(source, R.id.movie_summary, "field 'movieSummary'", MovieSummaryLayout.class);
    target.ticketsSummary = Utils.findRequiredViewAsType(source, R.id.summary_tickets, "field 'ticketsSummary'", LinearLayout.class);
    target.summaryContainer = Utils.findRequiredViewAsType(source, R.id.summary_container, "field 'summaryContainer'", LinearLayout.class);
    target.summaryTotal = Utils.findRequiredViewAsType(source, R.id.summary_total, "field 'summaryTotal'", TextView.class);
    // nextButton is both a field and a click target, so one lookup serves both: a cast into the
    // field and a listener.
    view = Utils.findRequiredView(source, R.id.button_summary_next, "field 'nextButton' and method 'onNextButtonClick'");
    target.nextButton = Utils.castView(view, R.id.button_summary_next, "field 'nextButton'", AppCompatButton.class);
    view2131230784 = view;
    // ButterKnife's debouncing listener drops further clicks until a posted reset runs on the main
    // thread, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNextButtonClick(clicked);
      }
    });
    target.summaryShowText = Utils.findRequiredViewAsType(source, R.id.summary_show_text, "field 'summaryShowText'", TextView.class);
    target.summaryShowIcon = Utils.findRequiredViewAsType(source, R.id.summary_show_icon, "field 'summaryShowIcon'", ImageView.class);
    target.voucherEdit = Utils.findRequiredViewAsType(source, R.id.edit_voucher, "field 'voucherEdit'", EditText.class);
    // The toggle view has no field on the activity; it is stored only so that unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.summary_toggle_button, "method 'onSummaryToggleClick'");
    view2131231079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSummaryToggleClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_voucher_validate, "method 'onVoucherValidate'");
    view2131230790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onVoucherValidate(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketSelectorActivity target = this.target;
    // Guards against a second unbind, because the listener fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call hits the check above.
    this.target = null;

    target.scrollView = null;
    target.pickerContainer = null;
    target.movieSummary = null;
    target.ticketsSummary = null;
    target.summaryContainer = null;
    target.summaryTotal = null;
    target.nextButton = null;
    target.summaryShowText = null;
    target.summaryShowIcon = null;
    target.voucherEdit = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous classes, which capture target.
    view2131230784.setOnClickListener(null);
    view2131230784 = null;
    view2131231079.setOnClickListener(null);
    view2131231079 = null;
    view2131230790.setOnClickListener(null);
    view2131230790 = null;
  }
}
