/*
 * Dialog that offers to play or download one dhamma talk. newInstance packs the monk and the
 * dhamma into the arguments as parcelables, and onViewCreated reads them back to fill the
 * scrolling title, the toolbar name and the round avatar. Both buttons forward to a listener
 * supplied by the caller. That listener is a plain field, not an argument, so the caller must set
 * it after newInstance; a dialog recreated by the system starts without one, and its buttons then
 * do nothing.
 */
package com.elberio.dhammathitsar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.elberio.dhammathitsar.R;
import com.elberio.dhammathitsar.model.ai.Dhamma;
import com.elberio.dhammathitsar.model.ai.Monk;
import com.elberio.dhammathitsar.utils.DTConstants;
import com.elberio.dhammathitsar.utils.GlideApp;

public class MP3DialogFragment extends DialogFragment {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbar_title) AppCompatTextView tvToolbarTitle;
    @BindView(R.id.toolbar_icon) AppCompatImageView ivToolbarIcon;
    @BindView(R.id.tvDhamma) AppCompatTextView tvDhamma;

    Monk selectedMonk;
    Dhamma selectedDhamma;

    public static MP3DialogFragment newInstance(Monk monk, Dhamma dhamma) {
        MP3DialogFragment dhammaDialogFragment = new MP3DialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(DTConstants.EXTRA_MONK, monk);
        args.putParcelable(DTConstants.EXTRA_DHAMMA, dhamma);
        dhammaDialogFragment.setArguments(args);
        return dhammaDialogFragment;
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        onActionClickListener = listener;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar and the Holo light dialog theme; called in onCreate so the style is in
        // place before the dialog itself is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mp3_dialog, container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Both parcelables are needed here, since fields of each are read straight away;
        // newInstance is what puts them in the arguments.
        selectedDhamma = getArguments().getParcelable(DTConstants.EXTRA_DHAMMA);
        selectedMonk = getArguments().getParcelable(DTConstants.EXTRA_MONK);
        tvDhamma.setText(selectedDhamma.title);
        // Selecting the text view is what starts marquee scrolling of a long title, if the layout
        // sets that ellipsize mode.
        tvDhamma.setSelected(true);

        tvToolbarTitle.setText(selectedMonk.name);
        // The avatar is cropped to a circle, with the placeholder shown while it loads or when it
        // fails.
        GlideApp.with(this).load(selectedMonk.image).apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.ic_monk_placeholder).into(ivToolbarIcon);
    }

    @OnClick(R.id.tvDownloadMp3) public void downloadMp3() {
        if(onActionClickListener != null) {
            // The dialog passes itself so the listener can dismiss it; it does not dismiss itself.
            onActionClickListener.onDownloadClicked(this);
        }
    }

    @OnClick(R.id.tvPlayMp3) public void playMp3() {
        if(onActionClickListener != null) {
            onActionClickListener.onPlayClicked(this);
        }
    }

    /**
     * Set through setOnActionClickListener; while it is null, taps on download and play are
     * ignored.
     */
    OnActionClickListener onActionClickListener;
    public interface OnActionClickListener {
        void onDownloadClicked(DialogFragment dialog);
        void onPlayClicked(DialogFragment dialog);
    }
}
