/*
 * Binds MP3DialogFragment to its layout through ButterKnife: it fills the toolbar, toolbar title,
 * toolbar icon and dhamma text fields and routes taps on the download and play views to
 * downloadMp3 and playMp3 through debounced listeners. unbind clears the fields and listeners and
 * can run only once, since the target it nulls also marks the binding as spent.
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

public class MP3DialogFragment_ViewBinding implements Unbinder {
  private MP3DialogFragment target;

  /**
   * Kept only so unbind can clear their click listeners.
   */
  private View tvDownloadMp3;
  private View tvPlayMp3;

  @UiThread
  public MP3DialogFragment_ViewBinding(final MP3DialogFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.ivToolbarIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_icon, "field 'ivToolbarIcon'", AppCompatImageView.class);
    target.tvDhamma = Utils.findRequiredViewAsType(source, R.id.tvDhamma, "field 'tvDhamma'", AppCompatTextView.class);
    View view;
    // Required: a layout without this id fails at bind time, with the method name in the error
    // message.
    view = Utils.findRequiredView(source, R.id.tvDownloadMp3, "method 'downloadMp3'");
    tvDownloadMp3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadMp3();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPlayMp3, "method 'playMp3'");
    tvPlayMp3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playMp3();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MP3DialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeat call hit the exception above.
    this.target = null;

    target.toolbar = null;
    target.tvToolbarTitle = null;
    target.ivToolbarIcon = null;
    target.tvDhamma = null;

    // Dropping the listeners stops the old views from reaching back to the dialog.
    tvDownloadMp3.setOnClickListener(null);
    tvDownloadMp3 = null;
    tvPlayMp3.setOnClickListener(null);
    tvPlayMp3 = null;
  }
}
