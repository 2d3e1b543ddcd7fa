/*
 * Lists the e-books saved on the device, read from the DTOffline table with ActiveAndroid, and
 * lets the user open or delete them. loadData is the one refresh path: it runs when the view is
 * created, from the refresh menu item, on every DTConstants.ACTION_DOWNLOAD broadcast while the
 * fragment is resumed, and after a confirmed delete. It replaces ebookList and passes the same
 * list to the adapter, so the click handlers index exactly what is shown. Rows still downloading
 * ignore taps; deleting one also removes it from the system DownloadManager.
 */
package com.elberio.dhammathitsar.fragment;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.elberio.dhammathitsar.R;
import com.elberio.dhammathitsar.adapter.BaseOfflineListAdapter;
import com.elberio.dhammathitsar.adapter.OfflineEbookAdapter;
import com.elberio.dhammathitsar.model.DTOffline;
import com.elberio.dhammathitsar.utils.DTConstants;
import com.elberio.dhammathitsar.utils.DTUtility;

import java.util.ArrayList;

public class OfflineEbookFragment extends BaseFragment implements BaseOfflineListAdapter.OnOfflineItemClickListener {

    @BindView(R.id.rvItem) RecyclerView rvItem;
    @BindView(R.id.loadMoreLayout) View loadMoreLayout;
    @BindView(R.id.pbItem) ProgressBar pbItem;
    @BindView(R.id.tvMessage) AppCompatTextView tvMessage;

    /**
     * Replaced, not refilled, by each loadData; it starts empty so the adapter has a list before
     * the first query runs.
     */
    ArrayList<DTOffline> ebookList = new ArrayList<>();
    OfflineEbookAdapter adapter;

    public static OfflineEbookFragment newInstance() {
        return new OfflineEbookFragment();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Required for onCreateOptionsMenu to be called, which adds the refresh action.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        rvItem.setHasFixedSize(true);
        rvItem.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvItem.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // The adapter is made once per view over the empty starting list; loadData swaps in the
        // query results afterwards.
        adapter = new OfflineEbookAdapter(getContext(), ebookList);
        adapter.setOnOfflineItemClickListener(this);
        rvItem.setAdapter(adapter);

        loadData();
    }

    void loadData() {
        //noinspection unchecked
        ebookList = (ArrayList<DTOffline>) new Select().from(DTOffline.class).where("type = ?", DTOffline.OfflineType.EBOOK.getValue()).orderBy("download_id DESC, created DESC").execute();
        if(ebookList.isEmpty()) {
            tvMessage.setText(R.string.message_no_offline_ebook);
            tvMessage.setVisibility(View.VISIBLE);
        } else {
            tvMessage.setVisibility(View.GONE);
        }
        adapter.swapData(ebookList);
        // The progress bar is hidden after the first load and stays hidden for later refreshes.
        pbItem.setVisibility(View.GONE);
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_refresh, menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem menuItem) {
        if(menuItem.getItemId() == R.id.action_refresh) {
            loadData();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override public void setTitle(AppCompatImageView ivIcon, AppCompatTextView tvTitle) {
        tvTitle.setText(R.string.title_ebook_fragment);
        ivIcon.setImageResource(R.drawable.ic_ebook);
        ivIcon.setVisibility(View.VISIBLE);
    }

    @Override public void onResume() {
        super.onResume();
        // The receiver listens only between onResume and onPause, so loadData never runs from a
        // broadcast while the fragment is in the background.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(downloadReceiver, new IntentFilter(DTConstants.ACTION_DOWNLOAD));
    }

    @Override public void onPause() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(downloadReceiver);
        super.onPause();
    }

    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            // Every intent with this action reloads the whole list; its extras are not read.
            loadData();
        }
    };

    @Override public void onItemClicked(int position) {
        // position indexes ebookList, which is the list most recently handed to the adapter.
        DTOffline offline = ebookList.get(position);
        // a download id other than -1 means the file is still downloading
        if(offline.downloadId != -1L) return;
        // A finished row opens only if it has a path and the file still exists; otherwise an alert
        // reports the missing file.
        if(offline.path != null && DTUtility.getInstance().isFileExist(offline.path)) {
            openEbook(offline);
        } else {
            DTUtility.getInstance().showAlertMessage(this, getString(R.string.title_alert), getString(R.string.message_file_missing));
        }
    }

    private void openEbook(DTOffline offline) {
        DTUtility.getInstance().openPdfFile(getContext(), offline.title, offline.path);
    }

    @Override public void onDeleteClicked(int position) {
        // Held as a final reference, so the callback deletes the row that was tapped even if a
        // broadcast reloads and reorders the list before the user confirms.
        final DTOffline ebook = ebookList.get(position);
        AlertDialogFragment dialog = AlertDialogFragment.newInstance(ebook.title, getString(R.string.message_delete), getString(R.string.title_delete), getString(R.string.title_delete_no));
        dialog.setAlertClickListener(new AlertDialogFragment.OnAlertClickListener() {
            @Override public void onPositiveButtonClicked(DialogFragment dialog) {
                // dismissAllowingStateLoss does not throw if the fragment state was already saved
                // when the button is handled.
                dialog.dismissAllowingStateLoss();
                deleteEbook(ebook);
                // Reloading removes the deleted row and shows the empty message if it was the last
                // one.
                loadData();
            }

            @Override public void onNegativeButtonClicked(DialogFragment dialog) {
                dialog.dismissAllowingStateLoss();
            }
        });
        dialog.show(getFragmentManager(), "confirm_dialog_o");
    }

    private void deleteEbook(DTOffline offline) {
        if(offline != null) {
            Log.e("OfflineEbookFragment", "Download ID : " + offline.downloadId + "->Path : " + offline.path);
            // A row still downloading is also removed from DownloadManager, which cancels the
            // transfer and drops its partial file.
            if(offline.downloadId != -1L) {
                DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                downloadManager.remove(offline.downloadId);
            }
            if(offline.path != null) {
                DTUtility.getInstance().deleteFile(offline.path);
            }
            // The database row is deleted last, after the download and the file; the success alert
            // shows whether or not a file was found.
            offline.delete();
            DTUtility.getInstance().showAlertMessage(this, getString(R.string.title_alert), getString(R.string.message_deleted_successfully));
        }
    }
}
