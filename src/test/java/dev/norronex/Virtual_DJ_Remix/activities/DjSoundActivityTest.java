/*
 * Robolectric tests for the DJ screen. They drive real buttons and broadcasts and check what
 * leaves the activity: the StoreMusicActivity launches, the service intents for deck one and the
 * labels. setUp clears MediaPlayerService's static position and list, because statics outlive each
 * test's activity, then builds a fully set-up activity so that onCreate's database, receiver and
 * preference all exist. The helpers pop the next started service or activity from the shadows, so
 * each assertion sees intents in the order they were sent.
 */
package dev.norronex.Virtual_DJ_Remix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import dev.norronex.Virtual_DJ_Remix.R;
import dev.norronex.Virtual_DJ_Remix.models.MyTracks;
import dev.norronex.Virtual_DJ_Remix.services.MediaPlayerService;
import dev.norronex.Virtual_DJ_Remix.utils.ConstantHelper;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DjSoundActivityTest {

    /**
     * Gives deck two a real file path; the file is deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private ActivityController<DjSoundActivity> controller;
    private DjSoundActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MediaPlayerService.posOne = 0;
        MediaPlayerService.tracksOne = null;
        // setup runs the activity through create, start and resume, so onCreate's registrations
        // are in place before any test acts.
        controller = Robolectric.buildActivity(DjSoundActivity.class).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent clickAndGetService(int button) {
        activity.findViewById(button).performClick();
        // Started services queue up in order, and each call pops the one this click sent.
        return shadowOf(app).getNextStartedService();
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Sending only queues the broadcast; idling the main looper delivers it to DeckOneReceiver
        // before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks on a deck and hands back the picked track as StoreMusicActivity would.
     */
    private void pickAndReturn(int button, int resultCode, Intent data) {
        activity.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Delivers the result straight to onActivityResult with the original request, without
        // StoreMusicActivity running.
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
    }

    @Test
    public void eachDeckPicksInTheStoreWithItsType() {
        activity.findViewById(R.id.btnPickOne).performClick();
        ShadowActivity.IntentForResult one = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StoreMusicActivity.class.getName(), one.intent.getComponent().getClassName());
        assertEquals(1, one.intent.getIntExtra("type", 0));
        assertEquals(ConstantHelper.REQUEST_CODE_DJ_ONE, one.requestCode);

        activity.findViewById(R.id.btnPickTwo).performClick();
        ShadowActivity.IntentForResult two = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, two.intent.getIntExtra("type", 0));
        assertEquals(ConstantHelper.REQUEST_CODE_DJ_TWO, two.requestCode);
    }

    @Test
    public void deckOnePickPlaysItsPositionInTheStoredQueue() {
        // Inserted out of order so that the position has to come from the stored order, not the
        // insertion order: read as 10, 20, 30, id 20 sits at 1.
        for (long id : new long[] { 30, 10, 20 }) {
            DjSoundActivity.dbHelper.doInsertTracks(id, "Track " + id, "/music/" + id, 1000, "Artist", "Album", null);
        }

        pickAndReturn(R.id.btnPickOne, ConstantHelper.RESULT_CODE_DJ_ONE,
                new Intent().putExtra("id", 20L).putExtra("tracks", "Track 20"));

        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(ConstantHelper.ACTION_PLAY_ONE, play.getAction());
        assertEquals(1, play.getIntExtra("pos", -1));
        assertEquals("Track 20", text(R.id.txtTrackOne));
        assertEquals("Playing", text(R.id.txtStateOne));
    }

    @Test
    public void deckOneButtonsCommandTheServiceAndItsBroadcastsShow() {
        // posOne 1 makes next target position 2, and three titles let showTrackOne find both
        // position 2 and the later position 0.
        MediaPlayerService.posOne = 1;
        MediaPlayerService.tracksOne = new ArrayList<>();
        for (String title : new String[] { "First", "Second", "Third" }) {
            MyTracks track = new MyTracks();
            track.setTitle(title);
            MediaPlayerService.tracksOne.add(track);
        }

        // Each click must start the service with its own action; the clicks also change the
        // labels, and the broadcasts below overwrite them.
        assertEquals(ConstantHelper.ACTION_PAUSE_ONE, clickAndGetService(R.id.btnPauseOne).getAction());
        assertEquals(ConstantHelper.ACTION_RESUME_ONE, clickAndGetService(R.id.btnResumeOne).getAction());
        Intent next = clickAndGetService(R.id.btnNextOne);
        assertEquals(ConstantHelper.ACTION_NEXT_ONE, next.getAction());
        assertEquals(2, next.getIntExtra("pos", -1));
        assertEquals(ConstantHelper.ACTION_STOP_ONE, clickAndGetService(R.id.btnStopOne).getAction());

        // Each broadcast changes the label from its previous text (Stopped, then Playing, then
        // Third from the next click), so every assertion proves a change.
        broadcast(new Intent(ConstantHelper.RESUME_SONG));
        assertEquals("Playing", text(R.id.txtStateOne));
        broadcast(new Intent(ConstantHelper.PAUSE_SONG));
        assertEquals("Paused", text(R.id.txtStateOne));
        broadcast(new Intent(ConstantHelper.NEXT_SONG).putExtra("pos", 0));
        assertEquals("First", text(R.id.txtTrackOne));
        assertEquals("Playing", text(R.id.txtStateOne));
        broadcast(new Intent(ConstantHelper.ACTION_CLOSE_NOTI));
        assertEquals("Stopped", text(R.id.txtStateOne));
    }

    @Test
    public void deckTwoPlaysItsPickAndPausesAndResumes() throws Exception {
        // The file exists but is empty; after the pick the test checks only deck two's labels.
        String path = folder.newFile("two.mp3").getPath();

        pickAndReturn(R.id.btnPickTwo, ConstantHelper.RESULT_CODE_DJ_TWO,
                new Intent().putExtra("path", path).putExtra("tracks", "Two"));

        assertEquals("Two", text(R.id.txtTrackTwo));
        // The button reads Pause while deck two plays, and each click flips it according to the
        // player's reported state.
        assertEquals("Pause", text(R.id.btnPlayTwo));
        activity.findViewById(R.id.btnPlayTwo).performClick();
        assertEquals("Resume", text(R.id.btnPlayTwo));
        activity.findViewById(R.id.btnPlayTwo).performClick();
        assertEquals("Pause", text(R.id.btnPlayTwo));
    }

    @Test
    public void isAliveOnlyWhileTheScreenLives() {
        // Each default is the opposite of the expected value, so a missing key fails the check
        // instead of passing by chance.
        assertTrue(app.getSharedPreferences("dj_world", 0).getBoolean("isAlive", false));

        controller.destroy();

        assertFalse(app.getSharedPreferences("dj_world", 0).getBoolean("isAlive", true));
    }
}
