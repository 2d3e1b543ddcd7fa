/*
 * Wires an AlertDialogFragment to its layout. It assigns the toolbar, title, icon, message and
 * both button views to the fragment's fields by id. It also routes clicks on the yes and no views
 * to positiveButton and negativeButton. The two clickable views are kept here so that unbind can
 * remove their listeners after nulling the fragment's fields. unbind may run only once per
 * binding.
 */
package com.elberio.dhammathitsar.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elberio.dhammathitsar.R;

public class AlertDialogFragment_ViewBinding implements Unbinder {
  private AlertDialogFragment target;

  private View viewYes;

  private View viewNo;

  @UiThread
  public AlertDialogFragment_ViewBinding(final AlertDialogFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.ivToolbarIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_icon, "field 'ivToolbarIcon'", AppCompatImageView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", AppCompatTextView.class);
    // The view is looked up as a plain View first so the same reference serves both the field
    // assignment and the click listener.
    view = Utils.findRequiredView(source, R.id.tvYes, "field 'tvYes' and method 'positiveButton'");
    target.tvYes = Utils.castView(view, R.id.tvYes, "field 'tvYes'", AppCompatTextView.class);
    viewYes = view;
    // DebouncingOnClickListener drops a rapid repeat click, so a double tap fires positiveButton
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.positiveButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNo, "field 'tvNo' and method 'negativeButton'");
    target.tvNo = Utils.castView(view, R.id.tvNo, "field 'tvNo'", AppCompatTextView.class);
    viewNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.negativeButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvToolbarTitle = null;
    target.ivToolbarIcon = null;
    target.tvMessage = null;
    target.tvYes = null;
    target.tvNo = null;

    // Clearing the listeners drops the anonymous listeners' hold on the fragment, which they reach
    // through the final target parameter.
    viewYes.setOnClickListener(null);
    viewYes = null;
    viewNo.setOnClickListener(null);
    viewNo = null;
  }
}
