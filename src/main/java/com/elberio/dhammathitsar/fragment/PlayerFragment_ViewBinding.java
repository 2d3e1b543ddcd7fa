/*
 * Binds the player fragment's views from an inflated layout into its fields and routes taps on the
 * play button to the fragment's playRadio method. The constructor does all lookups up front, and
 * each required lookup fails if the id is absent or the view has the wrong type. unbind reverses
 * this: it clears every bound field and detaches the play button's listener, and it may run only
 * once per binding.
 */
package com.elberio.dhammathitsar.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elberio.dhammathitsar.R;
import com.elberio.dhammathitsar.view.DTTextView;

public class PlayerFragment_ViewBinding implements Unbinder {
  private PlayerFragment target;

  /**
   * Kept only so unbind can remove the click listener from the same view after the target's fields
   * are cleared.
   */
  private View bnPlayView;

  @UiThread
  public PlayerFragment_ViewBinding(final PlayerFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bnPlay, "field 'bnPlay' and method 'playRadio'");
    target.bnPlay = Utils.castView(view, R.id.bnPlay, "field 'bnPlay'", AppCompatImageButton.class);
    bnPlayView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a double tap does not call playRadio twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playRadio();
      }
    });
    target.bnPrevious = Utils.findRequiredViewAsType(source, R.id.bnPrevious, "field 'bnPrevious'", AppCompatImageButton.class);
    target.bnNext = Utils.findRequiredViewAsType(source, R.id.bnNext, "field 'bnNext'", AppCompatImageButton.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", AppCompatTextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", AppCompatTextView.class);
    target.sbTrack = Utils.findRequiredViewAsType(source, R.id.sbTrack, "field 'sbTrack'", SeekBar.class);
    target.tvDhamma = Utils.findRequiredViewAsType(source, R.id.tvDhamma, "field 'tvDhamma'", DTTextView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerFragment target = this.target;
    // The first call sets target to null, so a second unbind throws here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bnPlay = null;
    target.bnPrevious = null;
    target.bnNext = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.sbTrack = null;
    target.tvDhamma = null;
    target.pbLoading = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the button
    // no longer keeps it reachable.
    bnPlayView.setOnClickListener(null);
    bnPlayView = null;
  }
}
