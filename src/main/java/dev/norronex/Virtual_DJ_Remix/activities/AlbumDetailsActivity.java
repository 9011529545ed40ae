/*
 * Lists the songs of one album, looked up by the "id_album" extra, and hands a tapped song back to
 * the caller. onCreate builds a plain ListView over the result of getTracks. A tap writes the song
 * into StoreMusicActivity's queue table unless a row with its id is already there, copies its
 * fields onto the launching intent and finishes with resultCode(). Subclasses change the title,
 * the query and the reply through the hooks nameExtra, getTracks and resultCode.
 */
package dev.norronex.Virtual_DJ_Remix.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import dev.norronex.Virtual_DJ_Remix.adapters.TracksAdapter;
import dev.norronex.Virtual_DJ_Remix.models.MyTracks;
import dev.norronex.Virtual_DJ_Remix.utils.ConstantHelper;
import dev.norronex.Virtual_DJ_Remix.utils.MediaStoreHelper;

import java.util.ArrayList;

/**
 * The songs of one album, opened from AlbumsFragment. A pick stores the track in the queue once,
 * as TracksFragment does, and returns RESULT_CODE_ALBUM with the same extras. ArtistDetailsActivity
 * shares this code for one artist's songs.
 */
public class AlbumDetailsActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Filled once in onCreate and shown by the adapter in the same order, so the tapped position
     * indexes it directly.
     */
    private ArrayList<MyTracks> tracks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(nameExtra()));
        // Goes through the overridable hook, so ArtistDetailsActivity changes the query without
        // touching onCreate.
        tracks = getTracks(new MediaStoreHelper());
        ListView listView = new ListView(this);
        listView.setAdapter(new TracksAdapter(this, tracks));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    protected String nameExtra() {
        return "name_album";
    }

    protected ArrayList<MyTracks> getTracks(MediaStoreHelper mediaStoreHelper) {
        // A missing extra gives album id 0.
        return mediaStoreHelper.getSongListOfAlbum(this, getIntent().getLongExtra("id_album", 0));
    }

    protected int resultCode() {
        return ConstantHelper.RESULT_CODE_ALBUM;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyTracks track = tracks.get(position);
        // Relies on StoreMusicActivity.onCreate having set the static dbHelper; this count check
        // keeps a second tap on the same song from adding a second row.
        Cursor cursor = StoreMusicActivity.dbHelper.queryTracksId(String.valueOf(track.getId()));
        if (cursor.getCount() == 0) {
            StoreMusicActivity.dbHelper.doInsertTracks(track.getId(), track.getTitle(), track.getPathSong(),
                    track.getTime(), track.getArtist(), track.getAlbum(), track.getCoverArt());
        }
        cursor.close();
        // The launching intent already carries "type".
        Intent data = getIntent();
        data.putExtra("id", track.getId());
        data.putExtra("art_cover", track.getCoverArt());
        data.putExtra("tracks", track.getTitle());
        data.putExtra("artist", track.getArtist());
        data.putExtra("path", track.getPathSong());
        // Replying with the launching intent keeps every extra it came with next to the five set
        // above.
        setResult(resultCode(), data);
        finish();
    }
}
