/*
 * Shows the device's songs, albums and artists as three swipeable tabs; the user's pick reaches
 * the caller through the tabs and the detail screens. onCreate records which deck the pick is for
 * and opens the queue helper, in static fields that the tabs and AlbumDetailsActivity read, then
 * pages over three fragments built once. The options menu is built from SORTS and a matching title
 * array, and choosing item i broadcasts SORTS[i] to every tab, each of which reacts to the actions
 * it handles.
 */
package dev.norronex.Virtual_DJ_Remix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import dev.norronex.Virtual_DJ_Remix.R;
import dev.norronex.Virtual_DJ_Remix.fragments.AlbumsFragment;
import dev.norronex.Virtual_DJ_Remix.fragments.ArtistsFragment;
import dev.norronex.Virtual_DJ_Remix.fragments.TracksFragment;
import dev.norronex.Virtual_DJ_Remix.utils.ConstantHelper;
import dev.norronex.Virtual_DJ_Remix.utils.DBHelper;

/**
 * The phone's music in three tabs (tracks, albums, artists), started for a result by
 * DjSoundActivity. Its options menu sends the sort broadcasts that the tabs listen for; each tab
 * acts on those it knows.
 */
public class StoreMusicActivity extends FragmentActivity {

    /**
     * The queue, where a picked track is stored.
     */
    public static DBHelper dbHelper;
    /**
     * The deck the pick is for, from the launching intent's "type" extra, 1 when missing.
     */
    public static int type;

    // Menu item i sends SORTS[i]; its title is item i of R.array.sorts.
    private static final String[] SORTS = { ConstantHelper.ACTION_UPDATE_TRACKS,
            ConstantHelper.ACTION_UPDATE_TRACKS_SORT_ZA, ConstantHelper.ACTION_UPDATE_TRACKS_SORT_YEAR,
            ConstantHelper.ACTION_UPDATE_TRACKS_SORT_DURATION, ConstantHelper.ACTION_UPDATE_TRACKS_SORT_ARTIST,
            ConstantHelper.ACTION_UPDATE_TRACKS_SORT_ALBUM, ConstantHelper.ACTION_UPDATE_TRACKS_SORT_DATE_ADD,
            ConstantHelper.ACTION_UPDATE_TRACKS_SORT_FILE, ConstantHelper.ACTION_UPDATE_TRACKS_SORT_NUMBER_SONG,
            ConstantHelper.ACTION_UPDATE_TRACKS_SORT_NUMBER_ALBUM };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_music);
        // Read on every creation, so the static field holds the deck of the latest launch; a
        // missing extra means deck one.
        type = getIntent().getIntExtra("type", 1);
        // Opened here as well as in DjSoundActivity, because the detail screens reach the queue
        // through this class's static field.
        dbHelper = new DBHelper();
        dbHelper.doCreateDB(this);
        dbHelper.doCreateTableTracks();

        // getItem hands out these instances, and R.array.tabs must hold at least three titles in
        // the same order.
        final Fragment[] tabs = { new TracksFragment(), new AlbumsFragment(), new ArtistsFragment() };
        final String[] titles = getResources().getStringArray(R.array.tabs);
        ViewPager pager = findViewById(R.id.pager);
        // Keeps all three tabs alive, so each one hears every sort broadcast.
        pager.setOffscreenPageLimit(tabs.length - 1);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // R.array.sorts needs at least SORTS.length entries; entry i titles the item whose id and
        // order are both i.
        String[] titles = getResources().getStringArray(R.array.sorts);
        for (int i = 0; i < SORTS.length; i++) {
            menu.add(Menu.NONE, i, i, titles[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is the index given in onCreateOptionsMenu, so it selects the action
        // directly, and the broadcast doesn't say which tab is showing.
        sendBroadcast(new Intent(SORTS[item.getItemId()]));
        return true;
    }
}
