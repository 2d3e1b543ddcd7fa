/*
 * Lists the talks of one album by one monk, page by page, and lets the user play or download a
 * talk's audio. The monk and album arrive as arguments from newInstance and are saved again when
 * state is saved. Both are then used to build each page request and the header title. A tap
 * checks, in order, for an earlier download, for network access and for permission, and only then
 * offers to play the stream or download it. A download is recorded as an offline entry with its
 * download id, and then the tab switches to the audio list.
 */
package com.elberio.dhammathitsar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.elberio.dhammathitsar.R;
import com.elberio.dhammathitsar.adapter.BaseListAdapter;
import com.elberio.dhammathitsar.adapter.DhammaAdapter;
import com.elberio.dhammathitsar.model.DTMP3;
import com.elberio.dhammathitsar.model.DTOffline;
import com.elberio.dhammathitsar.model.ai.Album;
import com.elberio.dhammathitsar.model.ai.Dhamma;
import com.elberio.dhammathitsar.model.ai.Monk;
import com.elberio.dhammathitsar.request.BaseRequest;
import com.elberio.dhammathitsar.request.DhammaListRequest;
import com.elberio.dhammathitsar.utils.DTConstants;
import com.elberio.dhammathitsar.utils.DTUtility;
import com.elberio.dhammathitsar.utils.GlideApp;

public class DhammaFragment extends BaseListFragment<Dhamma.List> {

    /**
     * Both fields are filled by retrieveArgument and must be set before initRequest or setTitle
     * run, because those methods read their ids, name and image with no null check.
     */
    Monk selectedMonk;
    Album selectedAlbum;

    public DhammaFragment() {
    }

    public static DhammaFragment newInstance(Album album, Monk monk) {
        Bundle args = new Bundle();
        args.putParcelable(DTConstants.EXTRA_MONK, monk);
        args.putParcelable(DTConstants.EXTRA_ALBUM, album);
        DhammaFragment dhammaFragment = new DhammaFragment();
        dhammaFragment.setArguments(args);
        return dhammaFragment;
    }

    @Override
    int layoutRes() {
        return R.layout.fragment_list;
    }

    @Override
    String emptyMessage() {
        return getString(R.string.message_no_dhamma);
    }

    @Override
    void retrieveArgument(@Nullable Bundle savedInstanceState) {
        // Saved state is preferred so that values written by onSaveInstanceState come back after
        // recreation; without saved state, the values come from the bundle set in newInstance.
        if (savedInstanceState != null) {
            selectedMonk = savedInstanceState.getParcelable(DTConstants.EXTRA_MONK);
            selectedAlbum = savedInstanceState.getParcelable(DTConstants.EXTRA_ALBUM);
        } else {
            selectedMonk = getArguments().getParcelable(DTConstants.EXTRA_MONK);
            selectedAlbum = getArguments().getParcelable(DTConstants.EXTRA_ALBUM);
        }
    }

    @Override
    BaseListAdapter initAdapter(Dhamma.List dataList) {
        return new DhammaAdapter(getContext(), dataList);
    }

    @Override
    BaseRequest initRequest(int page) {
        // The page number is passed through unchanged; the album id comes before the monk id in
        // the request constructor.
        return new DhammaListRequest(selectedAlbum.id, selectedMonk.id, page);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(DTConstants.EXTRA_MONK, selectedMonk);
        outState.putParcelable(DTConstants.EXTRA_ALBUM, selectedAlbum);
    }

    @Override
    public void setTitle(AppCompatImageView imageView, AppCompatTextView textView) {
        imageView.setVisibility(View.VISIBLE);
        GlideApp.with(this)
                .load(selectedMonk.image)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.ic_monk_placeholder)
                .into(imageView);
        textView.setText(selectedMonk.name);
        textView.setSelected(true);
    }

    @Override
    public void onItemClicked(int position) {
        // Taps are ignored until both the navigation host and the adapter exist.
        if (mFragmentNavigation == null || adapter == null) return;

        final Dhamma dhamma = (Dhamma) adapter.getItem(position);
        // Check if audio is downloaded
        DTOffline downloaded = DTUtility.getInstance().isDownloadedLastTime(dhamma.id, DTOffline.OfflineType.MP3.getValue());
        // A matching offline entry ends the network path early: the user is only asked whether to
        // reopen the local file.
        if (downloaded != null) {
            askOpenDownloadedMp3(downloaded);
            return;
        }

        // Check internet access
        if (!DTUtility.getInstance().hasInternetAccess(getContext())) {
            DTUtility.getInstance().showAlertMessage(this, getString(R.string.title_alert), getString(R.string.message_no_internet));
            return;
        }

        // Check permission
        if (!mFragmentNavigation.checkPermission()) return;

        MP3DialogFragment fragment = MP3DialogFragment.newInstance(selectedMonk, dhamma);
        fragment.setOnActionClickListener(new MP3DialogFragment.OnActionClickListener() {
            @Override
            public void onDownloadClicked(DialogFragment dialog) {
                // Each button first dismisses the dialog with state loss allowed, so it closes
                // even after the fragment's state was saved, and then acts.
                dialog.dismissAllowingStateLoss();
                downloadMp3(dhamma);
            }

            @Override
            public void onPlayClicked(DialogFragment dialog) {
                dialog.dismissAllowingStateLoss();
                playMp3(new DTMP3(dhamma.id, dhamma.title, selectedMonk.name, dhamma.url, selectedMonk.image, dhamma.url));
            }
        });
        mFragmentNavigation.showDialogFragment(fragment);
    }

    /**
     * Builds the track from the offline entry, passing its local path where the online branch
     * passes the remote url.
     */
    private void askOpenDownloadedMp3(final DTOffline offline) {
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(offline.title,
                getString(R.string.message_mp3_file_is_downloaded),
                getString(R.string.title_re_open),
                getString(R.string.title_cancel_re_open));
        dialogFragment.setAlertClickListener(new AlertDialogFragment.OnAlertClickListener() {
            @Override
            public void onPositiveButtonClicked(DialogFragment dialog) {
                dialog.dismissAllowingStateLoss();
                playMp3(new DTMP3(offline.onlineId, offline.title, offline.monkName, offline.path, offline.monkImage, offline.url));
            }

            @Override
            public void onNegativeButtonClicked(DialogFragment dialog) {
                dialog.dismissAllowingStateLoss();
            }
        });
        dialogFragment.show(getFragmentManager(), "ask_open");
    }

    private void downloadMp3(Dhamma dhamma) {
        try {
            // Any exception while starting the download or saving the entry is caught and shown as
            // a short error toast, and the tab does not switch.
            long id = DTUtility.getInstance().downloadFile(getContext(), dhamma.title, dhamma.url, DTUtility.getInstance().getMp3Folder(), "mp3");
            // The entry is saved with a null path and with the id returned by downloadFile.
            DTOffline offline = new DTOffline(dhamma.id, dhamma.title, dhamma.url, null, selectedMonk.name, selectedMonk.image, DTOffline.OfflineType.MP3.getValue());
            offline.path = null;
            offline.downloadId = id;
            offline.save();

            Toast.makeText(getContext(), getString(R.string.message_start_download), Toast.LENGTH_SHORT).show();
            switchTab(DTConstants.INDEX_MP3);
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.message_error_download), Toast.LENGTH_SHORT).show();
        }
    }

    private void playMp3(DTMP3 track) {
        // Does nothing if no navigation host is attached.
        if (mFragmentNavigation != null) mFragmentNavigation.playMp3(track);
    }

    private void switchTab(int position) {
        if (mFragmentNavigation != null) {
            mFragmentNavigation.switchTab(position);
        }
    }
}
