/*
 * Runs two decks from one screen. Deck one is driven only by intents to MediaPlayerService that
 * carry an action and a queue position; its labels follow both the buttons and the service's
 * broadcasts, caught by DeckOneReceiver. Deck two owns a SoundStreamAudioPlayer built from the
 * picked file's path with the shared rate, tempo and pitch. Picks for either deck go through
 * StoreMusicActivity for a result, with the deck number in "type", and the "isAlive" preference
 * spans the screen's life from onCreate to onDestroy.
 */
package dev.norronex.Virtual_DJ_Remix.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import dev.norronex.Virtual_DJ_Remix.R;
import dev.norronex.Virtual_DJ_Remix.models.MyTracks;
import dev.norronex.Virtual_DJ_Remix.services.MediaPlayerService;
import dev.norronex.Virtual_DJ_Remix.soundtouch.SoundStreamAudioPlayer;
import dev.norronex.Virtual_DJ_Remix.utils.ConstantHelper;
import dev.norronex.Virtual_DJ_Remix.utils.DBHelper;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The DJ screen, the launcher. Deck one plays the stored queue through MediaPlayerService; deck
 * two plays its pick in this activity's own player. Each deck picks its track in
 * StoreMusicActivity.
 */
public class DjSoundActivity extends Activity implements View.OnClickListener {

    // Read by MediaPlayerService.onCreate.
    public static DBHelper dbHelper;
    public static ArrayList<MyTracks> tracksQueue;
    public static SoundStreamAudioPlayer player;
    /**
     * In this class rate, tempo and pitch are read only when deck two's player is built, so
     * changing them later doesn't reach a deck two that is already playing.
     */
    public static float rate = 1;
    public static float tempoNumber = 1;
    /**
     * In semitones.
     */
    public static float pitchSemi = 0;

    /**
     * Null until the first deck-two pick; each later pick stops it and replaces it.
     */
    private SoundStreamAudioPlayer playerTwo;
    private TextView txtTrackOne;
    private TextView txtStateOne;
    private TextView txtTrackTwo;
    private Button btnPlayTwo;
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dj_sound);
        txtTrackOne = findViewById(R.id.txtTrackOne);
        txtStateOne = findViewById(R.id.txtStateOne);
        txtTrackTwo = findViewById(R.id.txtTrackTwo);
        btnPlayTwo = findViewById(R.id.btnPlayTwo);
        // Every button routes to onClick, which switches on the view id.
        for (int id : new int[] { R.id.btnPickOne, R.id.btnPauseOne, R.id.btnResumeOne, R.id.btnNextOne,
                R.id.btnStopOne, R.id.btnPickTwo, R.id.btnPlayTwo }) {
            findViewById(id).setOnClickListener(this);
        }
        // Set before any pick can return, so the queue lookup in onActivityResult has a helper to
        // query.
        dbHelper = new DBHelper();
        dbHelper.doCreateDB(this);
        dbHelper.doCreateTableTracks();
        // MediaPlayerService broadcasts and toggles pause only while this is true.
        getSharedPreferences("dj_world", MODE_PRIVATE).edit().putBoolean("isAlive", true).commit();

        broadcastReceiver = new DeckOneReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConstantHelper.PAUSE_SONG);
        filter.addAction(ConstantHelper.RESUME_SONG);
        filter.addAction(ConstantHelper.NEXT_SONG);
        filter.addAction(ConstantHelper.ACTION_CLOSE_NOTI);
        // Registered here and unregistered in onDestroy, so the deck-one labels follow the service
        // only while this activity exists.
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // commit writes synchronously, so the flag is already false when the receiver is removed.
        getSharedPreferences("dj_world", MODE_PRIVATE).edit().putBoolean("isAlive", false).commit();
        unregisterReceiver(broadcastReceiver);
        if (playerTwo != null) {
            playerTwo.stop();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPickOne:
                pick(1, ConstantHelper.REQUEST_CODE_DJ_ONE);
                break;
            case R.id.btnPickTwo:
                pick(2, ConstantHelper.REQUEST_CODE_DJ_TWO);
                break;
            case R.id.btnPauseOne:
                // Pause, resume and stop resend the service's current position, read from its
                // static posOne.
                sendToDeckOne(ConstantHelper.ACTION_PAUSE_ONE, MediaPlayerService.posOne);
                txtStateOne.setText(R.string.paused);
                break;
            case R.id.btnResumeOne:
                sendToDeckOne(ConstantHelper.ACTION_RESUME_ONE, MediaPlayerService.posOne);
                txtStateOne.setText(R.string.playing);
                break;
            case R.id.btnNextOne:
                // Next asks for posOne + 1 and shows that title at once; when posOne is the last
                // index, showTrackOne finds nothing there and the labels stay as they were.
                sendToDeckOne(ConstantHelper.ACTION_NEXT_ONE, MediaPlayerService.posOne + 1);
                showTrackOne(MediaPlayerService.posOne + 1);
                break;
            case R.id.btnStopOne:
                sendToDeckOne(ConstantHelper.ACTION_STOP_ONE, MediaPlayerService.posOne);
                txtStateOne.setText(R.string.stopped);
                break;
            case R.id.btnPlayTwo:
                // Toggles on the player's reported state; before any deck-two pick the button does
                // nothing.
                if (playerTwo != null && playerTwo.getStatePlayer() == ConstantHelper.PLAYING) {
                    playerTwo.pause();
                    btnPlayTwo.setText(R.string.resume);
                } else if (playerTwo != null) {
                    playerTwo.start();
                    btnPlayTwo.setText(R.string.pause);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ConstantHelper.RESULT_CODE_DJ_ONE && data != null) {
            // The service plays by position in the stored queue, whose rows come ordered by
            // id_tracks.
            long id = data.getLongExtra("id", -1);
            int pos = 0;
            Cursor cursor = dbHelper.queryTracksAll();
            // Counts stored rows until column 1 equals the picked id. With stored ids 30, 10 and
            // 20, read as 10, 20, 30, id 20 stops the count at 1. An id that isn't stored leaves
            // pos equal to the row count.
            while (cursor.moveToNext() && cursor.getLong(1) != id) {
                pos++;
            }
            cursor.close();
            sendToDeckOne(ConstantHelper.ACTION_PLAY_ONE, pos);
            txtTrackOne.setText(data.getStringExtra("tracks"));
            txtStateOne.setText(R.string.playing);
        } else if (resultCode == ConstantHelper.RESULT_CODE_DJ_TWO && data != null) {
            if (playerTwo != null) {
                // Stops the earlier pick so that only the new file plays on this deck.
                playerTwo.stop();
            }
            try {
                // Built with the current tempoNumber and pitchSemi, and the rate is set before
                // playback starts.
                playerTwo = new SoundStreamAudioPlayer(1, data.getStringExtra("path"), tempoNumber, pitchSemi);
                playerTwo.setRate(rate);
                // The player runs on its own thread; start is called after that thread is
                // launched.
                new Thread(playerTwo).start();
                playerTwo.start();
                txtTrackTwo.setText(data.getStringExtra("tracks"));
                btnPlayTwo.setText(R.string.pause);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The request code comes back with the result, but onActivityResult tells the decks apart by
     * the result code alone.
     */
    private void pick(int type, int requestCode) {
        Intent intent = new Intent(this, StoreMusicActivity.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Every deck-one command is a startService call with an action and a "pos" extra; the service
     * does the work.
     */
    private void sendToDeckOne(String action, int pos) {
        Intent intent = new Intent(this, MediaPlayerService.class);
        intent.setAction(action);
        intent.putExtra("pos", pos);
        startService(intent);
    }

    /**
     * Shows the title of the service's queued track at pos, when there is one.
     */
    private void showTrackOne(int pos) {
        // Guards against a list the service hasn't filled and against a position past its end, as
        // after a next from the last track.
        if (MediaPlayerService.tracksOne != null && pos < MediaPlayerService.tracksOne.size()) {
            txtTrackOne.setText(MediaPlayerService.tracksOne.get(pos).getTitle());
            txtStateOne.setText(R.string.playing);
        }
    }

    /**
     * Shows deck one's state from MediaPlayerService's broadcasts.
     */
    public class DeckOneReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action maps to one label change; NEXT_SONG carries the new position, 0 when it
            // is missing.
            String action = intent.getAction();
            if (ConstantHelper.PAUSE_SONG.equals(action)) {
                txtStateOne.setText(R.string.paused);
            } else if (ConstantHelper.RESUME_SONG.equals(action)) {
                txtStateOne.setText(R.string.playing);
            } else if (ConstantHelper.NEXT_SONG.equals(action)) {
                showTrackOne(intent.getIntExtra("pos", 0));
            } else if (ConstantHelper.ACTION_CLOSE_NOTI.equals(action)) {
                txtStateOne.setText(R.string.stopped);
            }
        }
    }
}
