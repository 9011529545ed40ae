/*
 * Exercises MediaPlayerService for the first player, through start commands sent directly and
 * through the buttons of its foreground notification, which are clicked after inflating the
 * notification's RemoteViews. setUp builds a three-track queue (First, Second and Third, ids 1 to
 * 3) in a fresh DBHelper database, then creates the service. Tests read the outcome from the
 * static player and position fields, from the last foreground notification, and from the app's
 * recorded broadcasts, whose last entry is the one just sent.
 */
package dev.norronex.Virtual_DJ_Remix.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import dev.norronex.Virtual_DJ_Remix.R;
import dev.norronex.Virtual_DJ_Remix.activities.DjSoundActivity;
import dev.norronex.Virtual_DJ_Remix.soundtouch.SoundStreamAudioPlayer;
import dev.norronex.Virtual_DJ_Remix.utils.ConstantHelper;
import dev.norronex.Virtual_DJ_Remix.utils.DBHelper;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private MediaPlayerService service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears statics an earlier test may have set, so each test starts with no player and no
        // stored database helper.
        DjSoundActivity.dbHelper = null;
        MediaPlayerService.mMediaPlayerOne = null;
        DBHelper dbHelper = new DBHelper();
        dbHelper.doCreateDB(app);
        dbHelper.doCreateTableTracks();
        String[] titles = { "First", "Second", "Third" };
        for (int i = 0; i < titles.length; i++) {
            // Real files are needed because the SoundStreamAudioPlayer used here opens the path in
            // its constructor and throws if it can't; "art" + i fills the cover column that
            // getCoverArt() returns.
            File file = folder.newFile(titles[i] + ".mp3");
            dbHelper.doInsertTracks(i + 1, titles[i], file.getPath(), 1000, "Artist", "Album", "art" + i);
        }
        // The isAlive flag in prefs "dj_world" is set true here;
        // pauseWhileScreenIsGoneStopsTheService sets it false so that a pause also stops the
        // service.
        setAlive(true);
        service = Robolectric.buildService(MediaPlayerService.class).create().get();
    }

    private void setAlive(boolean alive) {
        app.getSharedPreferences("dj_world", 0).edit().putBoolean("isAlive", alive).commit();
    }

    private void send(String action, String extra, int value) {
        // Calls onStartCommand directly, with flags 0 and start id 1, instead of going through
        // startService, so each action runs at once.
        service.onStartCommand(new Intent(action).putExtra(extra, value), 0, 1);
    }

    private View shownNotification() {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Inflates the notification's RemoteViews into a real view tree, so its texts, images and
        // buttons can be read and clicked.
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    /**
     * Clicks a button of the shown notification and hands the service the intent it starts.
     */
    private void tap(int button) {
        shownNotification().findViewById(button).performClick();
        // A clicked notification button fires its PendingIntent, which Robolectric only records as
        // a started service, so the intent is delivered here by hand.
        Intent intent = shadowOf(app).getNextStartedService();
        service.onStartCommand(intent, 0, 1);
    }

    private List<Intent> broadcasts() {
        return shadowOf(app).getBroadcastIntents();
    }

    private int playerState() {
        return MediaPlayerService.mMediaPlayerOne.getStatePlayer();
    }

    @Test
    public void playOneShowsTheTrackAndPauseImage() {
        // Position 1 of the queue, which is ordered by track id, is Second.
        send(ConstantHelper.ACTION_PLAY_ONE, "pos", 1);

        assertEquals(ConstantHelper.PLAYING, playerState());
        View view = shownNotification();
        assertEquals("Second", ((TextView) view.findViewById(R.id.txtNotiTitle)).getText().toString());
        ImageView play = view.findViewById(R.id.btnNotiPlay);
        assertEquals(R.drawable.btn_noti_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        // The notification's content PendingIntent saves the intent that opens the screen.
        Intent open = shadowOf(shadowOf(service).getLastForegroundNotification().contentIntent).getSavedIntent();
        assertEquals(DjSoundActivity.class.getName(), open.getComponent().getClassName());
        // The queue's cover art is the stored art column.
        assertEquals("art1", MediaPlayerService.tracksOne.get(1).getCoverArt());
    }

    @Test
    public void notificationPlayButtonPausesThenResumes() {
        send(ConstantHelper.ACTION_PLAY_ONE, "pos", 0);

        tap(R.id.btnNotiPlay);
        assertEquals(ConstantHelper.PAUSED, playerState());
        assertEquals(ConstantHelper.PAUSE_SONG, broadcasts().get(broadcasts().size() - 1).getAction());

        tap(R.id.btnNotiPlay);
        assertEquals(ConstantHelper.PLAYING, playerState());
        assertEquals(ConstantHelper.RESUME_SONG, broadcasts().get(broadcasts().size() - 1).getAction());
    }

    @Test
    public void pauseWhileScreenIsGoneStopsTheService() {
        send(ConstantHelper.ACTION_PLAY_ONE, "pos", 0);
        // With the flag off, the pause below also stops the service.
        setAlive(false);

        tap(R.id.btnNotiPlay);

        assertEquals(ConstantHelper.PAUSED, playerState());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(ConstantHelper.PAUSE_SONG, broadcasts().get(broadcasts().size() - 1).getAction());
    }

    @Test
    public void resumeAndNextFromTheScreen() {
        send(ConstantHelper.ACTION_PLAY_ONE, "pos", 0);
        send(ConstantHelper.ACTION_PAUSE_ONE, "pos", 0);
        assertEquals(ConstantHelper.PAUSED, playerState());
        send(ConstantHelper.ACTION_RESUME_ONE, "pos", 0);
        assertEquals(ConstantHelper.PLAYING, playerState());

        // Next with pos 2 plays Third, the last queue entry.
        send(ConstantHelper.ACTION_NEXT_ONE, "pos", 2);
        assertEquals("Third", ((TextView) shownNotification().findViewById(R.id.txtNotiTitle)).getText().toString());
        assertEquals(ConstantHelper.PLAYING, playerState());

        // Past the end of the queue nothing new plays.
        SoundStreamAudioPlayer player = MediaPlayerService.mMediaPlayerOne;
        // pos 3 is past the three entries (0 to 2), so the current player object stays in place.
        send(ConstantHelper.ACTION_NEXT_ONE, "pos", 3);
        assertSame(player, MediaPlayerService.mMediaPlayerOne);
    }

    @Test
    public void notificationNextPlaysTheNextTrackAndStaysOnTheLast() {
        send(ConstantHelper.ACTION_PLAY_ONE, "pos", 1);
        SoundStreamAudioPlayer second = MediaPlayerService.mMediaPlayerOne;

        tap(R.id.btnNotiNext);
        // From Second (pos 1), next goes to pos 2, stops the old player and broadcasts NEXT_SONG
        // with the new position.
        assertEquals(2, MediaPlayerService.posOne);
        assertEquals(ConstantHelper.STOP, second.getStatePlayer());
        Intent next = broadcasts().get(broadcasts().size() - 1);
        assertEquals(ConstantHelper.NEXT_SONG, next.getAction());
        assertEquals(2, next.getIntExtra("pos", -1));

        SoundStreamAudioPlayer third = MediaPlayerService.mMediaPlayerOne;
        // At the last entry, next keeps posOne at 2 but builds a new player and plays it, so the
        // last track is played again.
        tap(R.id.btnNotiNext);
        assertEquals(2, MediaPlayerService.posOne);
        assertNotSame(third, MediaPlayerService.mMediaPlayerOne);
        assertEquals(ConstantHelper.PLAYING, playerState());
    }

    @Test
    public void stopEndsTheService() {
        send(ConstantHelper.ACTION_PLAY_ONE, "pos", 0);

        // Stop leaves the player in STOP and ends both the foreground state and the service.
        send(ConstantHelper.ACTION_STOP_ONE, "pos", 0);

        assertEquals(ConstantHelper.STOP, playerState());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void notificationCloseStopsAndTellsTheScreen() {
        send(ConstantHelper.ACTION_PLAY_ONE, "pos", 0);

        // Close does what stop does and also broadcasts ACTION_CLOSE_NOTI.
        tap(R.id.btnNotiClose);

        assertEquals(ConstantHelper.STOP, playerState());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(ConstantHelper.ACTION_CLOSE_NOTI, broadcasts().get(broadcasts().size() - 1).getAction());
    }
}
