/*
 * Fills CinemasActivity's one bound field, cinemasList, from its layout and clears it again on
 * unbind, which may run only once per binding instance.
 */
package com.melvitec.cinemark.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;

public class CinemasActivity_ViewBinding implements Unbinder {
  private CinemasActivity target;

  @UiThread
  public CinemasActivity_ViewBinding(CinemasActivity target) {
    // Looks the list up under the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CinemasActivity_ViewBinding(CinemasActivity target, View source) {
    this.target = target;

    target.cinemasList = Utils.findRequiredViewAsType(source, R.id.list_cinemas, "field 'cinemasList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CinemasActivity target = this.target;
    // A second unbind finds target null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cinemasList = null;
  }
}
