/*
 * Fills the MP3 fragment's four view fields from the views with matching ids under source, and
 * nulls them on unbind. Each lookup is required, so a missing view or one of the wrong type fails
 * in the constructor. unbind clears its own target first.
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

public class OfflineMp3Fragment_ViewBinding implements Unbinder {
    private OfflineMp3Fragment target;

    @UiThread
    public OfflineMp3Fragment_ViewBinding(OfflineMp3Fragment target, View source) {
        this.target = target;

        target.rvItem = Utils.findRequiredViewAsType(source, R.id.rvItem, "field 'rvItem'", RecyclerView.class);
        target.pbItem = Utils.findRequiredViewAsType(source, R.id.pbItem, "field 'pbItem'", ProgressBar.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", AppCompatTextView.class);
        target.loadMoreLayout = Utils.findRequiredView(source, R.id.loadMoreLayout, "field 'loadMoreLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        OfflineMp3Fragment target = this.target;
        // The target was set to null by the first unbind, so calling unbind again throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvItem = null;
        target.pbItem = null;
        target.tvMessage = null;
        target.loadMoreLayout = null;
    }
}
