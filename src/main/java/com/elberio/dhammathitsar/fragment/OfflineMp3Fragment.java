/*
 * Shows MP3 rows from the local ActiveAndroid table and reloads them when the view is created,
 * when the refresh menu item is chosen, when a download broadcast arrives while resumed, and after
 * a delete. loadData swaps in a fresh query result, and the adapter callbacks index into that same
 * list by position, so the list and the adapter must hold the same data. A row whose downloadId is
 * not -1 cannot be played. Deleting such a row also removes its DownloadManager entry. Playback
 * goes through mFragmentNavigation from BaseFragment.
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
import com.elberio.dhammathitsar.adapter.OfflineMp3Adapter;
import com.elberio.dhammathitsar.model.DTMP3;
import com.elberio.dhammathitsar.model.DTOffline;
import com.elberio.dhammathitsar.utils.DTConstants;
import com.elberio.dhammathitsar.utils.DTUtility;

import java.util.ArrayList;

/**
 * Lists offline MP3 records and plays or deletes them when a row is tapped.
 */
public class OfflineMp3Fragment extends BaseFragment implements BaseOfflineListAdapter.OnOfflineItemClickListener {

    @BindView(R.id.rvItem)
    RecyclerView rvItem;

    @BindView(R.id.pbItem)
    ProgressBar pbItem;

    @BindView(R.id.tvMessage)
    AppCompatTextView tvMessage;

    @BindView(R.id.loadMoreLayout)
    View loadMoreLayout;

    /**
     * Each loadData assigns a new list here rather than filling this one, and swapData hands that
     * new list to the adapter.
     */
    ArrayList<DTOffline> mp3List = new ArrayList<>();

    OfflineMp3Adapter adapter;

    public OfflineMp3Fragment() {

    }

    public static OfflineMp3Fragment newInstance() {

        return new OfflineMp3Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is not called and the refresh item never appears.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        Log.e("OfflineMp3Fragment", "List 1");

        rvItem.setHasFixedSize(true);
        rvItem.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvItem.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // The adapter starts with the empty list and gets real rows from loadData. Setting this
        // fragment as listener routes row and delete taps to onItemClicked and onDeleteClicked.
        adapter = new OfflineMp3Adapter(getContext(), mp3List);
        adapter.setOnOfflineItemClickListener(OfflineMp3Fragment.this);
        rvItem.setAdapter(adapter);

        Log.e("OfflineMp3Fragment", "List 2");

        loadData();
    }

    /**
     * Uses the bound views and the adapter, so it must not run before onViewCreated has bound them
     * and created the adapter.
     */
    void loadData() {
        // Runs on the calling thread. Only MP3 rows are returned, sorted by download_id and then
        // created, both descending.
        mp3List = (ArrayList<DTOffline>) new Select()
                .from(DTOffline.class)
                .where("type = ?", DTOffline.OfflineType.MP3.getValue())
                .orderBy("download_id DESC, created DESC")
                .execute();

        Log.e("OfflineMp3Fragment", "List : " + mp3List.size());

        if (mp3List.isEmpty()) {
            tvMessage.setText(R.string.message_no_offline_mp3);
            tvMessage.setVisibility(View.VISIBLE);
        } else {
            tvMessage.setVisibility(View.GONE);
        }

        adapter.swapData(mp3List);

        // Once hidden here, the progress bar stays hidden, because nothing in this class shows it
        // again.
        pbItem.setVisibility(View.GONE);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_refresh, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_refresh:

                loadData();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setTitle(AppCompatImageView icon, AppCompatTextView title) {
        title.setText(R.string.title_mp3_fragment);
        icon.setImageResource(R.drawable.ic_dhamma);
        icon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e("OfflineMp3Fragment", "List : 3");

        // The receiver is live only between onResume and onPause. A download broadcast sent while
        // paused does not reload the list.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(downloadReceiver,
                new IntentFilter(DTConstants.ACTION_DOWNLOAD));
    }

    @Override
    public void onPause() {

        // Unregisters before super.onPause, matching the registration in onResume.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(downloadReceiver);

        super.onPause();
    }

    /**
     * Ignores the intent's extras. Any ACTION_DOWNLOAD broadcast reloads the whole list.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            loadData();
        }
    };

    @Override
    public void onItemClicked(int position) {
        DTOffline mp3 = mp3List.get(position);

        // A row with a downloadId other than -1 is ignored on tap.
        if (mp3.downloadId != -1) {
            return;
        }

        // A null path or a file no longer on disk shows an alert instead of starting playback.
        if (mp3.path == null || !DTUtility.getInstance().isFileExist(mp3.path)) {

            DTUtility.getInstance().showAlertMessage(this, getString(R.string.title_alert),
                    getString(R.string.message_file_missing));
            return;
        }

        DTMP3 dmp3 = new DTMP3(mp3.onlineId, mp3.title, mp3.monkName, mp3.path, mp3.monkImage, mp3.url);
        playMp3(dmp3);
    }

    @Override
    public void onDeleteClicked(int position) {

        // The row is captured at tap time, so the dialog deletes that record even if the list is
        // reloaded before the user confirms.
        final DTOffline mp3 = mp3List.get(position);

        AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(mp3.title,
                getString(R.string.message_delete), getString(R.string.title_delete),
                getString(R.string.title_delete_no));

        alertDialog.setAlertClickListener(new AlertDialogFragment.OnAlertClickListener() {

            @Override
            public void onPositiveButtonClicked(DialogFragment dialog) {
                // dismissAllowingStateLoss does not throw if the fragment state was already saved
                // when the button is pressed.
                dialog.dismissAllowingStateLoss();

                deleteMp3(mp3);
                // Reloads after deleting so the removed row disappears from the list.
                loadData();
            }

            @Override
            public void onNegativeButtonClicked(DialogFragment dialog) {

                dialog.dismissAllowingStateLoss();
            }
        });

        alertDialog.show(getFragmentManager(), "confirm_dialog_o");
    }

    /**
     * A null row is ignored. Otherwise it removes the DownloadManager entry (if any), then the
     * file, then the table row, and then shows a confirmation alert.
     */
    private void deleteMp3(DTOffline mp3) {
        if (mp3 != null) {

            if (mp3.downloadId != -1) {

                DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                // DownloadManager.remove cancels the download and deletes any file it has written
                // for that id.
                downloadManager.remove(mp3.downloadId);
            }

            if (mp3.path != null) {

                DTUtility.getInstance().deleteFile(mp3.path);
            }

            // Removes the ActiveAndroid row, so the next loadData no longer returns it.
            mp3.delete();

            DTUtility.getInstance().showAlertMessage(this, getString(R.string.title_alert),
                    getString(R.string.message_deleted_successfully));
        }
    }

    private void playMp3(DTMP3 mp3) {
        // With no navigation callback attached, the tap does nothing.
        if (mFragmentNavigation != null) {

            mFragmentNavigation.playMp3(mp3);
        }
    }
}
