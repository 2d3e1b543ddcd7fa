/*
 * Lists the albums of one monk in one category, paging through AlbumListRequest, and opens
 * DhammaFragment for a tapped album. The monk and the category's ordinal travel in the argument
 * bundle. On recreation they are read instead from the saved state that onSaveInstanceState
 * writes. retrieveArgument rebuilds the DTCategory from the ordinal before any request is built.
 * The monk also fills the toolbar, with its image as a round icon and its name as the title.
 */
package com.elberio.dhammathitsar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;
import com.elberio.dhammathitsar.R;
import com.elberio.dhammathitsar.adapter.AlbumAdapter;
import com.elberio.dhammathitsar.adapter.BaseListAdapter;
import com.elberio.dhammathitsar.model.ai.Album;
import com.elberio.dhammathitsar.model.ai.Monk;
import com.elberio.dhammathitsar.request.AlbumListRequest;
import com.elberio.dhammathitsar.request.BaseRequest;
import com.elberio.dhammathitsar.utils.DTCategory;
import com.elberio.dhammathitsar.utils.DTConstants;
import com.elberio.dhammathitsar.utils.GlideApp;

public class AlbumFragment extends BaseListFragment<Album.List> {

    /**
     * Null until retrieveArgument fills it. initRequest and setTitle both dereference it, so they
     * rely on retrieveArgument having run first.
     */
    Monk selectedMonk = null;
    DTCategory dhammaCategory = null;
    /**
     * Holds the category as the int ordinal that the bundles store; dhammaCategory is rebuilt from
     * it.
     */
    int category = 0;

    public static AlbumFragment newInstance(Monk monk, DTCategory category) {
        AlbumFragment albumFragment = new AlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(DTConstants.EXTRA_MONK, monk);
        // Only the ordinal is stored, so reordering DTCategory's constants changes which category
        // existing arguments or saved state resolve to.
        bundle.putInt(DTConstants.EXTRA_CATEGORY, category.ordinal());
        albumFragment.setArguments(bundle);
        return albumFragment;
    }

    @Override
    int layoutRes() {
        return R.layout.fragment_list;
    }

    @Override
    void retrieveArgument(@Nullable Bundle savedInstanceState) {
        // When the fragment is recreated, saved state takes precedence over the arguments; both
        // use the same keys.
        if (savedInstanceState != null) {
            selectedMonk = savedInstanceState.getParcelable(DTConstants.EXTRA_MONK);
            category = savedInstanceState.getInt(DTConstants.EXTRA_CATEGORY);
        } else {
            selectedMonk = getArguments().getParcelable(DTConstants.EXTRA_MONK);
            category = getArguments().getInt(DTConstants.EXTRA_CATEGORY);
        }

        dhammaCategory = DTCategory.valueOf(category);
    }

    @Override
    BaseRequest initRequest(int page) {
        return new AlbumListRequest(selectedMonk.id, page, dhammaCategory);
    }

    @Override
    BaseListAdapter initAdapter(Album.List result) {
        return new AlbumAdapter(getContext(), result);
    }

    @Override
    String emptyMessage() {
        return getString(R.string.message_no_album);
    }

    @Override
    public void onItemClicked(int position) {
        if (mFragmentNavigation != null && adapter != null) {
            // The cast relies on initAdapter having built an AlbumAdapter over Album items.
            Album album = (Album) adapter.getItem(position);
            mFragmentNavigation.pushFragment(DhammaFragment.newInstance(album, selectedMonk));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(DTConstants.EXTRA_MONK, selectedMonk);
        outState.putInt(DTConstants.EXTRA_CATEGORY, category);
    }

    @Override
    public void setTitle(AppCompatImageView ivToolbarIcon, AppCompatTextView tvToolbarTitle) {
        ivToolbarIcon.setVisibility(View.VISIBLE);
        GlideApp.with(this)
                .load(selectedMonk.image)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.ic_monk_placeholder)
                .into(ivToolbarIcon);

        tvToolbarTitle.setText(selectedMonk.name);
        // Selecting the title is what lets a TextView set to marquee ellipsizing scroll a long
        // name.
        tvToolbarTitle.setSelected(true);
    }
}
