/*
 * Connects the fragment's list, progress bar, message text and load-more layout fields to their
 * views in the given root, and clears them again. The constructor looks each view up by id and
 * fails if one is missing or of the wrong type. unbind drops the fragment reference before it
 * nulls the fields.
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

public class OfflineEbookFragment_ViewBinding implements Unbinder {
    private OfflineEbookFragment target;

    @UiThread
    public OfflineEbookFragment_ViewBinding(OfflineEbookFragment target, View source) {
        this.target = target;

        target.rvItem = Utils.findRequiredViewAsType(source, R.id.rvItem, "field 'rvItem'", RecyclerView.class);
        target.pbItem = Utils.findRequiredViewAsType(source, R.id.pbItem, "field 'pbItem'", ProgressBar.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", AppCompatTextView.class);
        target.loadMoreLayout = Utils.findRequiredView(source, R.id.loadMoreLayout, "field 'loadMoreLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        OfflineEbookFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvItem = null;
        target.pbItem = null;
        target.tvMessage = null;
        target.loadMoreLayout = null;
    }
}
