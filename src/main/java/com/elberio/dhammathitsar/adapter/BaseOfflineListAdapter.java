/*
 * Base class for the offline list adapters. It holds the context and the backing list. A caller
 * can swap in a whole new list, which redraws the rows. Subclasses forward two kinds of clicks to
 * one shared listener: taps on a row and taps on its delete control, each reported with a
 * position.
 */
package com.elberio.dhammathitsar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public abstract class BaseOfflineListAdapter<U extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<U> {

    Context context;
    ArrayList<T> items;

    public BaseOfflineListAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Keeps the passed list by reference and redraws every row. Changes made to that list later
     * show up on the next rebind.
     */
    public void swapData(ArrayList<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Optional; subclasses check for null before calling it.
     */
    OnOfflineItemClickListener onOfflineItemClickListener;

    public void setOnOfflineItemClickListener(OnOfflineItemClickListener onOfflineItemClickListener) {
        this.onOfflineItemClickListener = onOfflineItemClickListener;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // items must not be null by the time RecyclerView asks for the count.
        return items.size();
    }

    /**
     * Both callbacks receive an adapter position, not an item, so the receiver looks the item up
     * with getItem.
     */
    public interface OnOfflineItemClickListener {
        void onItemClicked(int position);
        void onDeleteClicked(int position);
    }
}
