/*
 * Gathers helpers shared by the app's screens behind a lazily made singleton. The only state kept
 * in memory is the Myanmar typeface, loaded on first use; everything else reads or writes through
 * Android services, the external storage folders, the ActiveAndroid table of offline items and the
 * default shared preferences. Downloads are queued with DownloadManager into the MP3 or Ebook
 * folder, and a finished one is recognised by its DTOffline row holding a download id of -1.
 */
package com.elberio.dhammathitsar.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.activeandroid.query.Select;
import com.elberio.dhammathitsar.ReaderActivity;
import com.elberio.dhammathitsar.model.DTMP3;
import com.elberio.dhammathitsar.model.DTOffline;

import java.io.File;

/**
 * App-wide helpers: network check, font, alerts, downloads, local files and the last played
 * track.
 */
public class DTUtility {

    private static final String MM_FONT = "fonts/myanmar.ttf";
    private static final String APP_FOLDER = "DhammaThitsar";

    private static DTUtility instance;

    private Typeface mmTypeface;

    /**
     * Synchronized so two threads calling at once still get a single instance; the first call
     * creates it.
     */
    public static synchronized DTUtility getInstance() {
        if (instance == null) {
            instance = new DTUtility();
        }
        return instance;
    }

    public boolean hasInternetAccess(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // False both when there is no active network and when the active one is not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Loaded from the assets once, then shared by every DTTextView.
     */
    public Typeface getMmTypeface(Context context) {
        // The first Context passed loads the font; later calls return that Typeface and ignore
        // their Context.
        if (mmTypeface == null) {
            mmTypeface = Typeface.createFromAsset(context.getAssets(), MM_FONT);
        }
        return mmTypeface;
    }

    public void showAlertMessage(Fragment fragment, String title, String message) {
        // The fragment's host activity becomes the dialog's context.
        showAlertMessage(fragment.getActivity(), title, message);
    }

    public void showAlertMessage(Activity activity, String title, String message) {
        // The OK button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The row of a finished download of this item, or null when it was never downloaded or is
     * still downloading.
     */
    public DTOffline isDownloadedLastTime(long onlineId, int type) {
        // A row still holding its DownloadManager id does not match; only one whose download_id is
        // -1 does. executeSingle gives null when no row matches.
        return new Select().from(DTOffline.class)
                .where("online_id = ? AND type = ? AND download_id = ?", onlineId, type, -1)
                .executeSingle();
    }

    /**
     * Queues the download into the folder and returns its DownloadManager id.
     */
    public long downloadFile(Context context, String title, String url, File folder, String extension) {
        // mkdirs creates the folder and any missing parents and leaves an existing folder as it
        // is; its result is not checked.
        folder.mkdirs();
        // The file is named by the current time in milliseconds, so a request queued at 1234 ms
        // with extension mp3 writes folder/1234.mp3, whatever the title.
        File file = new File(folder, System.currentTimeMillis() + "." + extension);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(title)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setDestinationUri(Uri.fromFile(file));
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // This id is what the completion broadcast carries and what a DTOffline row holds while
        // its download runs.
        return downloadManager.enqueue(request);
    }

    public File getMp3Folder() {
        // Both folders sit side by side, as MP3 and Ebook, under the same app folder on external
        // storage.
        return new File(Environment.getExternalStorageDirectory(), APP_FOLDER + "/MP3");
    }

    public File getEbookFolder() {
        return new File(Environment.getExternalStorageDirectory(), APP_FOLDER + "/Ebook");
    }

    public void openPdfFile(Context context, String title, String path) {
        // ReaderActivity receives only the path as an extra.
        Intent intent = new Intent(context, ReaderActivity.class);
        intent.putExtra(ReaderActivity.EXTRA_PATH, path);
        context.startActivity(intent);
    }

    public boolean isFileExist(String path) {
        return new File(path).exists();
    }

    public boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public void saveLastPlayedMp3(Context context, DTMP3 dtmp3) {
        // Stored as the text of dtmp3.toString under EXTRA_PLAYING_MP3; getLastPlayedMp3 rebuilds
        // it with the DTMP3 String constructor, so the two formats must stay in step.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(DTConstants.EXTRA_PLAYING_MP3, dtmp3.toString()).apply();
    }

    /**
     * DTMP3 falls back to its default track when nothing was saved.
     */
    public DTMP3 getLastPlayedMp3(Context context) {
        // When nothing was saved, the constructor receives an empty string.
        return new DTMP3(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(DTConstants.EXTRA_PLAYING_MP3, ""));
    }
}
