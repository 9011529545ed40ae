/*
 * Queries the device's media library through the content resolver and maps the rows into lists of
 * MyTracks, MyAlbum and MyArtist. Each public method only picks a selection, its arguments and a
 * sort column, then hands off to one of three private readers. The readers project a fixed set of
 * columns, read them by index and close the cursor. Song queries keep only rows flagged as music,
 * while album and artist queries take every row; sorts are ascending unless the order ends in
 * DESC.
 */
package dev.norronex.Virtual_DJ_Remix.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import dev.norronex.Virtual_DJ_Remix.models.MyAlbum;
import dev.norronex.Virtual_DJ_Remix.models.MyArtist;
import dev.norronex.Virtual_DJ_Remix.models.MyTracks;

import java.util.ArrayList;

/**
 * Reads songs, albums and artists from the phone's media library. Every list comes back empty,
 * never null, when the library has nothing.
 */
public class MediaStoreHelper {

    /**
     * A row counts as music when IS_MUSIC is non-zero; every song query starts from this clause.
     */
    private static final String MUSIC = MediaStore.Audio.Media.IS_MUSIC + " != 0";
    // The cover art of a song or an album is its album's art URI.
    private static final String ALBUM_ART = "content://media/external/audio/albumart/";

    /**
     * Holds no state, so callers create one wherever they need it, as the detail screens do.
     */
    public MediaStoreHelper() {
    }

    public ArrayList<MyTracks> getSongList(Context context) {
        return getSongs(context, MUSIC, null, MediaStore.Audio.Media.TITLE);
    }

    public ArrayList<MyTracks> getSongListSortByZA(Context context) {
        return getSongs(context, MUSIC, null, MediaStore.Audio.Media.TITLE + " DESC");
    }

    public ArrayList<MyTracks> getSongListSortByYear(Context context) {
        // Ascending by the YEAR column, oldest first.
        return getSongs(context, MUSIC, null, MediaStore.Audio.Media.YEAR);
    }

    public ArrayList<MyTracks> getSongListSortByDuration(Context context) {
        return getSongs(context, MUSIC, null, MediaStore.Audio.Media.DURATION);
    }

    public ArrayList<MyTracks> getSongListSortByArtist(Context context) {
        return getSongs(context, MUSIC, null, MediaStore.Audio.Media.ARTIST);
    }

    public ArrayList<MyTracks> getSongListSortByAlbum(Context context) {
        return getSongs(context, MUSIC, null, MediaStore.Audio.Media.ALBUM);
    }

    public ArrayList<MyTracks> getSongListSortByDate(Context context) {
        // DATE_ADDED ascending puts the songs that have been on the device longest first.
        return getSongs(context, MUSIC, null, MediaStore.Audio.Media.DATE_ADDED);
    }

    public ArrayList<MyTracks> getSongListSortByFile(Context context) {
        // DISPLAY_NAME is the file name, so this orders by file rather than by tag title.
        return getSongs(context, MUSIC, null, MediaStore.Audio.Media.DISPLAY_NAME);
    }

    public ArrayList<MyTracks> getSongListOfAlbum(Context context, long albumId) {
        // The id is bound through the ? placeholder as a string rather than spliced into the SQL;
        // MUSIC still applies, so songs of the album not flagged as music are left out.
        return getSongs(context, MUSIC + " AND " + MediaStore.Audio.Media.ALBUM_ID + "=?",
                new String[] { String.valueOf(albumId) }, MediaStore.Audio.Media.TITLE);
    }

    public ArrayList<MyTracks> getSongListOfArtist(Context context, long artistId) {
        return getSongs(context, MUSIC + " AND " + MediaStore.Audio.Media.ARTIST_ID + "=?",
                new String[] { String.valueOf(artistId) }, MediaStore.Audio.Media.TITLE);
    }

    public ArrayList<MyAlbum> getAlbumsList(Context context) {
        return getAlbums(context, MediaStore.Audio.Albums.ALBUM);
    }

    public ArrayList<MyAlbum> getAlbumsListSortByZA(Context context) {
        return getAlbums(context, MediaStore.Audio.Albums.ALBUM + " DESC");
    }

    public ArrayList<MyAlbum> getAlbumsListSortByYear(Context context) {
        // FIRST_YEAR orders albums by the earliest year among their songs.
        return getAlbums(context, MediaStore.Audio.Albums.FIRST_YEAR);
    }

    public ArrayList<MyAlbum> getAlbumsListSortByArtist(Context context) {
        return getAlbums(context, MediaStore.Audio.Albums.ARTIST);
    }

    public ArrayList<MyAlbum> getAlbumsListSortByNumberSong(Context context) {
        // Ascending, so albums with the fewest songs come first.
        return getAlbums(context, MediaStore.Audio.Albums.NUMBER_OF_SONGS);
    }

    public ArrayList<MyArtist> getArtistList(Context context) {
        return getArtists(context, MediaStore.Audio.Artists.ARTIST);
    }

    public ArrayList<MyArtist> getArtistListSortByZA(Context context) {
        return getArtists(context, MediaStore.Audio.Artists.ARTIST + " DESC");
    }

    public ArrayList<MyArtist> getArtistListSortByNumberAlbum(Context context) {
        // Ascending, so artists with the fewest albums come first.
        return getArtists(context, MediaStore.Audio.Artists.NUMBER_OF_ALBUMS);
    }

    public ArrayList<MyArtist> getArtistListSortByNumberSong(Context context) {
        return getArtists(context, MediaStore.Audio.Artists.NUMBER_OF_TRACKS);
    }

    private ArrayList<MyTracks> getSongs(Context context, String selection, String[] selectionArgs, String sortOrder) {
        ArrayList<MyTracks> tracks = new ArrayList<>();
        // The projection order fixes the indexes read below: 0 id, 1 title, 2 file path, 3
        // duration, 4 artist, 5 album, 6 album id. Adding a column means updating both places.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.ALBUM_ID },
                selection, selectionArgs, sortOrder);
        // query can return null, for example when the provider is unavailable; the list then stays
        // empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MyTracks track = new MyTracks();
                track.setId(cursor.getLong(0));
                track.setTitle(cursor.getString(1));
                track.setPathSong(cursor.getString(2));
                track.setTime(cursor.getLong(3));
                track.setArtist(cursor.getString(4));
                track.setAlbum(cursor.getString(5));
                // The cover is the album-art base with the album id appended, so a song with album
                // id 7 gets the base followed by "7", and all songs of one album share it.
                track.setCoverArt(ALBUM_ART + cursor.getLong(6));
                tracks.add(track);
            }
            cursor.close();
        }
        return tracks;
    }

    private ArrayList<MyAlbum> getAlbums(Context context, String sortOrder) {
        ArrayList<MyAlbum> albums = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM }, null, null, sortOrder);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Here the album's own _ID goes on the art base, which matches what its songs get
                // from ALBUM_ID.
                albums.add(new MyAlbum(cursor.getLong(0), cursor.getString(1), ALBUM_ART + cursor.getLong(0)));
            }
            cursor.close();
        }
        return albums;
    }

    private ArrayList<MyArtist> getArtists(Context context, String sortOrder) {
        ArrayList<MyArtist> artists = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST }, null, null, sortOrder);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Only the id and name are projected; the count columns used as sort orders don't
                // need to be read in order to sort by them.
                artists.add(new MyArtist(cursor.getLong(0), cursor.getString(1)));
            }
            cursor.close();
        }
        return artists;
    }
}
