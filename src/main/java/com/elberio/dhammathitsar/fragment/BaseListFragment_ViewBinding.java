/*
 * Binds the four views that BaseListFragment relies on (the list, the progress bar, the message
 * text and the load-more footer) by id, and nulls them again in unbind. A subclass layout must
 * contain all four ids, or the constructor throws. unbind may run only once per binding.
 */
package com.elberio.dhammathitsar.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elberio.dhammathitsar.R;

public class BaseListFragment_ViewBinding implements Unbinder {
  private BaseListFragment target;

  @UiThread
  public BaseListFragment_ViewBinding(BaseListFragment target, View source) {
    this.target = target;

    target.rvItem = Utils.findRequiredViewAsType(source, R.id.rvItem, "field 'rvItem'", RecyclerView.class);
    target.pbItem = Utils.findRequiredViewAsType(source, R.id.pbItem, "field 'pbItem'", ProgressBar.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", AppCompatTextView.class);
    // The footer is looked up as a plain View, so a view of any type can serve as it.
    target.loadMoreLayout = Utils.findRequiredView(source, R.id.loadMoreLayout, "field 'loadMoreLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvItem = null;
    target.pbItem = null;
    target.tvMessage = null;
    target.loadMoreLayout = null;
  }
}
