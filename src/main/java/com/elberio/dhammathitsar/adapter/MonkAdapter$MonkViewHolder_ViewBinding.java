/*
 * Binds a MonkViewHolder's image and name views from a row's view tree and nulls both on unbind.
 * The target reference is cleared during unbind, so a repeated unbind throws instead of silently
 * doing nothing.
 */
package com.elberio.dhammathitsar.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elberio.dhammathitsar.R;

public class MonkAdapter$MonkViewHolder_ViewBinding implements Unbinder {
  private MonkAdapter.MonkViewHolder target;

  @UiThread
  public MonkAdapter$MonkViewHolder_ViewBinding(MonkAdapter.MonkViewHolder target, View source) {
    this.target = target;

    // Fails at bind time if R.id.ivImage is missing or has the wrong view type.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", AppCompatImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonkAdapter.MonkViewHolder target = this.target;
    // Guards against clearing bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Release the holder's view references.
    target.ivImage = null;
    target.tvName = null;
  }
}
