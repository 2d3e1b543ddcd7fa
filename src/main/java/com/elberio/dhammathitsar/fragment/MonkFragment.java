/*
 * A paged list of monks for one category, filling in the hooks of BaseListFragment: the category
 * decides the request built for each page, the screen title and where a tapped monk leads. The
 * category crosses each Bundle as its enum ordinal, first in the arguments and then in the saved
 * state, and retrieveArgument turns it back into a DTCategory with DTCategory.valueOf.
 * initRequest, setTitle and onItemClicked all read dhammaCategory, so retrieveArgument must have
 * run before them.
 */
package com.elberio.dhammathitsar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.elberio.dhammathitsar.R;
import com.elberio.dhammathitsar.adapter.BaseListAdapter;
import com.elberio.dhammathitsar.adapter.MonkAdapter;
import com.elberio.dhammathitsar.model.ai.Monk;
import com.elberio.dhammathitsar.request.BaseRequest;
import com.elberio.dhammathitsar.request.MonkListRequest;
import com.elberio.dhammathitsar.utils.DTCategory;
import com.elberio.dhammathitsar.utils.DTConstants;

public class MonkFragment extends BaseListFragment<Monk.List> {
    int category;
    DTCategory dhammaCategory;

    public static MonkFragment newInstance(DTCategory dhammaCategory) {
        MonkFragment monkFragment = new MonkFragment();
        Bundle args = new Bundle();
        // Only the ordinal int goes into the Bundle; retrieveArgument maps it back to the enum.
        args.putInt(DTConstants.EXTRA_CATEGORY, dhammaCategory.ordinal());
        monkFragment.setArguments(args);
        return monkFragment;
    }

    @Override void retrieveArgument(@Nullable Bundle savedState) {
        // Saved state takes priority over the arguments; onSaveInstanceState writes the same key,
        // so the category survives recreation.
        if(savedState != null) {
            category = savedState.getInt(DTConstants.EXTRA_CATEGORY);
        } else {
            category = getArguments().getInt(DTConstants.EXTRA_CATEGORY);
        }
        dhammaCategory = DTCategory.valueOf(category);
    }

    @Override BaseListAdapter initAdapter(Monk.List items) {
        return new MonkAdapter(getContext(), items);
    }

    @Override BaseRequest initRequest(int page) {
        // The base class chooses the page number, which is passed through unchanged; the home
        // screen builds the same request with -1 for its recents.
        return new MonkListRequest(page, dhammaCategory);
    }

    @Override int layoutRes() {
        return R.layout.fragment_list;
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(DTConstants.EXTRA_CATEGORY, category);
    }

    @Override String emptyMessage() {
        return getString(R.string.message_no_monks);
    }

    @Override public void setTitle(AppCompatImageView ivIcon, AppCompatTextView tvTitle) {
        switch(dhammaCategory) {
            case MP3:
                tvTitle.setText(R.string.home_menu_mp3);
                break;
            case LECTURE:
                tvTitle.setText(R.string.home_menu_lecture_mp3);
                break;
            case EBOOK:
                tvTitle.setText(R.string.home_menu_ebook);
                break;
            // Any category without its own case, RECENTS for example, gets an empty title.
            default:
                tvTitle.setText("");
        }
        ivIcon.setVisibility(View.GONE);
    }

    @Override public void onItemClicked(int position) {
        if(mFragmentNavigation != null && adapter != null) {
            // The cast relies on initAdapter having built a MonkAdapter over Monk items.
            Monk selectedMonk = (Monk) adapter.getItem(position);
            switch(dhammaCategory) {
                // E-book categories open the monk's e-book screen; every other category opens the
                // album screen with that same category.
                case EBOOK:
                    mFragmentNavigation.pushFragment(EbookFragment.newInstance(selectedMonk));
                    break;
                default:
                    mFragmentNavigation.pushFragment(AlbumFragment.newInstance(selectedMonk, dhammaCategory));
                    break;
            }
        }
    }
}
