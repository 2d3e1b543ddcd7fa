package com.elberio.dhammathitsar.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Endless paging: asks for the next page when the list nears its end, once per page until that
 * page has arrived. Page 1 is the first load, so onLoadMore gets 2, 3, ...
 */
public abstract class DTRecyclerScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 3;

    private LinearLayoutManager linearLayoutManager;
    private int currentPage = 1;
    private int previousTotal = 0;
    private boolean loading = true;

    public DTRecyclerScrollListener(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    public void setLinearLayoutManager(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    public void resetCurrentPage() {
        currentPage = 1;
        previousTotal = 0;
        loading = true;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = linearLayoutManager.getItemCount();
        // The page asked for has arrived once the row count grows.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        if (!loading && linearLayoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= totalItemCount) {
            loading = true;
            onLoadMore(++currentPage);
        }
    }

    public abstract void onLoadMore(int page);
}
