/*
 * Binds both views of an EbookViewHolder, the title text and the cover image, from a row's view
 * tree. On unbind it nulls both views and drops the target reference, so a second unbind call
 * throws.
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

public class EbookAdapter$EbookViewHolder_ViewBinding implements Unbinder {
  private EbookAdapter.EbookViewHolder target;

  @UiThread
  public EbookAdapter$EbookViewHolder_ViewBinding(EbookAdapter.EbookViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AppCompatTextView.class);
    // Fails at bind time if R.id.ivImage is absent or is not an AppCompatImageView.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EbookAdapter.EbookViewHolder target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the views drops the holder's references to them.
    target.tvName = null;
    target.ivImage = null;
  }
}
