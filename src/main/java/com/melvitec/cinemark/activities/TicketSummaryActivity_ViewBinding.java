/*
 * Connects a TicketSummaryActivity's layout to its seven view fields and sends clicks on the
 * convert and account buttons to onConvertClick and onAccountClick. The constructor looks up each
 * required view, casts it and stores it on the target. The two clickable views are also kept here
 * so that unbind can detach their listeners. unbind may run only once; it nulls the target first,
 * so a repeat call throws.
 */
package com.melvitec.cinemark.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontTextView;
import com.melvitec.cinemark.views.MovieSummaryLayout;

public class TicketSummaryActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check in unbind uses this to detect a repeated call.
   */
  private TicketSummaryActivity target;

  private View view2131230772;

  private View view2131230764;

  @UiThread
  public TicketSummaryActivity_ViewBinding(TicketSummaryActivity target) {
    // Uses the window's decor view as the search root for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TicketSummaryActivity_ViewBinding(final TicketSummaryActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife throws, quoting the field description, when a required id is absent or its view
    // has the wrong type.
    target.movieSummary = Utils.findRequiredViewAsType(source, R.id.movie_summary, "field 'movieSummary'", MovieSummaryLayout.class);
    target.ticketsTitle = Utils.findRequiredViewAsType(source, R.id.summary_title_tickets, "field 'ticketsTitle'", FontTextView.class);
    target.ticketsSummary = Utils.findRequiredViewAsType(source, R.id.summary_tickets_text, "field 'ticketsSummary'", FontTextView.class);
    target.candysTitle = Utils.findRequiredViewAsType(source, R.id.summary_title_candy, "field 'candysTitle'", FontTextView.class);
    target.candysSummary = Utils.findRequiredViewAsType(source, R.id.summary_candys_text, "field 'candysSummary'", FontTextView.class);
    target.totalSummary = Utils.findRequiredViewAsType(source, R.id.summary_total, "field 'totalSummary'", FontTextView.class);
    // One lookup serves both the convertButton field and the onConvertClick listener.
    view = Utils.findRequiredView(source, R.id.button_convert, "field 'convertButton' and method 'onConvertClick'");
    target.convertButton = Utils.castView(view, R.id.button_convert, "field 'convertButton'", AppCompatButton.class);
    view2131230772 = view;
    // The debouncing listener ignores taps that arrive before its posted reset runs, so a quick
    // double tap starts PurchaseActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onConvertClick(clicked);
      }
    });
    // The account button has no field, so it is kept only for unbind.
    view = Utils.findRequiredView(source, R.id.button_account, "method 'onAccountClick'");
    view2131230764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAccountClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketSummaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before the fields are cleared, so a second unbind throws instead of touching the
    // already-nulled listener views.
    this.target = null;

    target.movieSummary = null;
    target.ticketsTitle = null;
    target.ticketsSummary = null;
    target.candysTitle = null;
    target.candysSummary = null;
    target.totalSummary = null;
    target.convertButton = null;

    // Detaching the listeners drops their captured reference to the activity.
    view2131230772.setOnClickListener(null);
    view2131230772 = null;
    view2131230764.setOnClickListener(null);
    view2131230764 = null;
  }
}
