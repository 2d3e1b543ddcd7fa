package com.elberio.dhammathitsar.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;

import com.elberio.dhammathitsar.utils.DTAIService;
import com.elberio.dhammathitsar.utils.DTFragmentNavigation;
import com.octo.android.robospice.SpiceManager;

/**
 * Base of the screens shown in MainActivity: reaches the host through DTFragmentNavigation, runs
 * API requests through its SpiceManager while started, and fills the toolbar when shown.
 */
public abstract class BaseFragment extends Fragment {

    protected DTFragmentNavigation mFragmentNavigation;

    private SpiceManager spiceManager = new SpiceManager(DTAIService.class);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DTFragmentNavigation) {
            mFragmentNavigation = (DTFragmentNavigation) context;
        }
    }

    @Override
    public void onDetach() {
        mFragmentNavigation = null;
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        spiceManager.start(getContext());
    }

    @Override
    public void onStop() {
        // Paired with start in onStart, as in RadioActivity.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    public SpiceManager getSpiceManager() {
        return spiceManager;
    }

    public abstract void setTitle(AppCompatImageView ivIcon, AppCompatTextView tvTitle);
}
