/*
 * Follows downloads from the tap on an item to the offline tabs, doing the device's share by hand:
 * granting or refusing storage permission, writing the file DownloadManager would write, setting
 * its status and sending its broadcasts. Each test launches MainActivity and walks the MP3 or
 * ebook screens to the first item, whose online id is 1. It then checks the DTOffline row, the
 * notification, the offline list, and what opening, reopening or deleting the item does. Played
 * MP3s are checked through the player service that AppHost binds, and opened ebooks through the
 * intent that starts ReaderActivity.
 */
package com.elberio.dhammathitsar;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.activeandroid.query.Select;
import com.elberio.dhammathitsar.model.DTOffline;
import com.elberio.dhammathitsar.utils.DTConstants;
import com.elberio.dhammathitsar.utils.DTUtility;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadTest extends AppHost {

    /**
     * The permission the app asks for before a download.
     */
    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    Application app;
    MainActivity activity;

    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        activity = launch();
    }

    /**
     * Finds the DTOffline row for an online id whatever its state, or returns null; unlike
     * isDownloadedLastTime it also matches downloads still running.
     */
    private DTOffline row(long onlineId) {
        return new Select().from(DTOffline.class).where("online_id = ?", onlineId).executeSingle();
    }

    /**
     * MP3 tile, first monk, first album: Talk 1 is the first row.
     */
    private RecyclerView dhammas() throws Exception {
        tap(activity.findViewById(R.id.viewMp3));
        tapRow(list(activity), 0);
        tapRow(list(activity), 0);
        return list(activity);
    }

    private DTOffline startTalk1Download() throws Exception {
        // Granted first, so checkPermission returns true and the tap goes straight to the MP3
        // dialog.
        shadowOf(app).grantPermissions(STORAGE);
        tapRow(dhammas(), 0);
        // The tag is the dialog class's simple name, as showDialogFragment sets it.
        tap(dialog(activity, "MP3DialogFragment").findViewById(R.id.tvDownloadMp3));
        // The row exists from the moment the download is queued, still holding its DownloadManager
        // id.
        return row(1);
    }

    /**
     * The device's part of a download: the file written at the request's destination, its status,
     * and DownloadManager's broadcast. Returns the file.
     */
    private File finishDownload(long id, boolean successful, boolean pdf) throws Exception {
        DownloadManager downloadManager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request Robolectric recorded for this id gives the destination the app chose.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloadManager).getRequest(id));
        File file = new File(request.getDestination().getPath());
        if (successful && pdf) {
            // A PDF gets a one-page document made with PDFBox, an MP3 gets an empty file, and a
            // failed download writes nothing.
            try (PDDocument document = new PDDocument()) {
                document.addPage(new PDPage());
                document.save(file);
            }
        } else if (successful) {
            new FileOutputStream(file).close();
        }
        request.setStatus(successful ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
        // The broadcast carries the id, as DownloadManager's own completion broadcast does.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // A condition that is already true runs the main looper once for 20 ms, so the app's
        // receivers handle the broadcast before the test goes on.
        waitUntil(() -> true);
        return file;
    }

    private Notification notification(long downloadId) {
        // The app's notification for a download is looked up by the download id cast to int.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification((int) downloadId);
    }

    @Test
    public void storagePermissionIsAskedWithItsRationaleAfterARefusal() throws Exception {
        RecyclerView dhammas = dhammas();
        tapRow(dhammas, 0);
        // Without the permission, the tap requests it and goes no further.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(STORAGE, request.requestedPermissions[0]);
        // Android's answer is delivered by hand as a refusal.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Storage permission was denied.", alertMessage());

        // Android remembers the refusal: the rationale comes first, then the request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        tapRow(dhammas, 0);
        assertEquals("Storage permission is required to download files.", alertMessage());
        // The same request object as before means no new request was made while the rationale
        // alert is up.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        // Pressing OK on the rationale makes the request.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
        assertEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void finishedDownloadIsStoredNotifiedAndListed() throws Exception {
        DTOffline row = startTalk1Download();
        // The request's destination sits directly in the MP3 folder.
        assertEquals(DTUtility.getInstance().getMp3Folder(), new File(shadowOf(shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE))
                .getRequest(row.downloadId)).getDestination().getPath()).getParentFile());
        assertEquals("Download started.", ShadowToast.getTextOfLatestToast());
        // The app has moved to the MP3 tab, where the unfinished row shows Downloading... in place
        // of its title.
        assertEquals("MP3", title(activity));
        assertEquals("Downloading...", rowText(list(activity), 0));

        File file = finishDownload(row.downloadId, true, false);
        waitUntil(() -> "Talk 1".equals(rowText(list(activity), 0)));
        DTOffline done = row(1);
        // A download id of -1 marks the row finished, and its path is the file DownloadManager
        // wrote.
        assertEquals(-1, done.downloadId);
        assertEquals(file.getPath(), done.path);
        // The notification's intent reopens MainActivity on the MP3 tab through EXTRA_DEFAULT_TAB.
        Intent opens = shadowOf(notification(row.downloadId).contentIntent).getSavedIntent();
        assertEquals(DTConstants.INDEX_MP3, opens.getIntExtra(DTConstants.EXTRA_DEFAULT_TAB, -1));
    }

    @Test
    public void failedDownloadIsNotifiedAndRemovedAndDownloadsNotificationOpensTheApp() throws Exception {
        DTOffline row = startTalk1Download();
        finishDownload(row.downloadId, false, false);
        assertEquals("Talk 1 could not be downloaded.",
                notification(row.downloadId).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // After a failure the row is deleted.
        assertNull(row(1));

        shadowOf(activity).clearNextStartedActivities();
        // A tap on the system's downloads notification arrives as this broadcast, and the app
        // answers by starting MainActivity.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        waitUntil(() -> true);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mp3TabPlaysTheFileAlertsWhenItIsMissingAndDeletes() throws Exception {
        File file = finishDownload(startTalk1Download().downloadId, true, false);
        // ShadowMediaPlayer plays only sources it has been told about; this one lasts 30000 ms and
        // prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(30000, 0));
        waitUntil(() -> "Talk 1".equals(rowText(list(activity), 0)));
        tapRow(list(activity), 0);
        waitUntil(() -> playerService.isPlaying());
        // The player service is given the local file path.
        assertEquals(file.getPath(), playerService.getCurrentStationURL());

        tap(tab(activity, DTConstants.INDEX_MP3));
        // The file goes away while its row stays, so opening the row only alerts.
        file.delete();
        tapRow(list(activity), 0);
        assertEquals("The file is missing.", alertMessage());

        // The delete icon asks first through the confirm_dialog_o dialog; Yes removes the row, and
        // with no rows left the empty message shows.
        tap(list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDelete));
        tap(dialog(activity, "confirm_dialog_o").findViewById(R.id.tvYes));
        assertNull(row(1));
        assertEquals("No offline MP3.", text(activity, R.id.tvMessage));
    }

    @Test
    public void downloadedDhammaOffersReopenThatPlaysTheFile() throws Exception {
        File file = finishDownload(startTalk1Download().downloadId, true, false);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(30000, 0));

        tap(tab(activity, DTConstants.INDEX_HOME));
        // Back on the online list, the downloaded item asks whether to open its file, under the
        // ask_open tag, instead of offering the download again.
        tapRow(dhammas(), 0);
        tap(dialog(activity, "ask_open").findViewById(R.id.tvYes));
        waitUntil(() -> playerService.isPlaying());
        assertEquals(file.getPath(), playerService.getCurrentStationURL());
    }

    @Test
    public void ebookIsConfirmedDownloadedOpenedReopenedAndDeleted() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        tap(activity.findViewById(R.id.viewEbook));
        tapRow(list(activity), 0);
        tapRow(list(activity), 0);
        // An ebook is confirmed before its download starts, after which the app shows the ebook
        // tab.
        tap(dialog(activity, "confirm_dialog").findViewById(R.id.tvYes));
        assertTrue(tab(activity, DTConstants.INDEX_EBOOK).isSelected());
        DTOffline row = row(1);
        // The row records the kind of download, here the EBOOK value.
        assertEquals(DTOffline.OfflineType.EBOOK.getValue(), row.type);

        // A PDF is written, and its parent must be the ebook folder.
        File file = finishDownload(row.downloadId, true, true);
        assertEquals(DTUtility.getInstance().getEbookFolder(), file.getParentFile());
        waitUntil(() -> "Book 1".equals(rowText(list(activity), 0)));
        tapRow(list(activity), 0);
        // Opening an offline ebook starts ReaderActivity with the file path in EXTRA_PATH.
        assertEquals(file.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra(ReaderActivity.EXTRA_PATH));

        tap(tab(activity, DTConstants.INDEX_HOME));
        tap(activity.findViewById(R.id.viewEbook));
        tapRow(list(activity), 0);
        tapRow(list(activity), 0);
        // From the online list a downloaded ebook asks to reopen, and Yes opens the same file.
        tap(dialog(activity, "ask_open").findViewById(R.id.tvYes));
        assertEquals(file.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra(ReaderActivity.EXTRA_PATH));

        tap(tab(activity, DTConstants.INDEX_EBOOK));
        tap(list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDelete));
        tap(dialog(activity, "confirm_dialog_o").findViewById(R.id.tvYes));
        // Deleting an ebook removes the file as well as its row.
        assertFalse(file.exists());
        assertNull(row(1));
        assertEquals("No offline ebooks.", text(activity, R.id.tvMessage));
    }
}
