/*
 * Shows the device's albums in a grid and passes an album picked in AlbumDetailsActivity back to
 * the host activity. The albums are loaded off the main thread through MediaStoreHelper. A load
 * starts when the view is built, on a swipe down, and on any of five update broadcasts. Each
 * broadcast first stores its action in actionUpdate, and GetAlbums reads that field to pick the
 * plain or a sorted query. Every finished load swaps in a new list and adapter, rewires the click
 * listener and toggles the warning.
 */
package dev.norronex.Virtual_DJ_Remix.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import dev.norronex.Virtual_DJ_Remix.R;
import dev.norronex.Virtual_DJ_Remix.activities.AlbumDetailsActivity;
import dev.norronex.Virtual_DJ_Remix.activities.StoreMusicActivity;
import dev.norronex.Virtual_DJ_Remix.adapters.AlbumsAdapter;
import dev.norronex.Virtual_DJ_Remix.models.MyAlbum;
import dev.norronex.Virtual_DJ_Remix.utils.ConstantHelper;
import dev.norronex.Virtual_DJ_Remix.utils.MediaStoreHelper;

import java.util.ArrayList;

public class AlbumsFragment extends Fragment {
    /**
     * Registered on the host activity in onCreate and unregistered in onDestroy, so updates arrive
     * for the whole fragment lifetime, even while the view is off screen.
     */
    private BroadcastReceiver broadcastReceiver;
    private MediaStoreHelper mediaStoreHelper;
    /**
     * Each background load replaces this list instead of filling it in place; the click listener
     * reads the field at the moment of the click.
     */
    private ArrayList<MyAlbum> albumArrayList;
    private AlbumsAdapter albumsAdapter;
    private GridView gridViewAlbums;

    private LinearLayout warning;

    private View view;

    private SwipeRefreshLayout ref;

    /**
     * The last update action received, which picks the MediaStoreHelper query for the next load.
     * Starting at the plain action makes the first load use getAlbumsList. Swipe refreshes leave
     * it unchanged, so a swipe after a SORT_YEAR broadcast reloads sorted by year again.
     */
    private String actionUpdate = "dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        broadcastReceiver = new StoreMusicReceiver();
        // The filter admits exactly the five actions handled in doInBackground, so every broadcast
        // that reaches the receiver selects a query.
        IntentFilter filter = new IntentFilter();
        filter.addAction("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS");
        filter.addAction("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_ARTIST");
        filter.addAction("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_YEAR");
        filter.addAction("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_ZA");
        filter.addAction("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_NUMBER_SONG");
        getActivity().registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            // Uses getActivity() as onCreate did, because a receiver has to be unregistered from
            // the same context it was registered with.
            getActivity().unregisterReceiver(broadcastReceiver);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_albums, container, false);

        warning = view.findViewById(R.id.warningNotFound);
        gridViewAlbums = view.findViewById(R.id.gridView_album);
        albumArrayList = new ArrayList<>();
        mediaStoreHelper = new MediaStoreHelper();
        //swipe down to refresh
        ref = view.findViewById(R.id.swipeRefreshLayout);
        // Passing the same color three times gives the refresh spinner a single color.
        ref.setColorSchemeColors(getResources().getColor(R.color.colorBlack1), getResources().getColor(R.color.colorBlack1), getResources().getColor(R.color.colorBlack1));
        ref.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new GetAlbums().execute();
            }
        });

        // First load; it uses the default actionUpdate unless a broadcast has already changed it.
        new GetAlbums().execute();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE_ALBUM is the request code sent from the grid click. A missing "type" extra
        // counts as 1, which maps to RESULT_CODE_DJ_ONE; any other type maps to
        // RESULT_CODE_DJ_TWO. The data is passed through unchanged before the host activity
        // finishes.
        if (requestCode == ConstantHelper.REQUEST_CODE_ALBUM && resultCode == ConstantHelper.RESULT_CODE_ALBUM && data != null) {
            int type = data.getIntExtra("type", 1);
            Log.d("RESULT", "ALBUM: " + type);
            if (type == 1) {
                getActivity().setResult(ConstantHelper.RESULT_CODE_DJ_ONE, data);
            } else {
                getActivity().setResult(ConstantHelper.RESULT_CODE_DJ_TWO, data);
            }
            getActivity().finish();
        }
    }

    public class StoreMusicReceiver extends BroadcastReceiver {
        /**
         * Runs on the main thread and only stores the action and starts a fresh GetAlbums. The
         * separate ifs behave as one choice because an action can equal at most one of the
         * strings. Exceptions are printed and swallowed so they do not escape onReceive.
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                if (intent != null) {
                    String action = intent.getAction();
                    if (!TextUtils.isEmpty(action)) {
                        Log.d("ACTION_RECEIVER", action);
                        if (action.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS")) {
                            actionUpdate = "dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS";
                            new GetAlbums().execute();
                        }
                        if (action.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_ARTIST")) {
                            actionUpdate = "dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_ARTIST";
                            new GetAlbums().execute();
                        }
                        if (action.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_NUMBER_SONG")) {
                            actionUpdate = "dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_NUMBER_SONG";
                            new GetAlbums().execute();
                        }
                        if (action.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_YEAR")) {
                            actionUpdate = "dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_YEAR";
                            new GetAlbums().execute();
                        }
                        if (action.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_ZA")) {
                            actionUpdate = "dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_ZA";
                            new GetAlbums().execute();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class GetAlbums extends AsyncTask<Void, Void, Void> {
        /**
         * Runs on the main thread as soon as execute() is called and shows the spinner;
         * onPostExecute hides it again.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ref.setRefreshing(true);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A new adapter is built over the list this load produced, because doInBackground
            // swapped the field for a new list rather than changing the old adapter's data.
            albumsAdapter = new AlbumsAdapter(getActivity(), albumArrayList);
            gridViewAlbums.setAdapter(albumsAdapter);
            gridViewAlbums.setOnItemClickListener(new GridView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position i indexes albumArrayList as it stands at click time. The static
                    // StoreMusicActivity.type is forwarded with the album's id, name and art.
                    // REQUEST_CODE_ALBUM routes the reply to onActivityResult.
                    Intent intent = new Intent(getActivity(), AlbumDetailsActivity.class);
                    intent.putExtra("type", StoreMusicActivity.type);
                    intent.putExtra("id_album", albumArrayList.get(i).getId());
                    intent.putExtra("name_album", albumArrayList.get(i).getAlbumName());
                    intent.putExtra("art_album", albumArrayList.get(i).getAlbumImg());
                    Log.d("ALBUM_SEND", albumArrayList.get(i).getId() + " - " + albumArrayList.get(i).getAlbumImg());
                    startActivityForResult(intent, ConstantHelper.REQUEST_CODE_ALBUM);
                }
            });

            // An empty result shows the "not found" warning and hides the grid; a later
            // non-empty one brings the grid back.
            if (albumArrayList.size() <= 0) {
                warning.setVisibility(View.VISIBLE);
                gridViewAlbums.setVisibility(View.INVISIBLE);
            } else {
                warning.setVisibility(View.GONE);
                gridViewAlbums.setVisibility(View.VISIBLE);
            }
            ref.setRefreshing(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread. Each filtered action maps to one query; for example,
            // ACTION_UPDATE_TRACKS_SORT_ZA calls getAlbumsListSortByZA. The result replaces
            // albumArrayList, which onPostExecute reads once this returns.
            if (actionUpdate.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS")) {
                albumArrayList = mediaStoreHelper.getAlbumsList(getActivity());
            } else if (actionUpdate.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_ZA")) {
                albumArrayList = mediaStoreHelper.getAlbumsListSortByZA(getActivity());
            } else if (actionUpdate.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_YEAR")) {
                albumArrayList = mediaStoreHelper.getAlbumsListSortByYear(getActivity());
            } else if (actionUpdate.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_ARTIST")) {
                albumArrayList = mediaStoreHelper.getAlbumsListSortByArtist(getActivity());
            } else if (actionUpdate.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_NUMBER_SONG")) {
                albumArrayList = mediaStoreHelper.getAlbumsListSortByNumberSong(getActivity());
            }
            return null;
        }
    }
}
