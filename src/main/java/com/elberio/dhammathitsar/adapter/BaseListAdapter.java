package com.elberio.dhammathitsar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Base for paged online lists. Items, getItem and getItemCount come from BaseOfflineListAdapter;
 * this adds a row click listener and appending a loaded page.
 */
public abstract class BaseListAdapter<U extends RecyclerView.ViewHolder, T> extends BaseOfflineListAdapter<U, T> {

    OnItemClickListener onItemClickListener;

    public BaseListAdapter(Context context, ArrayList<T> items) {
        super(context, items);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Adds a page after the rows already shown.
     */
    public void appendData(ArrayList<T> page) {
        int start = items.size();
        items.addAll(page);
        notifyItemRangeInserted(start, page.size());
    }

    public interface OnItemClickListener {
        void onItemClicked(int position);
    }
}
