/*
 * Connects a RadioAdapter.RadioViewHolder to the three text views in its row layout and later
 * disconnects them. The constructor looks up each view by id and assigns it to the holder's field.
 * unbind nulls those fields, and it works once per binding: a second call throws.
 */
package com.elberio.dhammathitsar.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elberio.dhammathitsar.R;

public class RadioAdapter$RadioViewHolder_ViewBinding implements Unbinder {
  private RadioAdapter.RadioViewHolder target;

  @UiThread
  public RadioAdapter$RadioViewHolder_ViewBinding(RadioAdapter.RadioViewHolder target, View source) {
    this.target = target;

    target.tvMonkName = Utils.findRequiredViewAsType(source, R.id.tvMonkName, "field 'tvMonkName'", AppCompatTextView.class);
    target.tvDhammaTitle = Utils.findRequiredViewAsType(source, R.id.tvDhammaTitle, "field 'tvDhammaTitle'", AppCompatTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is copied to a local before the field is cleared, so its views can still be
    // nulled after this binding has let go of it.
    RadioAdapter.RadioViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMonkName = null;
    target.tvDhammaTitle = null;
    target.tvTime = null;
  }
}
