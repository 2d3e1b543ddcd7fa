/*
 * Plays one audio source at a time through a single MediaPlayer, from an http stream or a local
 * path, while showing a foreground notification and reporting state changes to clients as local
 * broadcasts whose actions are the MODE_ strings. Clients bind, set the station URL and track
 * name, then call play(). play starts at once when isPrepared is set; otherwise prepare() loads
 * the source on a worker thread, and onPrepared computes the duration text and calls play again.
 * The flags isPrepared, isPreparingStarted and isResume are shared between client calls, player
 * callbacks and the audio-focus callback. stop or completion returns the player to idle.
 */
package com.elberio.dhammathitsar.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.elberio.dhammathitsar.MainActivity;
import com.elberio.dhammathitsar.R;
import com.elberio.dhammathitsar.RadioActivity;
import com.elberio.dhammathitsar.model.DTMP3;

import java.io.IOException;
import java.util.Random;

public class DTPlayerService extends Service implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
        AudioManager.OnAudioFocusChangeListener {

    /**
     * Extra key holding the buffered percentage in MODE_BUFFERING_UPDATE broadcasts.
     */
    public static final String EXTRA_BUFFERING_UPDATE = "EXTRA_BUFFERING_UPDATE";

    // Broadcast actions sent by DTPlayerService
    public static final String MODE_CREATED = "CREATED";
    public static final String MODE_DESTROYED = "DESTROYED";
    public static final String MODE_STOPPED = "STOPPED";
    public static final String MODE_COMPLETED = "COMPLETED";
    public static final String MODE_PAUSED = "PAUSED";
    public static final String MODE_PLAYING = "PLAYING";
    public static final String MODE_STARTED = "STARTED";
    public static final String MODE_PREPARED = "PREPARED";
    public static final String MODE_START_PREPARING = "BUFFERING";
    public static final String MODE_BUFFERING_UPDATE = "BUFFERING_UPDATE";
    /**
     * This has the same action string as MODE_START_PREPARING, so a receiver cannot tell the two
     * apart by action alone.
     */
    public static final String MODE_BUFFERING_START = "BUFFERING";
    public static final String MODE_BUFFERING_END = "BUFFERING_END";
    public static final String MODE_METADATA_UPDATED = "METADATA_UPDATED";
    public static final String MODE_NOCONNECTION = "NO CONNECTION";
    public static final String MODE_ERROR = "ERROR";

    /**
     * A single notification id used by startForeground, updates and cancellation, so each call
     * replaces the one player notification.
     */
    private static final int NOTIFY_ME_ID = 23467;
    /**
     * Notification title, read from resources in onCreate.
     */
    private static String app_name;

    private String podName;
    /**
     * Notification text, either "label : podName" or empty; getStatus turns null into an empty
     * string.
     */
    private String status;
    private String playingTime;
    /**
     * Duration as text, set in onPrepared; stop clears both this and playingTime to empty strings.
     */
    private String maxPlayingTime;

    /**
     * Picks the activity the notification opens: RadioActivity when true, otherwise MainActivity
     * on the player tab.
     */
    private boolean isPlayingRadio = false;
    private DTMP3 dtmp3 = null;

    private MediaPlayer mediaPlayer;

    private NotificationCompat.Builder notifyBuilder;
    private NotificationManager notifyMgr;
    private AudioManager audioManger;

    /**
     * An empty URL makes play() broadcast MODE_STOPPED instead of playing; a value starting with
     * "http" counts as a stream that needs internet access.
     */
    private String stationUrl = "";
    /**
     * Duration in milliseconds from the last onPrepared; it is 0 until then.
     */
    private int duration;
    /**
     * Set only when an audio-focus loss paused playback, so that regaining focus resumes it; a
     * user pause clears it.
     */
    private boolean isResume = false;
    /**
     * True between onPrepared and the next stop, completion or clearServiceData; play() starts at
     * once only while it is set.
     */
    private boolean isPrepared = false;
    /**
     * True while a prepare is under way, so that onStartCommand reports buffering instead of
     * started.
     */
    private boolean isPreparingStarted = false;

    /**
     * Localised status labels, loaded in onCreate before any status is set.
     */
    private String STATUS_BUFFERING, STATUS_PLAYING, STATUS_PAUSED, STATUS_ERROR, STATUS_NOCONNECTION;

    private final IBinder binder = new DTPlayerBinder();

    public void setPlayingMp3(DTMP3 dtMp3) {
        this.dtmp3 = dtMp3;
    }

    public DTMP3 getPlayingMp3() {
        return this.dtmp3;
    }

    public void setPlayingRadio(boolean playingRadio) {
        this.isPlayingRadio = playingRadio;
    }

    /**
     * Leaves foreground state and removes the notification; cancel is skipped once
     * exitNotification has dropped notifyMgr.
     */
    public void clearNotification() {
        stopForeground(true);
        if (notifyMgr != null) {
            notifyMgr.cancel(NOTIFY_ME_ID);
        }
    }

    /**
     * Leaves foreground state but reposts the notification with the track name as auto-cancel, so
     * it stays after playback ends and goes away when tapped; it does nothing if no notification
     * was built.
     */
    public void completeAudio() {
        stopForeground(true);
        if (notifyBuilder != null && notifyMgr != null) {
            notifyBuilder.setContentText(podName);
            notifyBuilder.setAutoCancel(true);
            Notification publicVersion = notifyBuilder.build();
            publicVersion.flags = publicVersion.flags | Notification.FLAG_AUTO_CANCEL;
            notifyMgr.notify(NOTIFY_ME_ID, publicVersion);
        }
    }

    /**
     * Full teardown used by onDestroy: stops playback, then drops the builder and manager, after
     * which updateNotification and completeAudio post nothing.
     */
    public void clearServiceData() {
        stop();
        isPrepared = false;
        exitNotification();
    }

    public void exitNotification() {
        clearNotification();
        notifyBuilder = null;
        notifyMgr = null;
    }

    public String getCurrentPodcastName() {
        return podName;
    }

    /**
     * Position in milliseconds; mediaPlayer exists only after onCreate.
     */
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public String getCurrentStationURL() {
        return stationUrl;
    }

    /**
     * Returns the cached value from onPrepared, not a live query of the player.
     */
    public int getDuration() {
        try {
            return duration;
        } catch (Exception e) {
            return 0;
        }
    }

    public String getMaxPlayingTime() {
        return maxPlayingTime;
    }

    public String getPlayingTime() {
        return playingTime;
    }

    public String getStatus() {
        return status != null ? status : "";
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public boolean isPreparingStarted() {
        return isPreparingStarted;
    }

    /**
     * Pauses for a focus loss without removing the notification, and sets isResume so that
     * AUDIOFOCUS_GAIN restarts playback; it does nothing when nothing is playing.
     */
    public void lossAudioFocus() {
        if (isPlaying()) {
            isResume = true;
            mediaPlayer.pause();
            setStatus(STATUS_PAUSED);
            sendLocalBroadcast(new Intent(MODE_PAUSED));
        }
    }

    /**
     * User pause: clears isResume so that regaining focus will not restart, and removes the
     * notification. When nothing is playing, for instance while still preparing, it falls back to
     * a full stop that resets the player.
     */
    public void pause() {
        isResume = false;
        if (isPlaying()) {
            mediaPlayer.pause();
            setStatus(STATUS_PAUSED);
            sendLocalBroadcast(new Intent(MODE_PAUSED));
            clearNotification();
        } else {
            stop();
        }
    }

    /**
     * Returns true if the current source is a stream, ie. exists on the internet.
     *
     * @return true if the current source is a stream.
     */
    private boolean isOnline() {
        // Both http and https sources count as streams; anything else is treated as a local file.
        return getCurrentStationURL().startsWith("http");
    }

    /**
     * Order matters. An empty URL stops, and a stream without internet reports no connection.
     * Otherwise the notification is shown first, then playback starts or preparation begins. After
     * preparation, onPrepared calls play again, which then takes the isPrepared branch.
     */
    public void play() {
        if (getCurrentStationURL().equals("")) {
            sendLocalBroadcast(new Intent(MODE_STOPPED));
        } else {
            if (isOnline() && !DTUtility.getInstance().hasInternetAccess(this)) {
                setStatus(STATUS_NOCONNECTION);
                sendLocalBroadcast(new Intent(MODE_NOCONNECTION));
            } else {
                // Assigned directly rather than through setStatus, so the label is ready for
                // showNotification, which builds a fresh notification from status.
                status = STATUS_BUFFERING + " : " + podName;
                showNotification();
                if (isPrepared) {
                    mediaPlayer.start();
                    setStatus(STATUS_PLAYING);
                    sendLocalBroadcast(new Intent(MODE_PLAYING));
                } else {
                    prepare();
                }
            }
        }
    }

    /**
     * When focus is refused, nothing happens and no broadcast is sent. setDataSource runs off the
     * caller's thread; prepareAsync returns at once, and the outcome arrives through onPrepared or
     * onError.
     */
    public void prepare() {
        if (requestAudioFocus()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Set before loading so that a concurrent onStartCommand reports buffering.
                    isPreparingStarted = true;
                    try {
                        // Needs the player in its idle state, which a new player, stop() and
                        // onCompletion's reset provide.
                        mediaPlayer.setDataSource(getCurrentStationURL());
                        mediaPlayer.prepareAsync();
                        sendLocalBroadcast(new Intent(MODE_START_PREPARING));
                    } catch (IllegalArgumentException | SecurityException | IOException e) {
                        // The source can't be opened: clients stop buffering and show the error.
                        e.printStackTrace();
                        isPreparingStarted = false;
                        setStatus(STATUS_ERROR);
                        sendLocalBroadcast(new Intent(MODE_ERROR));
                    } catch (IllegalStateException e) {
                        // A prepare already under way reports its own result.
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Requests music-stream focus with this service as listener, so later focus changes arrive in
     * onAudioFocusChange.
     */
    private boolean requestAudioFocus() {
        int result = audioManger.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void seekTo(int seek) {
        this.mediaPlayer.seekTo(seek);
    }

    public void setCurrentPodcastName(String name) {
        this.podName = name;
    }

    public void setCurrentStationURL(String path) {
        this.stationUrl = path;
    }

    /**
     * Stored for clients only; the service never updates it during playback.
     */
    public void setPlayingTime(String timeInString) {
        this.playingTime = timeInString;
    }

    /**
     * A non-empty label is joined with the track name, e.g. label L and podName N give "L : N"; an
     * empty label clears the status. Either way the notification text is refreshed.
     */
    public void setStatus(String newStatus) {
        if (!newStatus.isEmpty()) {
            status = newStatus + " : " + podName;
        } else {
            status = "";
        }
        updateNotification();
    }

    /**
     * Request code 0–99 for the notification's PendingIntent, so successive notifications usually
     * get distinct PendingIntents; on a repeated value, FLAG_UPDATE_CURRENT replaces the earlier
     * one's extras.
     */
    private int getRandomValue() {
        Random random = new Random();
        return random.nextInt(100);
    }

    /**
     * Builds a new builder on every call with status as its text and makes the service foreground.
     * The channel id is the package name, the same channel the download receiver posts to. Any
     * exception is swallowed, so playback goes on without a notification.
     */
    public void showNotification() {
        try {
            String CHANNEL_ID = getPackageName();// The id of the channel.
            CharSequence name = getString(R.string.app_name);// The user-visible name of the channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notifyMgr.createNotificationChannel(mChannel);
            }

            notifyBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(app_name)
                    .setContentText(status);

            Intent resultIntent;
            if (isPlayingRadio) {
                resultIntent = new Intent(this, RadioActivity.class);
            } else {
                resultIntent = new Intent(this, MainActivity.class);
                resultIntent.putExtra(DTConstants.EXTRA_DEFAULT_TAB, DTConstants.INDEX_PLAYER);
            }
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, getRandomValue(),
                    resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notifyBuilder.setContentIntent(resultPendingIntent);
            startForeground(NOTIFY_ME_ID, notifyBuilder.build());
        } catch (Exception e) {
            // Nothing To Do
        }
    }

    /**
     * Calling stop and then reset returns the player to idle, so the next prepare can set a data
     * source again; audio focus is released last.
     */
    public void stop() {
        isPrepared = false;
        isPreparingStarted = false;
        mediaPlayer.stop();
        mediaPlayer.reset();
        playingTime = "";
        maxPlayingTime = "";
        setStatus("");
        sendLocalBroadcast(new Intent(MODE_STOPPED));
        clearNotification();
        audioManger.abandonAudioFocus(this);
    }

    /**
     * Shows status when it is set, otherwise the track name; it does nothing before
     * showNotification has built a builder or after exitNotification.
     */
    public void updateNotification() {
        if (notifyBuilder != null && notifyMgr != null) {
            String contentText = podName;
            if (status != null && !status.equals("")) {
                contentText = status;
            }
            notifyBuilder.setContentText(contentText);
            notifyMgr.notify(NOTIFY_ME_ID, notifyBuilder.build());
        }
    }

    /**
     * Every other method depends on this setup: the labels, the player and its listeners, and the
     * notification and audio managers are all created here.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        app_name = getString(R.string.app_name);

        STATUS_BUFFERING = getString(R.string.message_loading);
        STATUS_PLAYING = getString(R.string.message_playing);
        STATUS_PAUSED = getString(R.string.message_paused);
        STATUS_ERROR = getString(R.string.message_error);
        STATUS_NOCONNECTION = getString(R.string.message_no_connection);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        sendLocalBroadcast(new Intent(MODE_CREATED));

        notifyMgr = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        audioManger = (AudioManager) getSystemService(AUDIO_SERVICE);

        stopForeground(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clearServiceData still calls stop on the player, so release has to come after it.
        clearServiceData();
        mediaPlayer.release();
    }

    /**
     * Re-announces the current state to whoever starts the service. For example, a player that is
     * prepared but paused and not preparing gives an empty status, MODE_STARTED, then MODE_PAUSED.
     * START_STICKY asks the system to recreate the service if it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (isPlaying()) {
            setStatus(STATUS_PLAYING);
        } else if (isPreparingStarted()) {
            setStatus(STATUS_BUFFERING);
            sendLocalBroadcast(new Intent(MODE_START_PREPARING));
        } else {
            status = "";
            sendLocalBroadcast(new Intent(MODE_STARTED));
        }
        if (mediaPlayer.isPlaying()) {
            sendLocalBroadcast(new Intent(MODE_PLAYING));
        } else if (isPrepared) {
            sendLocalBroadcast(new Intent(MODE_PAUSED));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Maps network buffering pauses to status labels and broadcasts; other info codes are ignored.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setStatus(STATUS_BUFFERING);
            sendLocalBroadcast(new Intent(MODE_BUFFERING_START));
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setStatus(STATUS_PLAYING);
            sendLocalBroadcast(new Intent(MODE_BUFFERING_END));
        }
        return false;
    }

    /**
     * Clears the status, marks the player prepared and ends the preparing state, then builds the
     * duration text and calls play, which now starts playback.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        setStatus("");
        sendLocalBroadcast(new Intent(MODE_PREPARED));
        isPrepared = true;
        isPreparingStarted = false;
        // Get duration
        duration = mediaPlayer.getDuration();
        // Example: 3725000 ms gives 1 hour, 2 minutes and 5 seconds, shown as "1:02:05"; 185000 ms
        // gives "03:05". Hours wrap at 24 because of the modulo.
        int seconds = (duration / 1000) % 60;
        int minutes = (duration / (1000 * 60)) % 60;
        int hours = (duration / (1000 * 60 * 60)) % 24;
        if (hours > 0) {
            maxPlayingTime = String.format("%d:%02d:%02d", hours, minutes, seconds);
        } else {
            maxPlayingTime = String.format("%02d:%02d", minutes, seconds);
        }
        // Start playback now that the source is prepared
        play();
    }

    /**
     * Returns the player to idle and clears isPrepared, so the next play prepares the source
     * again; completeAudio leaves a dismissable notification.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mediaPlayer.stop();
        mediaPlayer.reset();
        isPrepared = false;
        setStatus("");
        sendLocalBroadcast(new Intent(MODE_COMPLETED));
        completeAudio();
    }

    /**
     * Returning false makes MediaPlayer call onCompletion afterwards, which resets the player and
     * broadcasts MODE_COMPLETED after MODE_ERROR.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setStatus(STATUS_ERROR);
        sendLocalBroadcast(new Intent(MODE_ERROR));
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.v("ERROR", "MEDIA ERROR SERVER DIED " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                Log.v("ERROR", "MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.v("ERROR", "MEDIA ERROR UNKNOWN " + extra);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Forwards the percentage of the stream buffered to clients in EXTRA_BUFFERING_UPDATE.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Intent intent = new Intent(MODE_BUFFERING_UPDATE);
        intent.putExtra(EXTRA_BUFFERING_UPDATE, percent);
        sendLocalBroadcast(intent);
    }

    /**
     * Only a permanent loss pauses, and a later gain restarts playback only when that loss caused
     * the pause.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // resume playback
                if (isResume)
                    play();
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time. Pause playback
                // so that it can be resumed when focus is regained.
                lossAudioFocus();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Transient loss is ignored

                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Transient loss is ignored

                break;

            default:
                break;
        }
    }

    /**
     * Sending broadcast.
     *
     * @param mIntent player status.
     */
    private void sendLocalBroadcast(Intent mIntent) {
        // Broadcasts stay inside the app process; receivers filter on the MODE_ action string.
        LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);
    }

    /**
     * Class for clients to access. Because we know this service always runs in
     * the same process as its clients, we don't need to deal with IPC.
     */
    public class DTPlayerBinder extends Binder {
        /**
         * Gives bound clients the running service so they can call its methods directly.
         */
        public DTPlayerService getService() {
            return DTPlayerService.this;
        }
    }

}
