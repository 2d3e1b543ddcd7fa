/*
 * Binds an offline mp3 row's title, monk name, image and delete icon from its view tree. On unbind
 * it nulls all four and drops the target. A second unbind finds no target and throws. Each lookup
 * is required, so the layout must provide all four ids with the matching types.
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

public class OfflineMp3Adapter$Mp3ViewHolder_ViewBinding implements Unbinder {
  private OfflineMp3Adapter.Mp3ViewHolder target;

  @UiThread
  public OfflineMp3Adapter$Mp3ViewHolder_ViewBinding(OfflineMp3Adapter.Mp3ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is absent or the view's class differs.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AppCompatTextView.class);
    target.tvMonk = Utils.findRequiredViewAsType(source, R.id.tvMonk, "field 'tvMonk'", AppCompatTextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", AppCompatImageView.class);
    // ivDelete backs the separate delete callback in the adapter.
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfflineMp3Adapter.Mp3ViewHolder target = this.target;
    // Guards against a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor set.
    target.tvName = null;
    target.tvMonk = null;
    target.ivImage = null;
    target.ivDelete = null;
  }
}
