/*
 * Controls DTPlayerService and shows its state: the play button, seek bar, elapsed and total time,
 * and toolbar title. The service is started in onViewCreated, bound while the fragment is resumed,
 * and it reports changes through local broadcasts that PlayerStatusReceiver turns into UI updates.
 * setDtmp3 stores a track and sets isStartPlay. initializePlayer does its work only once both the
 * track and the service are present, which can happen from setDtmp3 or from onServiceConnected. It
 * then pushes the track into the service and starts playback if isStartPlay is set. A Timer fires
 * once a second on its own thread, writes the formatted position into the service, and posts the
 * seek bar and time updates to the main thread through handler.
 */
package com.elberio.dhammathitsar.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.elberio.dhammathitsar.R;
import com.elberio.dhammathitsar.model.DTMP3;
import com.elberio.dhammathitsar.utils.DTPlayerService;
import com.elberio.dhammathitsar.utils.DTUtility;
import com.elberio.dhammathitsar.utils.GlideApp;
import com.elberio.dhammathitsar.view.DTTextView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class PlayerFragment extends BaseFragment {

    @BindView(R.id.bnPlay)
    AppCompatImageButton bnPlay;

    @BindView(R.id.bnPrevious)
    AppCompatImageButton bnPrevious;

    @BindView(R.id.bnNext)
    AppCompatImageButton bnNext;

    @BindView(R.id.sbTrack)
    SeekBar sbTrack;

    @BindView(R.id.tvDhamma)
    DTTextView tvDhamma;

    @BindView(R.id.tvStartTime)
    AppCompatTextView tvStartTime;

    @BindView(R.id.tvEndTime)
    AppCompatTextView tvEndTime;

    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;

    /**
     * Track on screen. It comes from setDtmp3, from the service's playing track, or from
     * DTUtility's last played track, in that order of preference.
     */
    private DTMP3 dtmp3;

    /**
     * Set in onServiceConnected and nulled in onServiceDisconnected. Most methods here skip their
     * work while it is null.
     */
    private DTPlayerService playerService;

    /**
     * Created in onServiceConnected, which runs on the main thread, so its posted runnables touch
     * views on that thread.
     */
    private Handler handler;

    private PlayerStatusReceiver radioUpdateReceiver;
    private Timer playtimeTimer;

    /**
     * When true, stoppingStatus still shows the pause icon even though the service is not playing.
     */
    private boolean isBuffering = false;
    /**
     * Set by setDtmp3 and cleared once initializePlayer has tried to start playback.
     * onServiceConnected also reads it to keep a track that was handed in but not yet started.
     */
    private boolean isStartPlay = false;

    public static PlayerFragment newInstance() {

        return new PlayerFragment();
    }

    /**
     * If the service is not bound yet, initializePlayer returns early and the track waits for
     * onServiceConnected. updateTitle needs the fragment attached to an activity.
     */
    public void setDtmp3(DTMP3 dtmp3) {
        this.dtmp3 = dtmp3;
        isStartPlay = true;

        updateTitle();

        initializePlayer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_player, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // While this activity is in front, the hardware volume keys adjust the music stream.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The service is started as well as bound, so it keeps running after onPause unbinds it.
        getActivity().startService(new Intent(getActivity(), DTPlayerService.class));
    }

    /**
     * Toggles between pause and play and swaps the icon to match. It does nothing while unbound.
     */
    @OnClick(R.id.bnPlay)
    public void playRadio() {

        if (this.playerService != null) {

            if (this.playerService.isPlaying()) {

                this.playerService.pause();
                bnPlay.setImageResource(R.drawable.ic_play_circle_outline_white_24dp);

            } else {

                this.playerService.play();
                // Resets the buffered band. MODE_BUFFERING_UPDATE broadcasts fill it again.
                sbTrack.setSecondaryProgress(0);

                bnPlay.setImageResource(R.drawable.ic_pause_circle_outline_white_24dp);
            }
        }
    }

    /**
     * Shows the service's status text, or the podcast name when the status is empty. A null status
     * leaves the text unchanged. The icon then follows isPlaying and isBuffering.
     */
    public void refresh() {

        if (this.playerService != null) {
            if (this.playerService.getStatus() != null) {

                if (this.playerService.getStatus().isEmpty()) {
                    tvDhamma.setText(this.playerService.getCurrentPodcastName());
                } else {
                    tvDhamma.setText(this.playerService.getStatus());
                }
            }

            if (this.playerService.isPlaying()) {
                playingStatus();
            } else {
                stoppingStatus();
            }
        }
    }

    private void playingStatus() {
        isBuffering = false;
        bnPlay.setImageResource(R.drawable.ic_pause_circle_outline_white_24dp);
    }

    private void stoppingStatus() {
        if (isBuffering) {
            bnPlay.setImageResource(R.drawable.ic_pause_circle_outline_white_24dp);
        } else {
            bnPlay.setImageResource(R.drawable.ic_play_circle_outline_white_24dp);
        }
    }

    public void updateBuffering(int percentage) {
        try {
            if (this.playerService != null) {

                // Scales a percentage onto the seek bar range: 50 with a max of 300000 ms gives
                // 150000. Any exception here is swallowed.
                sbTrack.setSecondaryProgress((int) (percentage / 100F * sbTrack.getMax()));
            }
        } catch (Exception e) {
            //something bad happened!
        }
    }

    public void initializePlayer() {

        if (this.playerService == null || dtmp3 == null) {
            return;
        }

        // A url that does not start with "http" is treated as a local path. If no file exists
        // there, for example because it was deleted, the track falls back to onlineUrl.
        if (!dtmp3.url.startsWith("http") && !new File(dtmp3.url).exists()) {
            dtmp3.url = dtmp3.onlineUrl;
        }

        // The service is stopped only when it already holds a non-empty URL that differs from the
        // new one. The same URL keeps playing without a restart.
        if (this.playerService.getCurrentStationURL() != null &&
                !this.playerService.getCurrentStationURL().equals("")) {

            if (!this.playerService.getCurrentStationURL().equals(dtmp3.url)) {
                this.playerService.stop();
            }
        }

        // The track, URL and name are pushed into the service, which is also marked as not playing
        // radio.
        this.playerService.setPlayingMp3(dtmp3);
        this.playerService.setCurrentStationURL(dtmp3.url);
        this.playerService.setCurrentPodcastName(dtmp3.dhamma);
        this.playerService.setPlayingRadio(false);

        this.refresh();

        clearBar();

        // Starts playback only once after setDtmp3. A later reconnect alone does not start it, and
        // the track that is already playing goes on playing.
        if (isStartPlay) {

            if (!this.playerService.isPlaying()) {
                playRadio();
            }

            isStartPlay = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Binds again on every resume, and onPause unbinds. Each connection triggers
        // onServiceConnected, which restarts the timer and runs initializePlayer again.
        bindPlayerService();

        // A fresh receiver is registered for all fourteen actions. The single unregister in
        // onPause removes it from every one of them.
        this.radioUpdateReceiver = new PlayerStatusReceiver();

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.radioUpdateReceiver, new IntentFilter(DTPlayerService.MODE_CREATED));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.radioUpdateReceiver, new IntentFilter(DTPlayerService.MODE_DESTROYED));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.radioUpdateReceiver, new IntentFilter(DTPlayerService.MODE_STARTED));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.radioUpdateReceiver, new IntentFilter(DTPlayerService.MODE_COMPLETED));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.radioUpdateReceiver, new IntentFilter(DTPlayerService.MODE_BUFFERING_START));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.radioUpdateReceiver, new IntentFilter(DTPlayerService.MODE_PREPARED));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.radioUpdateReceiver, new IntentFilter(DTPlayerService.MODE_BUFFERING_END));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.radioUpdateReceiver, new IntentFilter(DTPlayerService.MODE_PLAYING));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.radioUpdateReceiver, new IntentFilter(DTPlayerService.MODE_PAUSED));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.radioUpdateReceiver, new IntentFilter(DTPlayerService.MODE_STOPPED));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.radioUpdateReceiver, new IntentFilter(DTPlayerService.MODE_ERROR));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.radioUpdateReceiver, new IntentFilter(DTPlayerService.MODE_BUFFERING_UPDATE));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.radioUpdateReceiver, new IntentFilter(DTPlayerService.MODE_METADATA_UPDATED));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.radioUpdateReceiver, new IntentFilter(DTPlayerService.MODE_NOCONNECTION));
    }

    @Override
    public void onPause() {

        // Unbind errors, such as not being bound, are swallowed. The timer is cancelled here, and
        // a new one is created on the next connection.
        unbindPlayerService();

        if (this.radioUpdateReceiver != null) {

            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(this.radioUpdateReceiver);
        }

        if (this.playtimeTimer != null) {
            this.playtimeTimer.cancel();
        }

        super.onPause();
    }

    public void updateTitle() {

        // The toolbar views belong to the activity. If either is missing, nothing is changed.
        AppCompatImageView icon = getActivity().findViewById(R.id.toolbar_icon);
        AppCompatTextView title = getActivity().findViewById(R.id.toolbar_title);

        if (icon == null || title == null) {
            return;
        }

        // With no track, the toolbar goes back to the plain player title and the Dhamma text is
        // cleared.
        if (this.dtmp3 == null) {

            icon.setVisibility(View.GONE);
            title.setText(R.string.title_player);

            tvDhamma.setText("");

            return;
        }

        icon.setVisibility(View.VISIBLE);

        // Loads the monk image as a circle, showing the placeholder until it arrives.
        GlideApp.with(this).load(this.dtmp3.monkImage).apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.ic_monk_placeholder).into(icon);

        title.setText(dtmp3.monk);
        title.setSelected(true);
    }

    @Override
    public void setTitle(AppCompatImageView icon, AppCompatTextView title) {
        // Default toolbar state. updateTitle replaces it once a track is known.
        icon.setVisibility(View.GONE);
        title.setText(R.string.title_player);
    }

    private class PlayerStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            switch (intent.getAction()) {

                case DTPlayerService.MODE_BUFFERING_START:

                    pbLoading.setVisibility(View.VISIBLE);

                    isBuffering = true;

                    refresh();

                    break;

                case DTPlayerService.MODE_PREPARED:

                    pbLoading.setVisibility(View.GONE);

                    isBuffering = true;

                    refresh();

                    break;

                case DTPlayerService.MODE_BUFFERING_UPDATE:

                    updateBuffering(intent.getIntExtra(DTPlayerService.EXTRA_BUFFERING_UPDATE, 0));

                    break;

                case DTPlayerService.MODE_BUFFERING_END:

                    pbLoading.setVisibility(View.GONE);
                    isBuffering = false;

                    refresh();

                    break;

                case DTPlayerService.MODE_ERROR:

                    pbLoading.setVisibility(View.GONE);
                    isBuffering = false;

                    refresh();

                    break;

                case DTPlayerService.MODE_CREATED:

                    clearBar();

                    break;

                case DTPlayerService.MODE_DESTROYED:

                    clearBar();

                    break;

                case DTPlayerService.MODE_PLAYING:

                    playingStatus();

                    refresh();

                    break;

                case DTPlayerService.MODE_STARTED:

                    clearBar();
                    refresh();

                    break;

                // Stop and completion share one path: loading hidden, buffering cleared, play
                // icon, bar and times reset.
                case DTPlayerService.MODE_STOPPED:
                case DTPlayerService.MODE_COMPLETED:

                    pbLoading.setVisibility(View.GONE);
                    isBuffering = false;

                    stoppingStatus();
                    clearBar();
                    refresh();

                    break;

                case DTPlayerService.MODE_PAUSED:

                    pbLoading.setVisibility(View.GONE);

                    stoppingStatus();
                    refresh();

                    break;

                // MODE_METADATA_UPDATED falls through to the MODE_NOCONNECTION handling.
                case DTPlayerService.MODE_METADATA_UPDATED:

                case DTPlayerService.MODE_NOCONNECTION:

                    stoppingStatus();
                    refresh();

                    break;
            }
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName arg0, IBinder binder) {

            playerService = ((DTPlayerService.DTPlayerBinder) binder).getService();

            // Keeps a track handed in by setDtmp3 that is still waiting to start. Otherwise uses the
            // service's current track first. If it has none, uses the last played one from DTUtility.
            if (!isStartPlay) {
                dtmp3 = playerService.getPlayingMp3();
            }

            if (dtmp3 == null) {
                dtmp3 = DTUtility.getInstance().getLastPlayedMp3(getContext());
            }

            // Starts a new timer on each connection. The previous one was cancelled in onPause.
            startPlayTimer();

            initializePlayer();

            updateTitle();

            // On every touch event while playing, seeks to the bar's progress, which is in
            // milliseconds because the max is set to the duration. Returning false lets the
            // SeekBar still handle the drag itself.
            sbTrack.setOnTouchListener(new View.OnTouchListener() {

                @Override
                @SuppressLint("ClickableViewAccessibility")
                public boolean onTouch(View v, MotionEvent event) {

                    if (playerService.isPlaying()) {

                        playerService.seekTo(sbTrack.getProgress());
                    }

                    return false;
                }
            });

        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Called only when the connection is lost unexpectedly, not on unbindService.
            playerService = null;
        }
    };

    private void unbindPlayerService() {
        try {
            getContext().unbindService(serviceConnection);
        } catch (Exception e) {

        }
    }

    private void bindPlayerService() {
        try {
            getContext().bindService(new Intent(getContext(), DTPlayerService.class),
                    serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {

        }
    }

    /**
     * Runs updatePlayTimer on the Timer thread immediately and then every 1000 ms. View changes
     * are posted to handler.
     */
    private void startPlayTimer() {
        handler = new Handler();
        playtimeTimer = new Timer();

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {


                updatePlayTimer();

                handler.post(new Runnable() {
                    public void run() {
                        //show time to user
                        if (playerService.isPlaying()) {

                            sbTrack.setProgress(playerService.getCurrentPosition());

                            tvStartTime.setText(playerService.getPlayingTime());
                            tvEndTime.setText(playerService.getMaxPlayingTime());
                        }
                    }
                });
            }
        };

        // Sets the playing time once before the first scheduled run.
        updatePlayTimer();

        playtimeTimer.schedule(timerTask, 0, 1000);
    }

    /**
     * Only while playing: the position in milliseconds is split into fields, for example 3723500
     * ms gives hour 1, minute 2, second 3, shown as "1:02:03". Under one hour, 125000 ms shows as
     * "02:05". The hour wraps at 24. The seek bar max is set to the duration.
     */
    private void updatePlayTimer() {

        if (playerService.isPlaying()) {

            int milliseconds = playerService.getCurrentPosition();

            int second = milliseconds / 1000 % 60;
            int minute = milliseconds / (1000 * 60) % 60;
            int hour = milliseconds / (1000 * 60 * 60) % 24;

            if (hour > 0) {
                playerService.setPlayingTime(String.format("%d:%02d:%02d", hour, minute, second));
            } else {
                playerService.setPlayingTime(String.format("%02d:%02d", minute, second));
            }

            sbTrack.setMax(playerService.getDuration());
        }
    }

    /**
     * Resets progress and both times to "00:00". Secondary buffered progress is left as it is.
     */
    public void clearBar() {
        sbTrack.setProgress(0);

        tvStartTime.setText("00:00");
        tvEndTime.setText("00:00");
    }
}
