/*
 * Wraps one private SQLite database file that holds a Tracks table. doCreateDB must run first with
 * a non-null Context; until it does, database stays null and every method below it throws
 * NullPointerException. doCreateTableTracks should run before any insert or query, because the
 * table is created only there.
 */
package dev.norronex.Virtual_DJ_Remix.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBHelper {

	private static final String TABLE_NAME = "Tracks";
	private static final String DATABASE_NAME = "TracksQueue.db";
	private SQLiteDatabase database = null;

	public DBHelper() {
	}

	public void doCreateDB(Context context) {
		if (context != null) {
			database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		}
	}

	public void doCreateTableTracks() {
		// IF NOT EXISTS lets this run on every start without error, but an existing table keeps
		// its old columns.
		database.execSQL("CREATE TABLE IF NOT EXISTS Tracks" + " (_id INTEGER PRIMARY KEY AUTOINCREMENT" + ", id_tracks LONG" + ", name TEXT" + ", path TEXT" + ", duration LONG" + ", artist TEXT" + ", album TEXT" + ", art TEXT" + ");");
	}

	public long doInsertTracks(long id_tracks, String name, String path, long duration, String artist, String album, String art) {
		ContentValues cv = new ContentValues();
		cv.put("id_tracks", id_tracks);
		cv.put("name", name);
		cv.put("path", path);
		cv.put("duration", duration);
		cv.put("artist", artist);
		cv.put("album", album);
		cv.put("art", art);
		// Returns the new row's _id, or -1 if the insert fails.
		return database.insert(TABLE_NAME, null, cv);
	}

	public long doDeleteAllTracks() {
		return database.delete(TABLE_NAME, null, null);
	}

	public long doDeleteTracks(String id_tracks) {
		return database.delete(TABLE_NAME, "id_tracks=?", new String[] { id_tracks });
	}

	/**
	 * Rows come back ordered by id_tracks, not by insertion order in _id.
	 */
	public Cursor queryTracksAll() {
		return database.query(TABLE_NAME, null, null, null, null, null, "id_tracks");
	}

	public Cursor queryTracksId(String id) {
		return database.query(TABLE_NAME, null, "id_tracks=?", new String[] { id }, null, null, "id_tracks");
	}

}
