/*
 * Shows the home screen: a horizontal strip of recent monks fetched through the fragment's spice
 * manager, and menu tiles that push a monk list, push the gartar screen or start the radio
 * activity. onStart either redraws from the list held in the monks field or starts a request. The
 * success and failure callbacks both go to finishLoading, which stores the result and, only while
 * the fragment is added, hides the progress bar and shows an error message, an empty message or
 * the adapter. Taps on the strip index the same monks field.
 */
package com.elberio.dhammathitsar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elberio.dhammathitsar.R;
import com.elberio.dhammathitsar.RadioActivity;
import com.elberio.dhammathitsar.adapter.BaseListAdapter;
import com.elberio.dhammathitsar.adapter.RecentAdapter;
import com.elberio.dhammathitsar.model.ai.Monk;
import com.elberio.dhammathitsar.request.MonkListRequest;
import com.elberio.dhammathitsar.utils.DTCategory;
import com.elberio.dhammathitsar.utils.DTConstants;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class HomeFragment extends BaseFragment implements BaseListAdapter.OnItemClickListener {
    @BindView(R.id.rvRecents) RecyclerView rvRecents;
    @BindView(R.id.pbRecents) ProgressBar pbRecents;
    @BindView(R.id.layoutHome) View layoutHome;
    @BindView(R.id.tvMessage) AppCompatTextView tvMessage;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        rvRecents.setHasFixedSize(true);
        // A horizontal strip; setHasFixedSize tells RecyclerView that adapter changes never change
        // the strip's own size.
        rvRecents.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override public void onStart() {
        super.onStart();
        // A list kept from an earlier start is reused without a new request, for example when the
        // user comes back from a pushed screen; a failed load left monks null, so the next start
        // tries again.
        if(monks != null) {
            finishLoading(monks);
        } else {
            loadRecent();
        }
    }

    private void loadRecent() {
        // no paging for the recents list; the result is always served from cache when present
        MonkListRequest request = new MonkListRequest(-1, DTCategory.RECENTS);
        // The request's own cache key and DTConstants.RECENT_CACHE_EXPIRED_DURATION decide whether
        // the spice manager may answer from cache; both callbacks end in finishLoading, with null
        // standing for failure.
        getSpiceManager().execute(request, request.getCacheKey(), DTConstants.RECENT_CACHE_EXPIRED_DURATION, new RequestListener<Monk.List>() {
            @Override public void onRequestFailure(SpiceException spiceException) {
                finishLoading(null);
            }

            @Override public void onRequestSuccess(Monk.List monks) {
                finishLoading(monks);
            }
        });
    }

    /**
     * The last loaded recents, or null before the first result and after a failed request; read by
     * onStart, finishLoading and onItemClicked.
     */
    Monk.List monks = null;

    private void finishLoading(Monk.List monks) {
        // Stored before the isAdded check, so a response that arrives while the fragment is
        // detached is still reused by the next onStart instead of being dropped.
        this.monks = monks;
        if(!isAdded()) return;
        pbRecents.setVisibility(View.GONE);

        // null means the request failed and shows the no-internet text; an empty list gets its own
        // message and no adapter is set.
        if(monks == null) {
            tvMessage.setText(R.string.message_no_internet);
            tvMessage.setVisibility(View.VISIBLE);
        } else {
            if(monks.isEmpty()) {
                tvMessage.setText(R.string.message_no_recents);
                tvMessage.setVisibility(View.VISIBLE);
            } else {
                // A new adapter is built for each result, with this fragment as its listener, so
                // onItemClicked gets positions into that same list.
                RecentAdapter adapter = new RecentAdapter(getContext(), monks);
                adapter.setOnItemClickListener(this);
                rvRecents.setAdapter(adapter);
                tvMessage.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Does nothing when no navigation host has been set.
     */
    void openSayardawList(DTCategory dhammaCategory) {
        if(mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(MonkFragment.newInstance(dhammaCategory));
        }
    }

    @OnClick(R.id.viewMp3) public void startMp3() {
        openSayardawList(DTCategory.MP3);
    }

    @OnClick(R.id.viewLecture) public void startLectureMp3() {
        openSayardawList(DTCategory.LECTURE);
    }

    @OnClick(R.id.viewEbook) public void startEbook() {
        openSayardawList(DTCategory.EBOOK);
    }

    /**
     * The radio opens as a separate activity, not as a pushed fragment.
     */
    @OnClick(R.id.viewRadio) public void startRadio() {
        startActivity(new Intent(getContext(), RadioActivity.class));
    }

    @OnClick(R.id.viewGartar) public void startGartar() {
        if(mFragmentNavigation != null) {
            mFragmentNavigation.pushFragment(GartarFragment.newInstance());
        }
    }

    @Override public void setTitle(AppCompatImageView ivIcon, AppCompatTextView tvTitle) {
        tvTitle.setText(R.string.title_home_top);
        ivIcon.setVisibility(View.GONE);
    }

    /**
     * position indexes the monks list the adapter was built from; a recent monk always opens its
     * album in the MP3 category.
     */
    @Override public void onItemClicked(int position) {
        if(mFragmentNavigation != null && monks != null) {
            mFragmentNavigation.pushFragment(AlbumFragment.newInstance(monks.get(position), DTCategory.MP3));
        }
    }
}
