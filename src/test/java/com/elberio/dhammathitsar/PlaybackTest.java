/*
 * Drives playback through the app's own screens under Robolectric: ShadowMediaPlayer is told how
 * long each source lasts, how long it takes to prepare, or that it fails to open. The tests then
 * start tracks from the MP3 dialog, the player tab, the notification and the radio screen. Each
 * test checks the shared playerService state (playing, current URL, preparing) against what the
 * screen shows: toolbar title, seek bar, time labels and play button. decoder runs before every
 * test so both URLs are known to the fake decoder, and single tests register new info to simulate
 * slow preparation or failures.
 */
package com.elberio.dhammathitsar;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elberio.dhammathitsar.model.DTMP3;
import com.elberio.dhammathitsar.utils.DTConstants;
import com.elberio.dhammathitsar.utils.DTPlayerService;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlaybackTest extends AppHost {

    /**
     * The media info in decoder is keyed on this URL, and talk1 passes it as both its stream and
     * last argument, so changing it changes what every test plays.
     */
    static final String TALK_1 = "http://audio-library.example/audio/talk1.mp3";

    Application app;

    @Before
    public void decoder() {
        // Kept in a field because several tests grant permissions on it, build intents with it or
        // read its AudioManager.
        app = RuntimeEnvironment.getApplication();
        // The device's decoder: what it would find in the talk and in the radio stream.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TALK_1), new ShadowMediaPlayer.MediaInfo(65000, 0));
        // MediaInfo takes a duration and a prepare delay in ms: the talk lasts 65000 ms (shown as
        // 01:05) and the radio one hour, and both prepare at once. Tests that register the same
        // source again replace this info.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(DTConstants.RADIO_URL), new ShadowMediaPlayer.MediaInfo(3600000, 0));
    }

    /**
     * Tests compare "Talk 1" with tvDhamma and "Sayadaw One" with the toolbar title once this
     * track is playing.
     */
    static DTMP3 talk1() {
        return new DTMP3(1, "Talk 1", "Sayadaw One", TALK_1, "http://audio-library.example/images/monk1.png", TALK_1);
    }

    /**
     * Checks the play/pause state by the drawable resource the button's image was created from,
     * not by pixels.
     */
    static int imageOf(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /** Home, MP3, the first monk, album and dhamma, then Play in its dialog. */
    static void playFirstDhamma(MainActivity activity) throws Exception {
        tap(activity.findViewById(R.id.viewMp3));
        // The list is looked up again before each tap because each tap on row 0 opens the next
        // level: monk, then album, then dhamma.
        tapRow(list(activity), 0);
        tapRow(list(activity), 0);
        tapRow(list(activity), 0);
        tap(dialog(activity, "MP3DialogFragment").findViewById(R.id.tvPlayMp3));
    }

    @Test
    public void playingADhammaFromItsDialogRunsThePlayerTab() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final MainActivity activity = launch();
        playFirstDhamma(activity);

        waitUntil(() -> playerService.isPlaying());
        assertEquals(TALK_1, playerService.getCurrentStationURL());
        // The toolbar shows the monk, not the talk's title.
        assertEquals("Sayadaw One", title(activity));
        final SeekBar seekBar = activity.findViewById(R.id.sbTrack);
        // 01:05 is the 65000 ms duration as mm:ss; the seek bar and the start time moving off zero
        // show that progress updates are running.
        waitUntil(() -> seekBar.getProgress() > 0 && "01:05".equals(text(activity, R.id.tvEndTime))
                && !"00:00".equals(text(activity, R.id.tvStartTime)));
        // The seek bar's max is the duration in milliseconds.
        assertEquals(65000, seekBar.getMax());

        ImageButton play = activity.findViewById(R.id.bnPlay);
        // The same button toggles: the first tap pauses and shows the play image, the second
        // resumes and shows pause.
        tap(play);
        assertFalse(playerService.isPlaying());
        assertEquals(R.drawable.ic_play_circle_outline_white_24dp, imageOf(play));
        tap(play);
        assertTrue(playerService.isPlaying());
        assertEquals(R.drawable.ic_pause_circle_outline_white_24dp, imageOf(play));

        // Play on the dhamma that is playing keeps it playing.
        tap(tab(activity, DTConstants.INDEX_HOME));
        playFirstDhamma(activity);
        assertTrue(playerService.isPlaying());
    }

    @Test
    public void aTrackThatCannotBeOpenedShowsTheErrorAndPlay() throws Exception {
        // Talk 1 takes an hour to prepare; the second track's file can't be opened.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TALK_1), new ShadowMediaPlayer.MediaInfo(65000, 3600000));
        String missing = "http://audio-library.example/audio/missing.mp3";
        // Opening this URL makes the fake player throw the IOException instead of preparing.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("not found"));
        final MainActivity activity = launch();
        activity.playMp3(talk1());
        // Talk 1 stays preparing for an hour, so the spinner is up when the second track is asked
        // for.
        waitUntil(() -> activity.findViewById(R.id.pbLoading).getVisibility() == View.VISIBLE);

        // Talk 2 is requested while Talk 1 is still preparing; its failed open must show "Error :
        // " plus its title, clear the preparing flag and set the button back to play.
        activity.playMp3(new DTMP3(2, "Talk 2", "Sayadaw One", missing, "", missing));
        waitUntil(() -> "Error : Talk 2".equals(text(activity, R.id.tvDhamma)));
        assertFalse(playerService.isPreparingStarted());
        assertEquals(R.drawable.ic_play_circle_outline_white_24dp, imageOf(activity.findViewById(R.id.bnPlay)));
    }

    @Test
    public void playOnADhammaPlaysItWhileTheServiceHoldsAnotherTrack() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent playerTab = new Intent(app, MainActivity.class).putExtra(DTConstants.EXTRA_DEFAULT_TAB, DTConstants.INDEX_PLAYER);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, playerTab).setup().get();
        // Opening the player tab gives the service a track of its own first, so the test checks
        // that Play in the dialog replaces it with TALK_1.
        waitUntil(() -> playerService.getPlayingMp3() != null);

        tap(tab(activity, DTConstants.INDEX_HOME));
        playFirstDhamma(activity);

        waitUntil(() -> playerService.isPlaying());
        assertEquals(TALK_1, playerService.getCurrentStationURL());
    }

    @Test
    public void playerTabShowsTheLastPlayedTrackOrTheFallback() throws Exception {
        Intent playerTab = new Intent(app, MainActivity.class).putExtra(DTConstants.EXTRA_DEFAULT_TAB, DTConstants.INDEX_PLAYER);
        final MainActivity first = Robolectric.buildActivity(MainActivity.class, playerTab).setup().get();
        // The expected text is read from the fallback object itself, so the test doesn't depend on
        // what it holds.
        final DTMP3 fallback = new DTMP3("");
        waitUntil(() -> fallback.dhamma.equals(text(first, R.id.tvDhamma)));
        assertEquals(fallback.monk, title(first));

        first.playMp3(talk1());
        // A fresh start: a new activity and a new service that plays nothing.
        bind(app, Robolectric.setupService(DTPlayerService.class));
        final MainActivity second = Robolectric.buildActivity(MainActivity.class, playerTab).setup().get();
        // The new activity still shows Talk 1 although the new service has played nothing, so the
        // last played track outlives the service.
        waitUntil(() -> "Talk 1".equals(text(second, R.id.tvDhamma)));
        assertEquals("Sayadaw One", title(second));
    }

    @Test
    public void notificationOfAPlayingTrackOpensThePlayerTab() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        activity.playMp3(talk1());
        waitUntil(() -> playerService.isPlaying());
        // The notification's content intent must open MainActivity.
        Notification notification = shadowOf(playerService).getLastForegroundNotification();
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

        tap(tab(activity, DTConstants.INDEX_HOME));
        assertEquals("Home", title(activity));
        // The Home tab is selected first, so the switch back to the player tab can only come from
        // delivering the notification's intent to the running activity.
        controller.newIntent(opened);
        waitUntil(() -> "Sayadaw One".equals(title(activity)));
        assertTrue(tab(activity, DTConstants.INDEX_PLAYER).isSelected());
    }

    @Test
    public void losingAudioFocusPausesAndRegainingResumes() throws Exception {
        MainActivity activity = launch();
        activity.playMp3(talk1());
        waitUntil(() -> playerService.isPlaying());
        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The listener the service registered with its last audio focus request.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audioManager).getLastAudioFocusRequest().listener;

        // Losing focus must pause, and regaining it must resume the same track.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(playerService.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(playerService.isPlaying());
    }

    @Test
    public void radioShowsTodayItsTimetableAndPlaysTheStream() throws Exception {
        MainActivity home = launch();
        tap(home.findViewById(R.id.viewRadio));
        Intent started = shadowOf(home).getNextStartedActivity();
        // The radio screen is built from the intent that the Home tile started.
        final RadioActivity radio = Robolectric.buildActivity(RadioActivity.class, started).setup().get();

        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), text(radio, R.id.tvTodayDate));
        final RecyclerView timetable = radio.findViewById(R.id.rvTime);
        // Waits for the timetable to fill its three rows; the first is checked by title.
        waitUntil(() -> timetable.getChildCount() == 3);
        assertEquals("Morning Talk", ((TextView) timetable.getChildAt(0).findViewById(R.id.tvDhammaTitle)).getText().toString());

        // bnPlay toggles: the first tap starts the radio URL in the service and the label becomes
        // Stop; the second stops it and restores Play.
        tap(radio.findViewById(R.id.bnPlay));
        waitUntil(() -> playerService.isPlaying() && "Playing : Thitsar Radio Live".equals(text(radio, R.id.tvStatus)));
        assertEquals(DTConstants.RADIO_URL, playerService.getCurrentStationURL());
        assertEquals("Stop", text(radio, R.id.bnPlay));

        tap(radio.findViewById(R.id.bnPlay));
        assertFalse(playerService.isPlaying());
        assertEquals("Play", text(radio, R.id.bnPlay));
    }

    @Test
    public void radioStreamThatFailsWhileBufferingShowsPlay() throws Exception {
        // An hour's prepare delay keeps the stream buffering, with the spinner showing, until the
        // error is raised.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(DTConstants.RADIO_URL), new ShadowMediaPlayer.MediaInfo(3600000, 3600000));
        final RadioActivity radio = Robolectric.buildActivity(RadioActivity.class).setup().get();
        tap(radio.findViewById(R.id.bnPlay));
        waitUntil(() -> radio.findViewById(R.id.pbLoading).getVisibility() == View.VISIBLE);

        // Reads the service's private mediaPlayer by reflection, to fire an error on the player it
        // actually uses.
        MediaPlayer stream = ReflectionHelpers.getField(playerService, "mediaPlayer");
        shadowOf(stream).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        // The error must hide the spinner and put Play back on the button.
        waitUntil(() -> radio.findViewById(R.id.pbLoading).getVisibility() == View.GONE);
        assertEquals("Play", text(radio, R.id.bnPlay));
    }

    @Test
    public void radioTimetableThatFailsShowsNoInternet() throws Exception {
        // The timetable request is made to fail before the radio screen opens; the screen must
        // then report no connection in tvMessage.
        stopApiKeepingProxy();

        final RadioActivity radio = Robolectric.buildActivity(RadioActivity.class).setup().get();
        waitUntil(() -> "No internet connection.".equals(text(radio, R.id.tvMessage)));
    }
}
