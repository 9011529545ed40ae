/*
 * Lists the device's artists and passes an artist picked in ArtistDetailsActivity back to the host
 * activity. The artists are loaded off the main thread through MediaStoreHelper. A load runs when
 * the view is created, on a swipe down, and on each of four update broadcasts. The broadcast's
 * action is stored in actionUpdate first, and GetArtists checks that field to choose the plain or
 * a sorted artist query. Unlike the album grid, this screen takes a SORT_NUMBER_ALBUM action and
 * does not receive the artist or year sorts.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import dev.norronex.Virtual_DJ_Remix.R;
import dev.norronex.Virtual_DJ_Remix.activities.ArtistDetailsActivity;
import dev.norronex.Virtual_DJ_Remix.activities.StoreMusicActivity;
import dev.norronex.Virtual_DJ_Remix.adapters.ArtistsAdapter;
import dev.norronex.Virtual_DJ_Remix.models.MyArtist;
import dev.norronex.Virtual_DJ_Remix.utils.ConstantHelper;
import dev.norronex.Virtual_DJ_Remix.utils.MediaStoreHelper;

import java.util.ArrayList;

public class ArtistsFragment extends Fragment {
    /**
     * Lives from onCreate to onDestroy on the host activity's context, so sort and update
     * broadcasts reach this fragment even while its view is not showing.
     */
    private BroadcastReceiver broadcastReceiver;
    private MediaStoreHelper mediaStoreHelper;
    /**
     * Swapped for a new list by every background load; the item click handler looks up positions
     * in whatever list this field holds when the click happens.
     */
    private ArrayList<MyArtist> artistArrayList;
    private ArtistsAdapter artistsAdapter;
    private ListView listViewArtist;

    private LinearLayout warning;

    private View view;

    private SwipeRefreshLayout ref;

    /**
     * Chooses the query for the next GetArtists run and keeps it until another broadcast arrives.
     * For example, after ACTION_UPDATE_TRACKS_SORT_NUMBER_ALBUM, both the reload it triggers and
     * any later swipe call getArtistListSortByNumberAlbum.
     */
    private String actionUpdate = "dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        broadcastReceiver = new StoreMusicReceiver();
        // Only these four actions reach the receiver, and doInBackground has a branch for each of
        // them.
        IntentFilter filter = new IntentFilter();
        filter.addAction("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS");
        filter.addAction("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_NUMBER_SONG");
        filter.addAction("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_NUMBER_ALBUM");
        filter.addAction("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_ZA");
        getActivity().registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            // Unregisters from getActivity(), the same context used in onCreate.
            getActivity().unregisterReceiver(broadcastReceiver);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_artists, container, false);

        warning = view.findViewById(R.id.warningNotFound);
        listViewArtist = view.findViewById(R.id.listArtist);
        artistArrayList = new ArrayList<>();
        mediaStoreHelper = new MediaStoreHelper();
        //swipe down to refresh
        ref = view.findViewById(R.id.swipeRefreshLayout);
        // One color repeated three times keeps the spinner a single color.
        ref.setColorSchemeColors(getResources().getColor(R.color.colorBlack1), getResources().getColor(R.color.colorBlack1), getResources().getColor(R.color.colorBlack1));
        ref.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new GetArtists().execute();
            }
        });

        // Initial load, using the default plain artist query unless a broadcast arrived first.
        new GetArtists().execute();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE_ARTIST is the request code sent from the list click. A missing "type" extra
        // counts as 1 and gives RESULT_CODE_DJ_ONE; any other type gives RESULT_CODE_DJ_TWO. The
        // data is passed to the host activity unchanged, and then it finishes.
        if (requestCode == ConstantHelper.REQUEST_CODE_ARTIST && resultCode == ConstantHelper.RESULT_CODE_ARTIST && data != null) {
            int type = data.getIntExtra("type", 1);
            Log.d("RESULT", "ARTIST: " + type);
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
         * Called on the main thread. It records which action arrived and starts a new GetArtists,
         * and at most one of the ifs can match. Any exception is caught and printed, so it does
         * not leave onReceive.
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
                            new GetArtists().execute();
                        }
                        if (action.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_NUMBER_SONG")) {
                            actionUpdate = "dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_NUMBER_SONG";
                            new GetArtists().execute();
                        }
                        if (action.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_NUMBER_ALBUM")) {
                            actionUpdate = "dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_NUMBER_ALBUM";
                            new GetArtists().execute();
                        }
                        if (action.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_ZA")) {
                            actionUpdate = "dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_ZA";
                            new GetArtists().execute();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class GetArtists extends AsyncTask<Void, Void, Void> {
        /**
         * Turns the spinner on at execute() time on the main thread; onPostExecute turns it off.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ref.setRefreshing(true);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A fresh adapter is needed each time because doInBackground put a new list in the
            // field rather than updating the old adapter's data.
            artistsAdapter = new ArtistsAdapter(getActivity(), artistArrayList);
            listViewArtist.setAdapter(artistsAdapter);
            listViewArtist.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The clicked position is read from artistArrayList at click time. The
                    // artist's id and name go along with the static StoreMusicActivity.type, and
                    // REQUEST_CODE_ARTIST lets onActivityResult recognise the reply.
                    Intent intent = new Intent(getActivity(), ArtistDetailsActivity.class);
                    intent.putExtra("type", StoreMusicActivity.type);
                    intent.putExtra("id_artist", artistArrayList.get(i).getId());
                    intent.putExtra("name_artist", artistArrayList.get(i).getArtist());
                    Log.d("ARTIST_SEND", artistArrayList.get(i).getId() + " - " + artistArrayList.get(i).getArtist());
                    startActivityForResult(intent, ConstantHelper.REQUEST_CODE_ARTIST);
                }
            });

            // No artists found, so the warning is shown and the list is hidden; once some are
            // found the list comes back.
            if (artistArrayList.size() <= 0) {
                warning.setVisibility(View.VISIBLE);
                listViewArtist.setVisibility(View.INVISIBLE);
            } else {
                warning.setVisibility(View.GONE);
                listViewArtist.setVisibility(View.VISIBLE);
            }
            ref.setRefreshing(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a background thread and maps each filtered action to one artist query; for
            // example, ACTION_UPDATE_TRACKS_SORT_NUMBER_SONG calls getArtistListSortByNumberSong.
            // The list it assigns is what onPostExecute then shows.
            if (actionUpdate.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS")) {
                artistArrayList = mediaStoreHelper.getArtistList(getActivity());
            } else if (actionUpdate.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_ZA")) {
                artistArrayList = mediaStoreHelper.getArtistListSortByZA(getActivity());
            } else if (actionUpdate.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_NUMBER_ALBUM")) {
                artistArrayList = mediaStoreHelper.getArtistListSortByNumberAlbum(getActivity());
            } else if (actionUpdate.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_NUMBER_SONG")) {
                artistArrayList = mediaStoreHelper.getArtistListSortByNumberSong(getActivity());
            }
            return null;
        }
    }
}
