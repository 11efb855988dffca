/*
 * Finds TicketPicker's recycler and title views by id under a source view, failing right away if
 * either is missing. The one-argument constructor searches the picker itself. unbind sets both
 * fields back to null, and a second call throws because target has already been cleared.
 */
package com.melvitec.cinemark.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;

public class TicketPicker_ViewBinding implements Unbinder {
  private TicketPicker target;

  @UiThread
  public TicketPicker_ViewBinding(TicketPicker target) {
    this(target, target);
  }

  @UiThread
  public TicketPicker_ViewBinding(TicketPicker target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ticket_picker_recycler, "field 'recyclerView'", RecyclerView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.ticket_picker_title, "field 'titleText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketPicker target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.titleText = null;
  }
}
