/*
 * Binds RadioActivity's views and its play-button click handler, and releases them again. The
 * constructor finds each required view in the activity's layout, checks its type, assigns it to
 * the matching field and routes clicks on bnPlay to playRadio. unbind nulls those fields and
 * removes the click listener. Ids and field names here must stay in step with the @BindView and
 * @OnClick annotations in RadioActivity.
 */
package com.elberio.dhammathitsar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RadioActivity_ViewBinding implements Unbinder {
  private RadioActivity target;

  private View bnPlayView;

  @UiThread
  public RadioActivity_ViewBinding(RadioActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RadioActivity_ViewBinding(final RadioActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type. The quoted field name appears in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivToolbarIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_icon, "field 'ivToolbarIcon'", AppCompatImageView.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvToolbarTitle'", AppCompatTextView.class);
    // bnPlay is looked up once for both the field and the click handler, and is kept in bnPlayView
    // so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.bnPlay, "field 'bnPlay' and method 'playRadio'");
    target.bnPlay = Utils.castView(view, R.id.bnPlay, "field 'bnPlay'", AppCompatButton.class);
    bnPlayView = view;
    // A debouncing listener drops rapid repeat clicks, so a double tap does not toggle playback
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playRadio();
      }
    });
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", AppCompatTextView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pbLoading, "field 'pbLoading'", ProgressBar.class);
    target.rvTime = Utils.findRequiredViewAsType(source, R.id.rvTime, "field 'rvTime'", RecyclerView.class);
    target.tvTodayDate = Utils.findRequiredViewAsType(source, R.id.tvTodayDate, "field 'tvTodayDate'", AppCompatTextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", AppCompatTextView.class);
    target.pbTime = Utils.findRequiredViewAsType(source, R.id.pbTime, "field 'pbTime'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RadioActivity target = this.target;
    // A second unbind fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivToolbarIcon = null;
    target.tvToolbarTitle = null;
    target.bnPlay = null;
    target.tvStatus = null;
    target.pbLoading = null;
    target.rvTime = null;
    target.tvTodayDate = null;
    target.tvMessage = null;
    target.pbTime = null;

    // The listener captures target, so it is cleared to release the activity.
    bnPlayView.setOnClickListener(null);
    bnPlayView = null;
  }
}
