/*
 * Lists one monk's ebooks page by page and lets the user download them as PDF files or reopen an
 * earlier download. The monk arrives as an argument from newInstance and is kept across recreation
 * through saved state. It feeds both the page request and the header title. A tap checks, in
 * order, for an earlier download, for network access and for permission, and then asks for
 * confirmation before downloading. A confirmed download is stored as an offline entry with its
 * download id, and then the ebook tab is shown.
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
import com.elberio.dhammathitsar.adapter.EbookAdapter;
import com.elberio.dhammathitsar.model.DTOffline;
import com.elberio.dhammathitsar.model.ai.Ebook;
import com.elberio.dhammathitsar.model.ai.Monk;
import com.elberio.dhammathitsar.request.BaseRequest;
import com.elberio.dhammathitsar.request.EbookListRequest;
import com.elberio.dhammathitsar.utils.DTConstants;
import com.elberio.dhammathitsar.utils.DTUtility;
import com.elberio.dhammathitsar.utils.GlideApp;

public class EbookFragment extends BaseListFragment<Ebook.List> {

    /**
     * Set by retrieveArgument; initRequest and setTitle read its id, name and image directly.
     */
    Monk selectedMonk;

    public EbookFragment() {
    }

    public static EbookFragment newInstance(Monk monk) {
        Bundle args = new Bundle();
        args.putParcelable(DTConstants.EXTRA_MONK, monk);
        EbookFragment ebookFragment = new EbookFragment();
        ebookFragment.setArguments(args);
        return ebookFragment;
    }

    @Override
    int layoutRes() {
        return R.layout.fragment_list;
    }

    @Override
    String emptyMessage() {
        return getString(R.string.message_no_ebook);
    }

    @Override
    void retrieveArgument(@Nullable Bundle savedInstanceState) {
        // Saved state is preferred so that the monk written by onSaveInstanceState survives
        // recreation; otherwise the argument bundle from newInstance is used.
        if (savedInstanceState != null) {
            selectedMonk = savedInstanceState.getParcelable(DTConstants.EXTRA_MONK);
        } else {
            selectedMonk = getArguments().getParcelable(DTConstants.EXTRA_MONK);
        }
    }

    @Override
    BaseListAdapter initAdapter(Ebook.List dataList) {
        return new EbookAdapter(getContext(), dataList);
    }

    @Override
    BaseRequest initRequest(int page) {
        return new EbookListRequest(selectedMonk.id, page);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(DTConstants.EXTRA_MONK, selectedMonk);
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
        // Marking the text view as selected lets a marquee-style title scroll, if its layout turns
        // marquee on.
        textView.setSelected(true);
    }

    @Override
    public void onItemClicked(int position) {
        // Taps made before the navigation host and the adapter are ready are dropped.
        if (mFragmentNavigation == null || adapter == null) return;

        final Ebook ebook = (Ebook) adapter.getItem(position);
        // Check if ebook is downloaded
        DTOffline downloaded = DTUtility.getInstance().isDownloadedLastTime(ebook.id, DTOffline.OfflineType.EBOOK.getValue());
        // An earlier download skips the network checks entirely and only offers to reopen the
        // local PDF.
        if (downloaded != null) {
            askOpenDownloadedEbook(downloaded);
            return;
        }

        // Check internet access
        if (!DTUtility.getInstance().hasInternetAccess(getContext())) {
            DTUtility.getInstance().showAlertMessage(this, getString(R.string.title_alert), getString(R.string.message_no_internet));
            return;
        }

        // Check permission
        if (!mFragmentNavigation.checkPermission()) return;

        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(ebook.title,
                getString(R.string.message_confirm_download_ebook),
                getString(R.string.title_yes_download_ebook),
                getString(R.string.title_no_download_ebook));
        dialogFragment.setAlertClickListener(new AlertDialogFragment.OnAlertClickListener() {
            @Override
            public void onPositiveButtonClicked(DialogFragment dialog) {
                // Dismissing with state loss allowed lets the dialog close even after the
                // fragment's state has been saved.
                dialog.dismissAllowingStateLoss();
                // Start downloading
                downloadEbook(ebook);
            }

            @Override
            public void onNegativeButtonClicked(DialogFragment dialog) {
                dialog.dismissAllowingStateLoss();
            }
        });
        dialogFragment.show(getFragmentManager(), "confirm_dialog");
    }

    private void askOpenDownloadedEbook(final DTOffline offline) {
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(offline.title,
                getString(R.string.message_book_file_is_downloaded),
                getString(R.string.title_re_open),
                getString(R.string.title_cancel_re_open));
        dialogFragment.setAlertClickListener(new AlertDialogFragment.OnAlertClickListener() {
            @Override
            public void onPositiveButtonClicked(DialogFragment dialog) {
                dialog.dismissAllowingStateLoss();
                // Opens the file at the stored local path, using the entry's title.
                DTUtility.getInstance().openPdfFile(getContext(), offline.title, offline.path);
            }

            @Override
            public void onNegativeButtonClicked(DialogFragment dialog) {
                dialog.dismissAllowingStateLoss();
            }
        });
        dialogFragment.show(getFragmentManager(), "ask_open");
    }

    private void downloadEbook(Ebook ebook) {
        try {
            // Starts a download into the ebook folder with a pdf extension and keeps the returned
            // id for the offline entry.
            long id = DTUtility.getInstance().downloadFile(getContext(), ebook.title, ebook.url, DTUtility.getInstance().getEbookFolder(), "pdf");
            // Unlike the audio entry, this entry stores the ebook thumbnail, and its path is saved
            // as null.
            DTOffline offline = new DTOffline(ebook.id, ebook.title, ebook.url, ebook.thumbnail, selectedMonk.name, selectedMonk.image, DTOffline.OfflineType.EBOOK.getValue());
            offline.path = null;
            offline.downloadId = id;
            offline.save();

            Toast.makeText(getContext(), getString(R.string.message_start_download), Toast.LENGTH_SHORT).show();
            switchToEbookTab();
        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.message_error_download), Toast.LENGTH_SHORT).show();
        }
    }

    private void switchToEbookTab() {
        // The tab does not switch when the fragment has no navigation host.
        if (mFragmentNavigation != null) {
            mFragmentNavigation.switchTab(DTConstants.INDEX_EBOOK);
        }
    }
}
