/*
 * Links a FormatRowView to its title, description and image views by id and clears those links in
 * unbind. Each lookup throws if the id is missing or the view has another type, and a second
 * unbind throws IllegalStateException.
 */
package com.melvitec.cinemark.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvitec.cinemark.R;

public class FormatRowView_ViewBinding implements Unbinder {
  private FormatRowView target;

  @UiThread
  public FormatRowView_ViewBinding(FormatRowView target) {
    // Uses the row itself as the root for the lookups.
    this(target, target);
  }

  @UiThread
  public FormatRowView_ViewBinding(FormatRowView target, View source) {
    this.target = target;

    target.titleText = Utils.findRequiredViewAsType(source, R.id.format_title, "field 'titleText'", FontTextView.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.format_description, "field 'descriptionText'", FontTextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.format_image, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FormatRowView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.descriptionText = null;
    target.imageView = null;
  }
}
