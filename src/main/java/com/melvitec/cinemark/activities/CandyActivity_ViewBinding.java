/*
 * Binds the views of a CandyActivity layout to the activity's fields and wires three click targets
 * to its handler methods; unbind undoes both. The constructor looks each view up by id under a
 * source root and fails if one is absent or of the wrong type. It keeps the three clickable views
 * in its own fields so unbind can detach their listeners. unbind may run only once per instance,
 * because it clears target and throws on a second call.
 */
package com.melvitec.cinemark.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;
import com.melvitec.cinemark.views.FontTextView;
import com.melvitec.cinemark.views.MovieSummaryLayout;

public class CandyActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, and that null is how a repeated
   * unbind is detected.
   */
  private CandyActivity target;

  /**
   * Kept only so unbind can remove the listener placed on the next button.
   */
  private View view2131230784;

  /**
   * Kept only so unbind can remove the listener placed on the cinema button.
   */
  private View view2131230769;

  /**
   * Kept only so unbind can remove the listener placed on the summary toggle.
   */
  private View view2131231079;

  @UiThread
  public CandyActivity_ViewBinding(CandyActivity target) {
    // Uses the window's decor view as the lookup root, so views anywhere in the window can be
    // found; the content view must already be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CandyActivity_ViewBinding(final CandyActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is missing or the view is not of the given
    // class, and the quoted string names the field in that error message.
    target.userName = Utils.findRequiredViewAsType(source, R.id.account_user_name, "field 'userName'", TextView.class);
    target.userPoints = Utils.findRequiredViewAsType(source, R.id.account_points, "field 'userPoints'", TextView.class);
    target.historyBar = Utils.findRequiredViewAsType(source, R.id.history_bar, "field 'historyBar'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.summaryScroll = Utils.findRequiredViewAsType(source, R.id.summary_scroll, "field 'summaryScroll'", ScrollView.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.summary_empty_text, "field 'emptyTextView'", FontTextView.class);
    target.pickerContainer = Utils.findRequiredViewAsType(source, R.id.tickets_picker_container, "field 'pickerContainer'", LinearLayout.class);
    target.movieSummary = Utils.findRequiredViewAsType(source, R.id.movie_summary, "field 'movieSummary'", MovieSummaryLayout.class);
    target.ticketsSummary = Utils.findRequiredViewAsType(source, R.id.summary_tickets, "field 'ticketsSummary'", LinearLayout.class);
    target.summaryContainer = Utils.findRequiredViewAsType(source, R.id.summary_container, "field 'summaryContainer'", LinearLayout.class);
    target.summaryTotal = Utils.findRequiredViewAsType(source, R.id.summary_total, "field 'summaryTotal'", TextView.class);
    // A view that is both a field and a click target is looked up once, then cast separately, so
    // one lookup serves the field, the listener and the stored reference.
    view = Utils.findRequiredView(source, R.id.button_summary_next, "field 'nextButton' and method 'onNextButtonClick'");
    target.nextButton = Utils.castView(view, R.id.button_summary_next, "field 'nextButton'", AppCompatButton.class);
    view2131230784 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap reaches
    // onNextButtonClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextButtonClick(p0);
      }
    });
    target.summaryShowText = Utils.findRequiredViewAsType(source, R.id.summary_show_text, "field 'summaryShowText'", TextView.class);
    target.summaryShowIcon = Utils.findRequiredViewAsType(source, R.id.summary_show_icon, "field 'summaryShowIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.button_cinema, "field 'cinemaButton' and method 'onCinemaClick'");
    target.cinemaButton = Utils.castView(view, R.id.button_cinema, "field 'cinemaButton'", Button.class);
    view2131230769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCinemaClick(p0);
      }
    });
    target.cinemaLayout = Utils.findRequiredViewAsType(source, R.id.layout_candy_cinema, "field 'cinemaLayout'", LinearLayout.class);
    // The summary toggle has no field on the activity; it is looked up only to attach
    // onSummaryToggleClick, so its error text names just the method.
    view = Utils.findRequiredView(source, R.id.summary_toggle_button, "method 'onSummaryToggleClick'");
    view2131231079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSummaryToggleClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before clearing the field, so the binding is marked spent while the
    // same activity's fields can still be nulled below.
    CandyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling drops the activity's references to its views, so code that touches them after unbind
    // sees null.
    target.userName = null;
    target.userPoints = null;
    target.historyBar = null;
    target.scrollView = null;
    target.summaryScroll = null;
    target.emptyTextView = null;
    target.pickerContainer = null;
    target.movieSummary = null;
    target.ticketsSummary = null;
    target.summaryContainer = null;
    target.summaryTotal = null;
    target.nextButton = null;
    target.summaryShowText = null;
    target.summaryShowIcon = null;
    target.cinemaButton = null;
    target.cinemaLayout = null;

    // Detaching removes the anonymous listeners from the views, and those listeners hold the
    // target activity.
    view2131230784.setOnClickListener(null);
    view2131230784 = null;
    view2131230769.setOnClickListener(null);
    view2131230769 = null;
    view2131231079.setOnClickListener(null);
    view2131231079 = null;
  }
}
