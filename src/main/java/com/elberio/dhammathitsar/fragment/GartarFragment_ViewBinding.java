/*
 * Looks up the fragment's RecyclerView by id in the inflated layout, assigns it to the fragment
 * and sets it back to null on unbind. A missing or wrongly typed view throws during the lookup.
 */
package com.elberio.dhammathitsar.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elberio.dhammathitsar.R;

public class GartarFragment_ViewBinding implements Unbinder {
  private GartarFragment target;

  @UiThread
  public GartarFragment_ViewBinding(GartarFragment target, View source) {
    this.target = target;

    target.rvGartar = Utils.findRequiredViewAsType(source, R.id.rvGartar, "field 'rvGartar'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GartarFragment target = this.target;
    // A repeated unbind throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGartar = null;
  }
}
