/*
 * Checks DBHelper's track queue on a fresh database with four inserted rows, ids 30, 10, 20 and
 * 10. The duplicate id is kept as a second row, queryTracksAll returns the rows sorted by track
 * id, queryTracksId selects by id, and deletes report how many rows they removed.
 */
package dev.norronex.Virtual_DJ_Remix.utils;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private DBHelper dbHelper;

    @Before
    public void setUp() {
        dbHelper = new DBHelper();
        dbHelper.doCreateDB(RuntimeEnvironment.getApplication());
        dbHelper.doCreateTableTracks();
        for (long id : new long[] { 30, 10, 20, 10 }) {
            dbHelper.doInsertTracks(id, "Track " + id, "/music/" + id, id * 1000, "Artist", "Album", "art");
        }
    }

    private static String ids(Cursor cursor) {
        StringBuilder ids = new StringBuilder();
        while (cursor.moveToNext()) {
            // Column 1 of the tracks cursor is the track id and column 2 is the title; the cursor
            // is closed here once it has been read.
            ids.append(cursor.getLong(1)).append(' ');
        }
        cursor.close();
        return ids.toString().trim();
    }

    @Test
    public void queueComesBackOrderedByTrackId() {
        assertEquals("10 10 20 30", ids(dbHelper.queryTracksAll()));
        Cursor cursor = dbHelper.queryTracksId("20");
        cursor.moveToFirst();
        assertEquals("Track 20", cursor.getString(2));
        assertEquals(1, cursor.getCount());
        cursor.close();
    }

    @Test
    public void deletingATrackRemovesEveryRowOfIt() {
        // Both rows with id 10 go, so the count is 2.
        assertEquals(2, dbHelper.doDeleteTracks("10"));
        assertEquals("20 30", ids(dbHelper.queryTracksAll()));

        dbHelper.doDeleteAllTracks();
        assertEquals("", ids(dbHelper.queryTracksAll()));
    }
}
