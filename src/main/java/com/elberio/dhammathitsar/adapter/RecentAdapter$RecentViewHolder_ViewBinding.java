/*
 * Connects a RecentAdapter.RecentViewHolder to its image and name views by id and clears them
 * again in unbind. unbind first forgets the holder and then nulls its fields, so a repeat call
 * throws IllegalStateException.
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

public class RecentAdapter$RecentViewHolder_ViewBinding implements Unbinder {
  private RecentAdapter.RecentViewHolder target;

  @UiThread
  public RecentAdapter$RecentViewHolder_ViewBinding(RecentAdapter.RecentViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout has no view with this id, or if that view is not an
    // AppCompatImageView.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", AppCompatImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentAdapter.RecentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvName = null;
  }
}
