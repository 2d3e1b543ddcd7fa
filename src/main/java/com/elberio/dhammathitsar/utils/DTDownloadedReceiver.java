/*
 * Reacts to DownloadManager broadcasts: a finished download updates the matching DTOffline record
 * and posts a notification, while a click on the download notification or the downloads view opens
 * MainActivity. updateDatabase finds the record by download id and asks DownloadManager for the
 * outcome. On success it stores the local file path, clears the id, notifies with a tab chosen by
 * content type and sends ACTION_DOWNLOAD locally. On any other outcome it posts an error
 * notification and deletes the record.
 */
package com.elberio.dhammathitsar.utils;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.activeandroid.query.Select;
import com.elberio.dhammathitsar.MainActivity;
import com.elberio.dhammathitsar.R;
import com.elberio.dhammathitsar.model.DTOffline;

public class DTDownloadedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        if (intent.getAction() == null) {
            return;
        }

        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // A missing download id extra arrives here as -1.
            updateDatabase(context, intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
        } else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)
                || intent.getAction().equals(DownloadManager.ACTION_VIEW_DOWNLOADS)) {
            // NEW_TASK is needed to start an activity from a receiver context; CLEAR_TOP with
            // SINGLE_TOP reuses a running MainActivity instead of stacking another one.
            Intent mainIntent = new Intent(context, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mainIntent);
        }
    }

    private void updateDatabase(Context context, long downloadId) {
        // A download id with no matching record ends here with no effect.
        DTOffline dtOffline = new Select().from(DTOffline.class)
                .where("download_id = ?", downloadId).executeSingle();
        if (dtOffline != null) {
            DownloadManager mgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor c = mgr.query(query);
            // Stays false when the cursor is null or empty, or reports any status other than
            // successful; each of these leads to the error path.
            boolean isCompleted = false;
            if (c != null) {
                if (c.moveToFirst()) {
                    if (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        isCompleted = true;
                        // COLUMN_LOCAL_URI holds a URI, and getPath keeps only its file-system
                        // path.
                        dtOffline.path = Uri.parse(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath();
                        // Clearing the id marks the record as downloaded.
                        dtOffline.downloadId = -1;
                        dtOffline.save();
                        Log.e("DTDownloadedReceiver", "Download ID : " + downloadId + " | File Path : " + dtOffline.path);
                        // Tapping the success notification opens MainActivity on the ebook tab for
                        // ebooks and on the MP3 tab for any other type.
                        showNotification(context, downloadId, context.getString(R.string.message_notification_success_download, dtOffline.title), true,
                                dtOffline.type == DTOffline.OfflineType.EBOOK.getValue() ? DTConstants.INDEX_EBOOK : DTConstants.INDEX_MP3);
                        // Lets in-app screens that listen for ACTION_DOWNLOAD refresh once the
                        // record is saved.
                        LocalBroadcastManager.getInstance(context).
                                sendBroadcast(new Intent(DTConstants.ACTION_DOWNLOAD));
                    }
                }
                c.close();
            }
            // With showIntent false no tap action is attached, so the tab argument has no effect
            // here; the failed record is then deleted.
            if (!isCompleted) {
                showNotification(context, downloadId, context.getString(R.string.message_notification_error_download, dtOffline.title),
                        false, DTConstants.INDEX_HOME);
                dtOffline.delete();
            }
        }
    }

    private void showNotification(Context context, long id, String msg, boolean showIntent, int defaultTab) {
        // The cast keeps the low 32 bits of the download id, e.g. 4294967297 becomes 1.
        int notifyID = (int) id;
        // This channel id is the same one the player service notification uses.
        String CHANNEL_ID = context.getPackageName();// The id of the channel.
        CharSequence name = context.getString(R.string.app_name);// The user-visible name of the channel.

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on; older versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(msg)
                .setAutoCancel(true)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(msg);
        // Only successful downloads get a tap action.
        if (showIntent) {
            Intent resultIntent = new Intent(context, MainActivity.class);
            resultIntent.putExtra(DTConstants.EXTRA_DEFAULT_TAB, defaultTab);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The notification's id as request code keeps each download's tab apart.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context,
                    notifyID, resultIntent, PendingIntent.FLAG_ONE_SHOT);
            // FLAG_ONE_SHOT lets this PendingIntent fire a single time.
            notificationCompat.setContentIntent(resultPendingIntent);
        }
        notificationManager.notify(notifyID, notificationCompat.build());
    }

}
