/*
 * Stand-in for the phone's media library (MediaStore.Audio under authority "media"), which
 * Robolectric has none of: songs in an in-memory SQLite table, with albums and artists as views
 * grouped from them. Tests register it with Robolectric.setupContentProvider and insert songs as
 * the phone's media scanner would.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MediaStoreProvider extends ContentProvider {

    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT, duration INTEGER,"
                + " artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER, year INTEGER, date_added INTEGER,"
                + " _display_name TEXT, is_music INTEGER DEFAULT 1)");
        database.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, artist, COUNT(*) AS numsongs,"
                + " MIN(year) AS minyear FROM audio WHERE is_music != 0 GROUP BY album_id");
        database.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist,"
                + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                + " FROM audio WHERE is_music != 0 GROUP BY artist_id");
        return true;
    }

    /**
     * content://media/external/audio/media is the songs' table; .../albums and .../artists are
     * the views of the same names.
     */
    private static String table(Uri uri) {
        // A URI that ends in a row id, such as .../media/5, names no table here and the query
        // fails, while MediaStore returns that single row.
        String name = uri.getLastPathSegment();
        return name.equals("media") ? "audio" : name;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return database.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, database.insert(table(uri), null, values));
    }

    @Override
    public String getType(Uri uri) {
        // Gives no MIME type, where MediaStore reports one for its audio URIs.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app deletes no songs");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app changes no songs");
    }
}
