/*
 * Binds a list row holder's title text view to the view with that id inside the row, and clears it
 * on unbind. The lookup throws if the view is missing or is not an AppCompatTextView.
 */
package com.elberio.dhammathitsar.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elberio.dhammathitsar.R;

public class GartarFragment$GartarAdapter$GartarViewHolder_ViewBinding implements Unbinder {
  private GartarFragment.GartarAdapter.GartarViewHolder target;

  @UiThread
  public GartarFragment$GartarAdapter$GartarViewHolder_ViewBinding(
      GartarFragment.GartarAdapter.GartarViewHolder target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GartarFragment.GartarAdapter.GartarViewHolder target = this.target;
    // Unbinding twice fails here, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
  }
}
