/*
 * Drives StoreMusicActivity under Robolectric against an in-memory media library of six songs. It
 * checks the tracks, albums and artists tabs: their default A–Z lists, each menu sort,
 * pull-to-refresh, the empty-library warning, and what a pick queues and hands back. Background
 * loading runs on a paused executor, so every step that starts a load must be followed by settle()
 * before the lists are read. A pick is checked two ways: as a row in the tracks queue of the
 * static dbHelper, and as the result code and intent the activity finishes with. That result code
 * follows the "type" extra the activity was started with (1 gives RESULT_CODE_DJ_ONE, 2 gives
 * RESULT_CODE_DJ_TWO).
 */
package dev.norronex.Virtual_DJ_Remix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import dev.norronex.Virtual_DJ_Remix.R;
import dev.norronex.Virtual_DJ_Remix.utils.ConstantHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import phone.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class StoreMusicActivityTest {

    /**
     * Holds AsyncTask background work until runAll() is called, so loads run only inside settle()
     * and never race the assertions.
     */
    private final PausedExecutorService executor = new PausedExecutorService();

    @Before
    public void setUp() {
        // Must run before any activity is built, so that the activity's loading tasks go to the
        // paused executor instead of running on their own.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        // Registers MediaStoreProvider under authority "media", so the MediaStore.Audio URIs used
        // by the activity and by song() resolve to its in-memory tables.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /**
     * Six songs: title, artist, artist id, album, album id, year, duration, date added, file.
     */
    private void addLibrary() {
        // The values are chosen so that every sort gives a different order: years, durations,
        // dates and file names are all distinct, Bob has three songs on one album (Eve, id 20),
        // and Ann has two songs on two albums.
        song(1, "Alpha", "Cy", 3, "Day", 10, 2000, 200, 3, "b.mp3");
        song(2, "Bravo", "Ann", 1, "Fun", 30, 1990, 300, 2, "a.mp3");
        song(3, "Charlie", "Bob", 2, "Eve", 20, 2010, 100, 1, "c.mp3");
        song(4, "Delta", "Ann", 1, "Gig", 40, 2005, 400, 6, "f.mp3");
        song(5, "Echo", "Bob", 2, "Eve", 20, 2012, 600, 5, "e.mp3");
        song(6, "Foxtrot", "Bob", 2, "Eve", 20, 2014, 500, 4, "d.mp3");
    }

    private void song(long id, String title, String artist, long artistId, String album, long albumId, int year,
            long duration, long dateAdded, String file) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("title", title);
        values.put("_data", "/music/" + file);
        values.put("_display_name", file);
        values.put("artist", artist);
        values.put("artist_id", artistId);
        values.put("album", album);
        values.put("album_id", albumId);
        values.put("year", year);
        values.put("duration", duration);
        values.put("date_added", dateAdded);
        // Songs added after the activity has loaded show only once a reload (a swipe or a menu
        // sort) and settle() have run, as the refresh and empty-library tests rely on.
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Runs the loading tasks and delivers what they and the broadcasts post.
     */
    private void settle() {
        // Loops because each side can feed the other: a finished task posts its result to the main
        // looper, and main-looper work may start new tasks; it stops once a pass runs no queued
        // task.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (executor.runAll() > 0);
    }

    private StoreMusicActivity start(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreMusicActivity.class);
        intent.putExtra("type", type);
        // setup() takes the activity through create, start and resume, which starts the loads that
        // settle() then completes.
        StoreMusicActivity activity = Robolectric.buildActivity(StoreMusicActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static List<String> shown(AbsListView list) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Builds a fresh row with no recycled view and reads its android.R.id.text1, so every
            // adapter under test, the album grid included, must put its label in that id.
            View row = adapter.getView(i, null, list);
            texts.add(String.valueOf(((android.widget.TextView) row.findViewById(android.R.id.text1)).getText()));
        }
        return texts;
    }

    private void sort(StoreMusicActivity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        settle();
    }

    private static void click(AbsListView list, int position) {
        // Passes a freshly built row rather than the list's attached child, and passes the
        // position again as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static int queued(long id) {
        // Counts the rows for this song id in the tracks queue of the activity's static dbHelper;
        // 1 means queued once, and a second identical pick must leave it at 1.
        Cursor cursor = StoreMusicActivity.dbHelper.queryTracksId(String.valueOf(id));
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void tracksTabSortsRefreshesAndPicks() {
        addLibrary();
        StoreMusicActivity activity = start(1);
        ListView list = activity.findViewById(R.id.listTracks);
        // With no sort chosen, the tracks come in title order A–Z.
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie", "Delta", "Echo", "Foxtrot"), shown(list));

        // Menu items in the order of R.array.sorts: Z–A, year, duration, artist, album, date, file, A–Z.
        String[][] orders = {
                { "Foxtrot", "Echo", "Delta", "Charlie", "Bravo", "Alpha" },
                { "Bravo", "Alpha", "Delta", "Charlie", "Echo", "Foxtrot" },
                { "Charlie", "Alpha", "Bravo", "Delta", "Foxtrot", "Echo" },
                { "Bravo", "Delta", "Charlie", "Echo", "Foxtrot", "Alpha" },
                { "Alpha", "Charlie", "Echo", "Foxtrot", "Bravo", "Delta" },
                { "Charlie", "Bravo", "Alpha", "Foxtrot", "Echo", "Delta" },
                { "Bravo", "Alpha", "Charlie", "Foxtrot", "Echo", "Delta" } };
        // Items 1 to 7 are checked here and item 0 (A–Z) further down, so orders[item - 1] is the
        // expected list. By year, for instance, the order is Bravo 1990, Alpha 2000, Delta 2005,
        // Charlie 2010, Echo 2012, Foxtrot 2014. Ties by artist or album keep title order, so
        // Ann's Bravo comes before her Delta.
        for (int item = 1; item <= orders.length; item++) {
            sort(activity, item);
            assertEquals("sort " + item, Arrays.asList(orders[item - 1]), shown(list));
        }

        // A swipe down reloads in the last order, with what the library holds now.
        song(7, "Golf", "Ann", 1, "Fun", 30, 1991, 50, 7, "0.mp3");
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefreshLayout);
        // Calls the refresh listener that SwipeRefreshLayout keeps in its private mListener field,
        // as a finished swipe gesture would; the lookup depends on the support library's field
        // name.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        settle();
        // The last sort was item 7, by file name, and Golf's 0.mp3 sorts before a.mp3, so the
        // reload both picked up the new song and kept the last order.
        assertEquals("Golf", shown(list).get(0));
        sort(activity, 0);
        assertEquals("Alpha", shown(list).get(0));

        // Position 2 of the A–Z list (Alpha, Bravo, Charlie, ...) is Charlie: id 3, artist Bob,
        // album id 20, file c.mp3, which the result extras below carry.
        click(list, 2);
        assertEquals(1, queued(3));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(ConstantHelper.RESULT_CODE_DJ_ONE, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(1, result.getIntExtra("type", 0));
        assertEquals(3, result.getLongExtra("id", 0));
        // The cover is the album-art URI for album id 20, Charlie's album.
        assertEquals("content://media/external/audio/albumart/20", result.getStringExtra("art_cover"));
        assertEquals("Charlie", result.getStringExtra("tracks"));
        assertEquals("Bob", result.getStringExtra("artist"));
        assertEquals("/music/c.mp3", result.getStringExtra("path"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSongAlreadyQueuedIsNotQueuedAgain() {
        addLibrary();
        // Type 2; position 0 of the A–Z list is Alpha, song id 1.
        click((ListView) start(2).findViewById(R.id.listTracks), 0);
        // A second activity over the same static dbHelper picks the same song again.
        StoreMusicActivity again = start(2);
        click((ListView) again.findViewById(R.id.listTracks), 0);

        // Still one row for Alpha, yet the repeat pick still finishes with a result, coded by the
        // type 2 it was started with.
        assertEquals(1, queued(1));
        assertEquals(ConstantHelper.RESULT_CODE_DJ_TWO, shadowOf(again).getResultCode());
    }

    private static void assertShown(StoreMusicActivity activity, int warning, int list) {
        for (int id : new int[] { R.id.listTracks, R.id.gridView_album, R.id.listArtist }) {
            View view = activity.findViewById(id);
            // Climbs two levels from each list to its tab's container, where that tab's
            // warningNotFound view sits; a change in the layout's nesting breaks this lookup.
            View tab = (View) view.getParent().getParent();
            assertEquals(warning, tab.findViewById(R.id.warningNotFound).getVisibility());
            assertEquals(list, view.getVisibility());
        }
    }

    @Test
    public void anEmptyLibraryShowsTheWarningUntilSongsAreFound() {
        StoreMusicActivity activity = start(1);
        // With no songs, every tab shows its warning and hides its list as INVISIBLE, not GONE.
        assertShown(activity, View.VISIBLE, View.INVISIBLE);

        addLibrary();
        // Choosing A–Z reloads from the library, and that reload is what turns the warnings off
        // here.
        sort(activity, 0);
        assertShown(activity, View.GONE, View.VISIBLE);
    }

    @Test
    public void albumsTabSortsAndPicksFromAnAlbum() {
        addLibrary();
        StoreMusicActivity activity = start(1);
        AbsListView grid = activity.findViewById(R.id.gridView_album);
        // Albums are grouped by album id and named A–Z; Eve holds Charlie, Echo and Foxtrot.
        assertEquals(Arrays.asList("Day", "Eve", "Fun", "Gig"), shown(grid));
        // Z–A, year, artist, number of songs.
        int[] items = { 1, 2, 4, 8 };
        String[][] orders = { { "Gig", "Fun", "Eve", "Day" }, { "Fun", "Day", "Gig", "Eve" },
                { "Fun", "Gig", "Eve", "Day" }, { "Day", "Fun", "Gig", "Eve" } };
        for (int i = 0; i < items.length; i++) {
            sort(activity, items[i]);
            assertEquals("sort " + items[i], Arrays.asList(orders[i]), shown(grid));
        }

        // Eve, last after the song-count sort, opens AlbumDetailsActivity instead of finishing.
        click(grid, 3);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumDetailsActivity.class.getName(), opened.getComponent().getClassName());
        AlbumDetailsActivity details = Robolectric.buildActivity(AlbumDetailsActivity.class, opened).setup().get();
        // The details screen's song list is read as the first child of the content frame rather
        // than by id.
        ListView songs = (ListView) ((ViewGroup) details.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Arrays.asList("Charlie", "Echo", "Foxtrot"), shown(songs));
        // Position 1 is Echo, song id 5, which the details screen itself queues.
        click(songs, 1);
        assertEquals(ConstantHelper.RESULT_CODE_ALBUM, shadowOf(details).getResultCode());
        assertEquals(1, queued(5));

        // Robolectric does not hand results back by itself, so the details screen's result is fed
        // in by hand; the store activity then finishes with its own type 1 code and the picked
        // title.
        shadowOf(activity).receiveResult(opened, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        assertEquals(ConstantHelper.RESULT_CODE_DJ_ONE, shadowOf(activity).getResultCode());
        assertEquals("Echo", shadowOf(activity).getResultIntent().getStringExtra("tracks"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void artistsTabSortsAndPicksFromAnArtist() {
        addLibrary();
        StoreMusicActivity activity = start(2);
        AbsListView list = activity.findViewById(R.id.listArtist);
        assertEquals(Arrays.asList("Ann", "Bob", "Cy"), shown(list));
        // Z–A, number of albums, number of songs.
        int[] items = { 1, 9, 8 };
        String[][] orders = { { "Cy", "Bob", "Ann" }, { "Bob", "Cy", "Ann" }, { "Cy", "Ann", "Bob" } };
        for (int i = 0; i < items.length; i++) {
            sort(activity, items[i]);
            assertEquals("sort " + items[i], Arrays.asList(orders[i]), shown(list));
        }

        // Position 1 after the song-count sort is Ann, whose songs are Bravo and Delta.
        click(list, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        ArtistDetailsActivity details = Robolectric.buildActivity(ArtistDetailsActivity.class, opened).setup().get();
        ListView songs = (ListView) ((ViewGroup) details.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Arrays.asList("Bravo", "Delta"), shown(songs));
        click(songs, 1);
        assertEquals(ConstantHelper.RESULT_CODE_ARTIST, shadowOf(details).getResultCode());

        shadowOf(activity).receiveResult(opened, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        assertEquals(ConstantHelper.RESULT_CODE_DJ_TWO, shadowOf(activity).getResultCode());
        assertEquals("Delta", shadowOf(activity).getResultIntent().getStringExtra("tracks"));
    }
}
