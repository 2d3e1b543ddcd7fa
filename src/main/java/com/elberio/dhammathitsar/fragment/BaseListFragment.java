/*
 * Shared base for list screens that page request results into a RecyclerView with a progress bar,
 * a load-more footer and a message view. Subclasses supply the layout, argument reading, the
 * request for each page, the adapter built from the first page and the empty-list text.
 * onViewCreated binds the views, reads the arguments and wires a scroll listener whose onLoadMore
 * fetches the next page. onStart loads page 1 only when no adapter exists, and otherwise
 * reattaches the kept one. Every result, success or failure, ends in finishLoading, which creates
 * the adapter from the first non-empty page and appends later pages.
 */
package com.elberio.dhammathitsar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elberio.dhammathitsar.R;
import com.elberio.dhammathitsar.adapter.BaseListAdapter;
import com.elberio.dhammathitsar.request.BaseRequest;
import com.elberio.dhammathitsar.view.DTRecyclerScrollListener;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;

/**
 * U is the list type a request returns. It is an ArrayList so that finishLoading can test isEmpty
 * and hand the list to the adapter.
 */
public abstract class BaseListFragment<U extends ArrayList> extends BaseFragment implements BaseListAdapter.OnItemClickListener {

    @BindView(R.id.rvItem)
    RecyclerView rvItem;

    @BindView(R.id.pbItem)
    ProgressBar pbItem;

    @BindView(R.id.tvMessage)
    AppCompatTextView tvMessage;

    @BindView(R.id.loadMoreLayout)
    View loadMoreLayout;

    /**
     * Lives on the fragment rather than the view, so returning to this screen reuses the loaded
     * rows without a request. Null means nothing is loaded yet or a refresh is pending.
     */
    BaseListAdapter adapter = null;
    /**
     * Like adapter, this outlives the view, so its page count carries over to a recreated view.
     */
    DTRecyclerScrollListener recyclerScrollListener;

    abstract int layoutRes();

    abstract void retrieveArgument(@Nullable Bundle savedInstanceState);

    abstract BaseRequest initRequest(int page);

    abstract BaseListAdapter initAdapter(U result);

    abstract String emptyMessage();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(layoutRes(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        retrieveArgument(savedInstanceState);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);

        rvItem.setHasFixedSize(true);
        rvItem.setLayoutManager(linearLayoutManager);
        rvItem.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // A recreated view reuses the existing listener and only points it at the new layout
        // manager, so paging does not restart.
        if (recyclerScrollListener != null) {
            recyclerScrollListener.setLinearLayoutManager(linearLayoutManager);
            rvItem.setOnScrollListener(recyclerScrollListener);
        } else {
            rvItem.setOnScrollListener(recyclerScrollListener = new DTRecyclerScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page) {
                    // The footer is shown before the request starts; finishLoading hides it
                    // whatever the outcome.
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    loadData(page);
                }
            });
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_refresh, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_refresh) {
            // Dropping the adapter makes finishLoading build a fresh one from page 1 instead of
            // appending. The old rows stay on screen until the new result replaces them, or until
            // a failed or empty refresh clears them.
            adapter = null;
            // Resets the listener's page count to match the restart at page 1.
            recyclerScrollListener.resetCurrentPage();
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadData(1);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        // On return with a kept adapter, the rows are reattached without a request. The progress
        // bar is hidden here because no finishLoading call will hide it.
        if (adapter == null) {
            loadData(1);
        } else {
            pbItem.setVisibility(View.GONE);
            rvItem.setAdapter(adapter);
        }
    }

    private void loadData(int page) {
        BaseRequest request = initRequest(page);

        // The cache key and duration come from the request, so RoboSpice may answer from its cache
        // instead of the network.
        getSpiceManager().execute(request, request.getCacheKey(), request.getCacheDuration(), new RequestListener<U>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // A failure is passed on as a null result so one path handles both outcomes.
                finishLoading(null);
            }

            @Override
            public void onRequestSuccess(U result) {
                finishLoading(result);
            }
        });
    }

    private void finishLoading(U result) {
        // fragment is no longer attached, so skip all view updates
        if (!isAdded()) {
            return;
        }

        loadMoreLayout.setVisibility(View.GONE);
        pbItem.setVisibility(View.GONE);

        // Failure and empty results show a message only when nothing is listed yet, and clear the
        // rows left from before a refresh. On a later page they just end loading and keep the
        // existing rows.
        if (result == null) {
            if (adapter == null) {
                rvItem.setAdapter(null);
                tvMessage.setText(R.string.message_no_internet);
                tvMessage.setVisibility(View.VISIBLE);
            }
            return;
        }

        if (result.isEmpty()) {
            if (adapter == null) {
                rvItem.setAdapter(null);
                tvMessage.setText(emptyMessage());
                tvMessage.setVisibility(View.VISIBLE);
            }
            return;
        }

        // For example, page 1 with 20 items creates the adapter and registers this fragment for
        // clicks. Page 2 with 20 more appends them, and a later empty page leaves all 40 rows in
        // place.
        if (adapter == null) {
            adapter = initAdapter(result);
            adapter.setOnItemClickListener(this);
            rvItem.setAdapter(adapter);
        } else {
            adapter.appendData(result);
        }

        // Hides any message left from an earlier failed or empty load.
        tvMessage.setVisibility(View.GONE);
    }
}
