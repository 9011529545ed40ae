/*
 * Runs playback of a single track queue as an Android service driven by intent actions. onCreate
 * sets up the notification helper, preferences and database, loads the queue from the tracks
 * table, and takes the player and the tempo, pitch and rate from DjSoundActivity's static fields
 * when they are set. Each onStartCommand reloads the queue from the database and then dispatches
 * on the action to play, pause, resume, skip, stop or close. The player, queue, position and
 * playing flag are static, so the activity and the service share them. The "isNoti" preference
 * records whether the notification should be showing.
 */
package dev.norronex.Virtual_DJ_Remix.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import dev.norronex.Virtual_DJ_Remix.R;
import dev.norronex.Virtual_DJ_Remix.activities.DjSoundActivity;
import dev.norronex.Virtual_DJ_Remix.models.MyTracks;
import dev.norronex.Virtual_DJ_Remix.soundtouch.SoundStreamAudioPlayer;
import dev.norronex.Virtual_DJ_Remix.utils.ConstantHelper;
import dev.norronex.Virtual_DJ_Remix.utils.DBHelper;

import java.io.IOException;
import java.util.ArrayList;

public class MediaPlayerService extends Service{
    /**
     * Shared with DjSoundActivity. playSong replaces it with a new player object, so a reference
     * taken before that call can point at a stopped player.
     */
    public static SoundStreamAudioPlayer mMediaPlayerOne;

    private DBHelper dbHelper;

    /**
     * getQueueTracks replaces this list rather than clearing it, so a reference held elsewhere
     * goes stale after any onStartCommand.
     */
    public static ArrayList<MyTracks> tracksOne;

    /**
     * Toggle counter used only by the pause action in onStartCommand.
     */
    private int play = 0;
    /**
     * rate, pitch and tempo default to 1, are copied from DjSoundActivity in onCreate, and are
     * applied to every new player that playSong builds.
     */
    private float rate = 1;
    private float pitch = 1;
    private float tempo = 1;

    /**
     * Index into tracksOne of the current track, taken from the "pos" extra or advanced by the
     * next-from-notification action.
     */
    public static int posOne = 0;

    public static boolean isPlaying = false;

    private NotificationManager mNotifyMgr;

    private NotificationUtil notificationUtil;

    private SharedPreferences sharedPreferences;
    /**
     * A single editor is reused for every write. Each commit() writes synchronously before the
     * action goes on.
     */
    private SharedPreferences.Editor editor;

    public MediaPlayerService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationUtil = new NotificationUtil(getBaseContext());
        mNotifyMgr = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        sharedPreferences = getSharedPreferences("dj_world",MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Reuses the activity's DBHelper when it exists, and otherwise builds one of its own.
        dbHelper = DjSoundActivity.dbHelper;
        if (DjSoundActivity.dbHelper == null){
            dbHelper = new DBHelper();
        }

        // The database must be open and the tracks table must exist before getQueueTracks queries
        // it.
        dbHelper.doCreateDB(getApplicationContext());
        dbHelper.doCreateTableTracks();

        getQueueTracks();

        // An in-memory queue from the activity overrides the rows just loaded. Because
        // onStartCommand reloads from the database, this override lasts only until the first
        // command.
        if (DjSoundActivity.tracksQueue!=null){
            tracksOne.clear();
            tracksOne.addAll(DjSoundActivity.tracksQueue);
        }

        // When the activity has no player, the static field keeps whatever value it already held,
        // possibly null.
        if (DjSoundActivity.player != null){
            mMediaPlayerOne = DjSoundActivity.player;
        }

        // These values are copied once per service instance, so later changes in the activity
        // reach playSong only after the service is created again.
        rate = DjSoundActivity.rate;
        tempo = DjSoundActivity.tempoNumber;
        pitch = DjSoundActivity.pitchSemi;

}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An exception from any branch lands in the catch at the bottom, which clears isNoti.
        try {
            // A null intent or an empty action does nothing and simply returns START_NOT_STICKY.
            if (intent != null){
                String action = intent.getAction();

                if (!TextUtils.isEmpty(action)){
                    Log.d("ACTION",action);

                    // isAlive decides whether broadcasts go out and whether a pause request pauses
                    // and shuts the service down instead.
                    boolean isAlive = sharedPreferences.getBoolean("isAlive",false);
                    // Re-reading the queue on every command picks up rows written to the tracks
                    // table since the last one.
                    getQueueTracks();
                    if (action.equals("dev.norronex.Virtual_DJ_Remix.ACTION_PLAY_ONE")){
                        editor.putBoolean("isNoti",true);
                        editor.commit();

                        // The position defaults to 0. A position at or past the end of the queue
                        // plays nothing, yet posOne still keeps that value.
                        posOne = intent.getIntExtra("pos", 0);
                        Log.d("POSITION_Service", "" + posOne);
                        if (tracksOne!= null && tracksOne.size()>0 && posOne < tracksOne.size()){
                            playSong(tracksOne.get(posOne).getPathSong(),mMediaPlayerOne, tracksOne, posOne);
                        }
                    }else if (action.equals("dev.norronex.Virtual_DJ_Remix.ACTION_PAUSE_ONE")){
                        editor.putBoolean("isNoti",true);
                        editor.commit();
                        Log.e("LIVE",isAlive+"");
                        if (isAlive){
                            // With an extra of 1, play goes 0→1, then 1→2, and the 2 branches
                            // reset it to 0, so repeated taps alternate. A player state of
                            // PLAYING leads to a pause and PAUSED to a resume.
                            if (play<2){
                                play+=intent.getIntExtra("pause",0);
                            } else {
                                play=1;
                            }
                            Log.d("PLAY",play+"");
                            if (play==0){
                                pausePlay(mMediaPlayerOne, tracksOne, posOne);
                            } else if (play==0 &&
                                    mMediaPlayerOne.getStatePlayer()==ConstantHelper.PAUSED){
                                continuePlay(mMediaPlayerOne,tracksOne, posOne);
                            } else if (play==1 &&
                                    mMediaPlayerOne.getStatePlayer()==ConstantHelper.PLAYING){
                                pausePlay(mMediaPlayerOne, tracksOne, posOne);
                                // Each PAUSE_SONG or RESUME_SONG broadcast carries the current
                                // position, so a receiver can update the matching row.
                                Intent broadcast = new Intent("dev.norronex.Virtual_DJ_Remix.PAUSE_SONG");
                                broadcast.putExtra("pos", posOne);
                                sendBroadcast(broadcast);
                            } else if (play==1 &&
                                    mMediaPlayerOne.getStatePlayer()==ConstantHelper.PAUSED){
                                continuePlay(mMediaPlayerOne,tracksOne, posOne);
                                Intent broadcast = new Intent("dev.norronex.Virtual_DJ_Remix.RESUME_SONG");
                                broadcast.putExtra("pos", posOne);
                                sendBroadcast(broadcast);
                            } else if (play==2 &&
                                    mMediaPlayerOne.getStatePlayer()==ConstantHelper.PAUSED){
                                play = 0;
                                continuePlay(mMediaPlayerOne, tracksOne, posOne);
                                Intent broadcast = new Intent("dev.norronex.Virtual_DJ_Remix.RESUME_SONG");
                                broadcast.putExtra("pos", posOne);
                                sendBroadcast(broadcast);
                            } else if (play==2 &&
                                    mMediaPlayerOne.getStatePlayer()==ConstantHelper.PLAYING){
                                play = 0;
                                pausePlay(mMediaPlayerOne, tracksOne, posOne);
                                Intent broadcast = new Intent();
                                broadcast.setAction("dev.norronex.Virtual_DJ_Remix.PAUSE_SONG");
                                broadcast.putExtra("pos",posOne);
                                sendBroadcast(broadcast);
                            }
                        } else {
                            // In this branch the activity is not alive. Playback is paused, the
                            // notification is removed, and the service stops itself, but
                            // PAUSE_SONG is still broadcast.
                            editor.putBoolean("isNoti",false);
                            editor.commit();
                            if (mMediaPlayerOne!=null) {
                                mMediaPlayerOne.pause();
                            }
                            stopForeground(true);
                            stopSelf();
                            Intent broadcast = new Intent("dev.norronex.Virtual_DJ_Remix.PAUSE_SONG");
                            broadcast.putExtra("pos", posOne);
                            sendBroadcast(broadcast);
                        }

                    }else if (action.equals("dev.norronex.Virtual_DJ_Remix.ACTION_RESUME_ONE")){
                        editor.putBoolean("isNoti",true);
                        editor.commit();
                        // Resumes without checking the player state or isAlive, and sends no
                        // broadcast.
                        continuePlay(mMediaPlayerOne, tracksOne, posOne);
                    } else if (action.equals("dev.norronex.Virtual_DJ_Remix.ACTION_NEXT_ONE")){
                        editor.putBoolean("isNoti",true);
                        editor.commit();
                        // Plays exactly the position in the extra, with no increment, and defaults
                        // to 0 when the extra is missing.
                        posOne = intent.getIntExtra("pos", 0);
                        isPlaying = false;
                        Log.e("POSITION", "NEXT_SONG_RECEIVER: " + posOne);
                        if (tracksOne!=null && posOne < tracksOne.size()) {
                            nextPlay(tracksOne.get(posOne).getPathSong(), mMediaPlayerOne, tracksOne, posOne);
                        }
                    }else if (action.equals("dev.norronex.Virtual_DJ_Remix.ACTION_NEXT_NOTI")){
                        editor.putBoolean("isNoti",true);
                        editor.commit();
                        isPlaying = false;
                        // The current player is stopped before the position changes, so the old
                        // track cannot keep playing alongside the new one.
                        if (mMediaPlayerOne!=null) {
                            mMediaPlayerOne.pause();
                            mMediaPlayerOne.stop();
                        }
                        // With no extra the current position is used. It advances by one except at
                        // the last track, which is replayed: in a queue of 5, position 3 goes to
                        // 4, and position 4 stays at 4.
                        posOne = intent.getIntExtra("pos", posOne);
                        if (tracksOne!= null && posOne < tracksOne.size()){
                            if (posOne < tracksOne.size() - 1){
                                posOne++;
                            }
                            nextPlay(tracksOne.get(posOne).getPathSong(), mMediaPlayerOne, tracksOne, posOne);
                            if (isAlive){
                                Intent broadcast = new Intent("dev.norronex.Virtual_DJ_Remix.NEXT_SONG");
                                broadcast.putExtra("pos", posOne);
                                sendBroadcast(broadcast);
                            }
                        }
                    } else if (action.equals("dev.norronex.Virtual_DJ_Remix.ACTION_STOP_ONE")){
                        editor.putBoolean("isNoti",false);
                        editor.commit();
                        // Stops playback and the service with no broadcast, so a listening
                        // activity is not told.
                        stopPlay(mMediaPlayerOne);
                        stopForeground(true);
                        stopSelf();
                    } else if (action.equals("dev.norronex.Virtual_DJ_Remix.ACTION_CLOSE_NOTI")){
                        editor.putBoolean("isNoti",false);
                        editor.commit();
                        if (isAlive){
                            // Re-sends the same action string as a broadcast, so a live activity
                            // can react to the close.
                            Intent broadcast = new Intent("dev.norronex.Virtual_DJ_Remix.ACTION_CLOSE_NOTI");
                            sendBroadcast(broadcast);
                        }
                        if (mMediaPlayerOne!=null) {
                            mMediaPlayerOne.pause();
                            mMediaPlayerOne.stop();
                        }
                        stopForeground(true);
                        stopSelf();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            editor.putBoolean("isNoti",false);
            editor.commit();
        }

        // START_NOT_STICKY means the system does not recreate the service after killing it; only a
        // new intent starts it again.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients only start the service with intents.
        return null;
    }

    /**
     * Always builds a new list for tracksOne from all rows of the tracks table. Column 0 is
     * skipped, columns 1–5 give id, title, path, time and artist, and column 7 the cover art. A
     * null cursor leaves the queue empty.
     */
    private void getQueueTracks(){
        Cursor cursor = dbHelper.queryTracksAll();
        tracksOne = new ArrayList<>();
        if (cursor != null){
            // On an empty cursor, moveToFirst fails and isAfterLast is true, so the loop runs zero
            // times and the queue stays empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()){
                MyTracks myTracks = new MyTracks();
                myTracks.setId(cursor.getLong(1));
                myTracks.setTitle(cursor.getString(2));
                myTracks.setPathSong(cursor.getString(3));
                myTracks.setTime(cursor.getLong(4));
                myTracks.setArtist(cursor.getString(5));
                myTracks.setCoverArt(cursor.getString(7));

                Log.d("DATABASE", cursor.getLong(1) + " - " +
                        cursor.getString(2) + " - " +
                        cursor.getString(3) + " - " +
                        cursor.getLong(4) + " - " +
                        cursor.getString(5) + " - " +
                        cursor.getString(7));

                tracksOne.add(myTracks);
                cursor.moveToNext();
            }
            // The cursor is closed only after the whole loop. An exception in the loop would skip
            // this close.
            cursor.close();
        }
    }

    /**
     * Wraps playSong so that failures such as a bad index are logged here and never reach
     * onStartCommand's catch, which means isNoti stays true.
     */
    public void nextPlay(String path, SoundStreamAudioPlayer mMediaPlayer, ArrayList<MyTracks> tracks, int pos) {
        try {
            Log.e("POSITION", "NEXT_SERVICE");
            playSong(path, mMediaPlayer, tracks, pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The new player is built only when the argument is the same object as the static player,
     * compared by reference. It uses the current tempo, pitch and rate. It runs on its own thread,
     * and start() then begins playback. pos must index tracks, otherwise the notification step
     * throws. A track that cannot be opened ends the call with the old player stopped.
     */
    public void playSong(String path, SoundStreamAudioPlayer mMediaPlayer, ArrayList<MyTracks> tracks, int pos) {
        // The player passed in is stopped before a replacement is built, so two decoders are never
        // left running together.
        if (mMediaPlayer!=null) {
            mMediaPlayer.stop();
        }
        try {
            if (mMediaPlayer == mMediaPlayerOne) {
                Log.e("POSITION", "PLAY_SERVICE");
                mMediaPlayer = new SoundStreamAudioPlayer(0,path,tempo,pitch);
                mMediaPlayer.setRate(rate);
                mMediaPlayerOne = mMediaPlayer;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The player's run loop goes on a fresh thread for every song, and start() is called after
        // that thread is launched.
        new Thread(mMediaPlayer).start();
        mMediaPlayer.start();
        Log.d("PATH", path + " -  pos: " + pos);
        // Both notification layouts switch the button to the pause icon, because a track is now
        // playing.
        notificationUtil.bigViews.setImageViewResource(R.id.btnNotiPlay, R.drawable.btn_noti_pause);
        notificationUtil.smallViews.setImageViewResource(R.id.btnNotiPlay, R.drawable.btn_noti_pause);
        // showNotification runs twice, once for notify and once for startForeground, with the same
        // id. startForeground keeps the service in the foreground while music plays.
        mNotifyMgr.notify(notificationUtil.mNotificationId, notificationUtil.showNotification(tracks.get(pos),pos));
        startForeground(notificationUtil.mNotificationId, notificationUtil.showNotification(tracks.get(pos),pos));
    }

    /**
     * Pauses the player and shows the play icon, while keeping foreground status with the
     * refreshed notification. pos must index tracks, otherwise tracks.get throws.
     */
    private void pausePlay(SoundStreamAudioPlayer mMediaPlayer, ArrayList<MyTracks> tracks, int pos) {
        if (mMediaPlayer!=null) {
            mMediaPlayer.pause();
        }
        notificationUtil.bigViews.setImageViewResource(R.id.btnNotiPlay, R.drawable.btn_noti_play);
        notificationUtil.smallViews.setImageViewResource(R.id.btnNotiPlay, R.drawable.btn_noti_play);
        mNotifyMgr.notify(notificationUtil.mNotificationId, notificationUtil.showNotification(tracks.get(pos),pos));
        startForeground(notificationUtil.mNotificationId, notificationUtil.showNotification(tracks.get(pos),pos));
    }

    /**
     * The mirror of pausePlay: it restarts the player and shows the pause icon. It has the same
     * rule that pos must index tracks.
     */
    private void continuePlay(SoundStreamAudioPlayer mMediaPlayer, ArrayList<MyTracks> tracks, int pos) {
        if (mMediaPlayer!=null) {
            mMediaPlayer.start();
        }
        notificationUtil.bigViews.setImageViewResource(R.id.btnNotiPlay, R.drawable.btn_noti_pause);
        notificationUtil.smallViews.setImageViewResource(R.id.btnNotiPlay, R.drawable.btn_noti_pause);
        mNotifyMgr.notify(notificationUtil.mNotificationId, notificationUtil.showNotification(tracks.get(pos),pos));
        startForeground(notificationUtil.mNotificationId, notificationUtil.showNotification(tracks.get(pos),pos));
    }

    /**
     * Only halts the player and leaves the notification untouched. Callers remove it with
     * stopForeground.
     */
    private void stopPlay(SoundStreamAudioPlayer mMediaPlayer) {
        if (mMediaPlayer!=null) {
            mMediaPlayer.pause();
            mMediaPlayer.stop();
        }
    }

}
