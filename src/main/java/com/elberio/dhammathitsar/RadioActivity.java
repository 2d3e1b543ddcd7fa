/*
 * Plays a radio stream through DTPlayerService and shows the day's broadcast timetable fetched
 * with a RoboSpice request. onCreate sets up the toolbar, the date label and the list, starts the
 * service and begins the timetable load, while onStart and onStop tie the SpiceManager to the
 * visible lifetime. onResume binds the service and registers a local status receiver, and onPause
 * undoes both. Once the service connects, initializePlayer points it at the radio URL. From then
 * on, play-button clicks and status broadcasts update the button, with the isBuffering flag
 * deciding how a state that is not yet playing is shown.
 */
package com.elberio.dhammathitsar;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elberio.dhammathitsar.adapter.RadioAdapter;
import com.elberio.dhammathitsar.model.ai.Radio;
import com.elberio.dhammathitsar.request.RadioListRequest;
import com.elberio.dhammathitsar.utils.DTAIService;
import com.elberio.dhammathitsar.utils.DTConstants;
import com.elberio.dhammathitsar.utils.DTPlayerService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RadioActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_icon)
    AppCompatImageView ivToolbarIcon;
    @BindView(R.id.toolbar_title)
    AppCompatTextView tvToolbarTitle;

    @BindView(R.id.bnPlay)
    AppCompatButton bnPlay;
    @BindView(R.id.tvStatus)
    AppCompatTextView tvStatus;
    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;
    @BindView(R.id.rvTime)
    RecyclerView rvTime;
    @BindView(R.id.tvTodayDate)
    AppCompatTextView tvTodayDate;
    @BindView(R.id.tvMessage)
    AppCompatTextView tvMessage;
    @BindView(R.id.pbTime)
    ProgressBar pbTime;

    /**
     * Null until the first connection. It is cleared only by onServiceDisconnected, which Android
     * calls on an unexpected loss of the service, not on unbindService, so every use checks it for
     * null first.
     */
    private DTPlayerService playerService;
    /**
     * Requests run only between start in onStart and shouldStop in onStop.
     */
    private SpiceManager spiceManager = new SpiceManager(DTAIService.class);
    /**
     * The same connection object must be passed to both bindService and unbindService. Each
     * connection, including the one made on every resume, casts the binder to reach the service
     * instance and immediately reconfigures it for radio.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            playerService = ((DTPlayerService.DTPlayerBinder) binder).getService();
            initializePlayer();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            playerService = null;
        }
    };

    /**
     * Stays null until the first non-empty timetable arrives. finishLoading uses that null to
     * decide whether a message should replace the list, so a list already on screen is kept when a
     * later load fails.
     */
    RadioAdapter adapter;

    private PlayerStatusReceiver radioUpdateReceiver;

    /**
     * Set while the stream is starting (buffering start or prepared) and cleared by buffering end,
     * playing, stopped or error. While it is set, stopingStatus still shows the stop button, so a
     * stream that is still loading can be cancelled.
     */
    private boolean isBuffering = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ivToolbarIcon.setVisibility(View.GONE);
        tvToolbarTitle.setText(R.string.title_thitsar_radio);

        // Formats the date as two-digit day, two-digit month and four-digit year, using the
        // device's default locale and time zone.
        tvTodayDate.setText(new SimpleDateFormat("dd-MM-yyyy").format(new Date()));

        // Time row
        rvTime.setHasFixedSize(true);
        rvTime.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvTime.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Makes the hardware volume keys change media volume rather than ringer volume while this
        // screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Starting the service as well as binding it keeps it alive after onPause unbinds. Without
        // this call, a service created only by BIND_AUTO_CREATE is destroyed when its last binding
        // goes.
        startService(new Intent(this, DTPlayerService.class));

        loadTimeTable();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadTimeTable() {
        RadioListRequest request = new RadioListRequest();
        // The request supplies its own cache key and lifetime, so RoboSpice may answer from its
        // cache. Both outcomes go to finishLoading, with null marking a failure.
        spiceManager.execute(request, request.getCacheKey(), request.getCacheDuration(), new RequestListener<Radio.List>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                finishLoading(null);
            }

            @Override
            public void onRequestSuccess(Radio.List radioList) {
                finishLoading(radioList);
            }
        });
    }

    /**
     * Hides the timetable spinner in every case. A null list shows the no-internet message only if
     * nothing has been shown yet. An empty list shows tvMessage with whatever text it already
     * holds, again only when no adapter exists. A non-empty list creates the adapter the first
     * time and swaps its data afterwards.
     */
    private void finishLoading(Radio.List list) {
        pbTime.setVisibility(View.GONE);
        if (list == null) {
            if (adapter == null) {
                tvMessage.setText(R.string.message_no_internet);
                tvMessage.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (list.isEmpty()) {
            if (adapter == null)
                tvMessage.setVisibility(View.VISIBLE);
            return;
        }
        if (adapter == null) {
            adapter = new RadioAdapter(this, list);
            rvTime.setAdapter(adapter);
        } else {
            adapter.swapData(list);
        }
        tvMessage.setVisibility(View.GONE);
    }

    /**
     * Does nothing until the service is bound. The button is flipped at once instead of waiting
     * for a broadcast, and later status broadcasts may set it again.
     */
    @OnClick(R.id.bnPlay)
    public void playRadio() {
        if (playerService == null)
            return;
        if (playerService.isPlaying()) {
            playerService.stop();

            bnPlay.setText(R.string.title_play_radio_button);
            bnPlay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_circle_outline_white_24dp, 0, 0, 0);
        } else {
            playerService.play();

            bnPlay.setText(R.string.title_stop_radio_button);
            bnPlay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pause_circle_outline_white_24dp, 0, 0, 0);
        }
    }

    /**
     * Copies the service's status text into tvStatus and rebuilds the button from isPlaying. It
     * does nothing while no service is bound.
     */
    public void refresh() {
        if (playerService != null) {
            tvStatus.setText(playerService.getStatus());

            if (playerService.isPlaying()) {
                playingStatus();
            } else {
                stopingStatus();
            }
        }
    }

    /**
     * Playback has begun, so buffering is over.
     */
    private void playingStatus() {
        isBuffering = false;

        bnPlay.setText(R.string.title_stop_radio_button);
        bnPlay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pause_circle_outline_white_24dp, 0, 0, 0);
    }

    /**
     * While buffering, the service does not report playing yet, but the button keeps its stop look
     * so the pending stream can be stopped.
     */
    private void stopingStatus() {
        if (isBuffering) {
            bnPlay.setText(R.string.title_stop_radio_button);
            bnPlay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pause_circle_outline_white_24dp, 0, 0, 0);
        } else {
            bnPlay.setText(R.string.title_play_radio_button);
            bnPlay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play_circle_outline_white_24dp, 0, 0, 0);
        }
    }

    /**
     * A different non-empty URL means the service is playing something else, so it is stopped
     * before switching. When the URL already matches the radio URL, playback is left running, so
     * coming back to this screen does not restart the stream.
     */
    public void initializePlayer() {

        if (playerService == null)
            return;

        if (playerService.getCurrentStationURL() != null && !playerService.getCurrentStationURL().equals("") &&
                !playerService.getCurrentStationURL().equals(DTConstants.RADIO_URL)) {
            playerService.stop();
        }
        playerService.setCurrentStationURL(DTConstants.RADIO_URL);
        playerService.setCurrentPodcastName(getString(R.string.title_thitsar_radio_notification));
        playerService.setPlayingRadio(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        spiceManager.start(this);
    }

    @Override
    protected void onStop() {
        // shouldStop is called only when the manager was started.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Unbinding here pairs with binding in onResume, so the activity holds no binding while it
        // is paused.
        unbindPlayerService();

        if (radioUpdateReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(radioUpdateReceiver);

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Binding again on every resume runs onServiceConnected, and therefore initializePlayer,
        // each time the screen returns.
        bindPlayerService();

        // Register for player status broadcasts
        radioUpdateReceiver = new PlayerStatusReceiver();
        // Each action is registered on the same receiver. A fresh receiver is created on every
        // resume and removed in onPause, so updates arrive only while this screen is in the
        // foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(radioUpdateReceiver, new IntentFilter(DTPlayerService.MODE_BUFFERING_START));
        LocalBroadcastManager.getInstance(this).registerReceiver(radioUpdateReceiver, new IntentFilter(DTPlayerService.MODE_PREPARED));
        LocalBroadcastManager.getInstance(this).registerReceiver(radioUpdateReceiver, new IntentFilter(DTPlayerService.MODE_BUFFERING_END));
        LocalBroadcastManager.getInstance(this).registerReceiver(radioUpdateReceiver, new IntentFilter(DTPlayerService.MODE_PLAYING));
        LocalBroadcastManager.getInstance(this).registerReceiver(radioUpdateReceiver, new IntentFilter(DTPlayerService.MODE_PAUSED));
        LocalBroadcastManager.getInstance(this).registerReceiver(radioUpdateReceiver, new IntentFilter(DTPlayerService.MODE_STOPPED));
        LocalBroadcastManager.getInstance(this).registerReceiver(radioUpdateReceiver, new IntentFilter(DTPlayerService.MODE_ERROR));
        LocalBroadcastManager.getInstance(this).registerReceiver(radioUpdateReceiver, new IntentFilter(DTPlayerService.MODE_BUFFERING_UPDATE));
        LocalBroadcastManager.getInstance(this).registerReceiver(radioUpdateReceiver, new IntentFilter(DTPlayerService.MODE_METADATA_UPDATED));
        LocalBroadcastManager.getInstance(this).registerReceiver(radioUpdateReceiver, new IntentFilter(DTPlayerService.MODE_NOCONNECTION));
    }

    private void unbindPlayerService() {
        try {
            // unbindService throws IllegalArgumentException when this connection is not bound. The
            // exception is swallowed, so a pause before any binding is harmless.
            unbindService(serviceConnection);
        } catch (Exception e) {
        }
    }

    private void bindPlayerService() {
        try {
            bindService(new Intent(this, DTPlayerService.class), serviceConnection, BIND_AUTO_CREATE);
        } catch (Exception e) {
        }
    }

    /**
     * Maps each player status action to the loading spinner, the buffering flag and the button.
     * Most cases then call refresh, so tvStatus follows the service's own status text.
     */
    private class PlayerStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only intents matching one of the registered action filters are delivered here, so
            // the action string is set.
            switch (intent.getAction()) {
                case DTPlayerService.MODE_BUFFERING_START:
                    pbLoading.setVisibility(View.VISIBLE);
                    isBuffering = true;
                    refresh();
                    break;
                case DTPlayerService.MODE_PREPARED:
                    pbLoading.setVisibility(View.GONE);
                    // Preparation has finished, so the spinner goes, but isBuffering stays true.
                    // The button keeps its stop look until playing, buffering end or a stop
                    // arrives.
                    isBuffering = true;
                    refresh();
                    break;
                case DTPlayerService.MODE_BUFFERING_END:
                    pbLoading.setVisibility(View.GONE);
                    isBuffering = false;
                    refresh();
                    break;
                case DTPlayerService.MODE_PLAYING:
                    // refresh runs afterwards and rebuilds the button from the service's
                    // isPlaying, so the service's state has the last word.
                    playingStatus();
                    refresh();
                    break;
                case DTPlayerService.MODE_PAUSED:
                    pbLoading.setVisibility(View.GONE);
                    stopingStatus();
                    refresh();
                    break;
                case DTPlayerService.MODE_STOPPED:
                    pbLoading.setVisibility(View.GONE);
                    isBuffering = false;
                    stopingStatus();
                    refresh();
                    break;
                case DTPlayerService.MODE_ERROR:
                    pbLoading.setVisibility(View.GONE);
                    isBuffering = false;
                    refresh();
                    break;
                // Buffering progress updates are received but change nothing on screen.
                case DTPlayerService.MODE_BUFFERING_UPDATE:

                    break;
                case DTPlayerService.MODE_METADATA_UPDATED:
                    stopingStatus();
                    refresh();
                    break;
                case DTPlayerService.MODE_NOCONNECTION:
                    stopingStatus();
                    refresh();
                    break;
            }

        }
    }

}
