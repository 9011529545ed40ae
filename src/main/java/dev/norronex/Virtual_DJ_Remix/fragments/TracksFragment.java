/*
 * Lists the device's tracks through MediaStoreHelper in an order chosen by broadcast actions, and
 * hands the tapped track back to the hosting activity as its result. onCreate registers a
 * StoreMusicReceiver, which stores each recognised action in actionUpdate and starts a GetTracks
 * task. Swipe-to-refresh and onCreateView start the same task. GetTracks reads actionUpdate on a
 * background thread to pick the MediaStoreHelper query, then on the UI thread rebuilds the
 * adapter, click handler and visibility. Because actionUpdate outlives each task, a chosen sort
 * order carries over to later refreshes.
 */
package dev.norronex.Virtual_DJ_Remix.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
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

import com.victor.loading.rotate.RotateLoading;

import dev.norronex.Virtual_DJ_Remix.R;
import dev.norronex.Virtual_DJ_Remix.activities.StoreMusicActivity;
import dev.norronex.Virtual_DJ_Remix.adapters.TracksAdapter;
import dev.norronex.Virtual_DJ_Remix.models.MyTracks;
import dev.norronex.Virtual_DJ_Remix.utils.ConstantHelper;
import dev.norronex.Virtual_DJ_Remix.utils.MediaStoreHelper;

import java.util.ArrayList;

public class TracksFragment extends Fragment {

    private View view;
    private TracksAdapter tracksAdapter;
    private MediaStoreHelper mediaStoreHelper;
    private ListView listViewTracks;
    private LinearLayout warning;
    private RotateLoading rotateLoading;
    private SwipeRefreshLayout ref;
    /**
     * Each GetTracks run replaces this reference in doInBackground. onPostExecute and the item
     * click handler read it on the UI thread, so clicks always index into the most recently loaded
     * list.
     */
    private ArrayList<MyTracks>tracksArrayList;
    /**
     * Holds the last action received and is shared between the receiver, which writes it, and
     * doInBackground, which reads it. It starts as the plain update action, so the first load
     * calls getSongList.
     */
    private String actionUpdate = "dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS";
    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private BroadcastReceiver broadcastReceiver;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        broadcastReceiver = new StoreMusicReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Each action in this filter needs a matching branch in StoreMusicReceiver and in
        // GetTracks.doInBackground. Otherwise the broadcast is ignored or leaves the list
        // unchanged.
        intentFilter.addAction("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS");
        intentFilter.addAction("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_ALBUM");
        intentFilter.addAction("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_ARTIST");
        intentFilter.addAction("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_DURATION");
        intentFilter.addAction("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_YEAR");
        intentFilter.addAction("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_ZA");
        intentFilter.addAction("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_FILE");
        intentFilter.addAction("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_DATE_ADD");
        // Registration uses the activity context in onCreate, so the receiver lives as long as the
        // fragment, not just its view, and must be paired with the unregister in onDestroy.
        getActivity().registerReceiver(broadcastReceiver,intentFilter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(broadcastReceiver!=null){
            // Unregistering here balances the registration in onCreate, so the activity does not
            // keep a receiver for a destroyed fragment.
            getActivity().unregisterReceiver(broadcastReceiver);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every time the view is recreated, a fresh list and helper are built and a load starts
        // with whatever actionUpdate currently holds.
        view = inflater.inflate(R.layout.fragment_tracks, container, false);

        //find view
        rotateLoading = view.findViewById(R.id.rotateloading);
        ref = view.findViewById(R.id.swipeRefreshLayout);
        // The same colour is passed three times, so the refresh spinner cycles through a single
        // colour.
        ref.setColorSchemeColors(getResources().getColor(R.color.colorBlack1),getResources().getColor(R.color.colorBlack1),getResources().getColor(R.color.colorBlack1));
        warning = view.findViewById(R.id.warningNotFound);
        listViewTracks = view.findViewById(R.id.listTracks);
        tracksArrayList = new ArrayList<>();
        mediaStoreHelper  = new MediaStoreHelper();
        // Pull-to-refresh reruns the query with the last stored action, keeping the current sort
        // rather than resetting it.
        ref.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new GetTracks().execute();
            }
        });
        new GetTracks().execute();

        return view;
    }
    /**
     * Each action is checked with an independent if, but an action string can equal at most one
     * constant, so at most one GetTracks starts per broadcast. Any exception is printed and
     * swallowed, so a bad broadcast does not crash the app.
     */
    public class StoreMusicReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            try {
                String action = intent.getAction();
                // A null or empty action matches none of the branches and is skipped before the
                // equals calls.
                if (!TextUtils.isEmpty(action)) {
                    Log.d("ACTION_RECEIVER", action);
                    if (action.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS")) {
                        // actionUpdate is set before execute because doInBackground reads the
                        // field when it runs. For example, SORT_ARTIST stores its action here, and
                        // the task then calls getSongListSortByArtist.
                        actionUpdate = "dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS";
                        new GetTracks().execute();

                    }
                    if(action.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_ALBUM")){
                        actionUpdate = "dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_ALBUM";
                        new GetTracks().execute();
                    }
                    if(action.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_ARTIST")){
                        actionUpdate = "dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_ARTIST";
                            new GetTracks().execute();
                    }
                    if(action.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_DURATION")){
                        actionUpdate = "dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_DURATION";
                            new GetTracks().execute();

                    }
                    if(action.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_YEAR")){
                        actionUpdate = "dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_YEAR";
                            new GetTracks().execute();

                    }
                    if(action.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_ZA")){
                        actionUpdate = "dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_ZA";
                            new GetTracks().execute();

                    }
                    if(action.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_DATE_ADD")){
                        actionUpdate = "dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_DATE_ADD";
                            new GetTracks().execute();

                    }
                    if(action.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_FILE")){
                        actionUpdate = "dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_FILE";
                            new GetTracks().execute();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onPreExecute shows the progress indicators, doInBackground swaps in the queried list, and
     * onPostExecute binds it and hides the indicators again.
     */
    private class GetTracks extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both the swipe spinner and the RotateLoading view are shown here and turned off
            // together at the end of onPostExecute.
            ref.setRefreshing(true);
            rotateLoading.setVisibility(View.VISIBLE);
            rotateLoading.start();

        }

        @Override
        protected Void doInBackground(Void... params) {

            // If actionUpdate matches none of these strings, no branch runs and tracksArrayList
            // keeps the previous list.
            if(actionUpdate.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS")){
                tracksArrayList = mediaStoreHelper.getSongList(getActivity());
            }else if(actionUpdate.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_ZA")){
                tracksArrayList = mediaStoreHelper.getSongListSortByZA(getActivity());
            }
            else if(actionUpdate.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_YEAR")){
                tracksArrayList = mediaStoreHelper.getSongListSortByYear(getActivity());
            }
            else if(actionUpdate.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_DURATION")){
                tracksArrayList = mediaStoreHelper.getSongListSortByDuration(getActivity());
            }
            else if(actionUpdate.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_ARTIST")){
                tracksArrayList = mediaStoreHelper.getSongListSortByArtist(getActivity());
            }
            else if(actionUpdate.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_ALBUM")){
                tracksArrayList = mediaStoreHelper.getSongListSortByAlbum(getActivity());
            }
            else if(actionUpdate.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_DATE_ADD")){
                tracksArrayList = mediaStoreHelper.getSongListSortByDate(getActivity());
            }
            else if(actionUpdate.equals("dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_FILE")){
                tracksArrayList = mediaStoreHelper.getSongListSortByFile(getActivity());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Each run builds a new adapter over the new list rather than updating the old one.
            tracksAdapter = new TracksAdapter(getActivity(),tracksArrayList);
            listViewTracks.setAdapter(tracksAdapter);
            listViewTracks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // The loop counts the rows stored for this track id. An empty cursor makes
                        // moveToFirst fail and isAfterLast true, so count stays 0 and the track is
                        // inserted. A count of 1 or more skips the insert, so repeated picks do
                        // not duplicate the row.
                        int count = 0;
                        Cursor cursor = StoreMusicActivity.dbHelper.queryTracksId(String.valueOf(tracksArrayList.get(position).getId()));
                        if (cursor != null) {
                            cursor.moveToFirst();
                            while (!cursor.isAfterLast()) {
                                count++;
                                cursor.moveToNext();
                            }
                            cursor.close();
                        }
                        if (count == 0) {
                            StoreMusicActivity.dbHelper.doInsertTracks(tracksArrayList.get(position).getId(),tracksArrayList.get(position).getTitle(),
                                    tracksArrayList.get(position).getPathSong(),
                                    tracksArrayList.get(position).getTime(),
                                    tracksArrayList.get(position).getArtist(),
                                    tracksArrayList.get(position).getAlbum(),
                                    tracksArrayList.get(position).getCoverArt());
                        }
                        // The activity's launching intent is reused as the result data, so the
                        // extras added below sit on top of whatever the caller sent, including its
                        // "type".
                        Intent data = getActivity().getIntent();
                        // Defaults to 1 when the caller sent no "type" extra.
                        int typeDj = 1;
                        if(data!=null){
                            typeDj = data.getIntExtra("type",1);
                        }
                        data.putExtra("type",typeDj);
                        // These extras carry the chosen track's id, cover art, title, artist and
                        // file path back to the caller.
                        data.putExtra("id", tracksArrayList.get(position).getId());
                        data.putExtra("art_cover", tracksArrayList.get(position).getCoverArt());
                        data.putExtra("tracks", tracksArrayList.get(position).getTitle());
                        data.putExtra("artist",  tracksArrayList.get(position).getArtist());
                        data.putExtra("path",  tracksArrayList.get(position).getPathSong());
                        // Type 1 returns RESULT_CODE_DJ_ONE; any other type returns
                        // RESULT_CODE_DJ_TWO. The caller must tell the two DJ targets apart by
                        // these codes.
                        if(typeDj==1){
                            getActivity().setResult(ConstantHelper.RESULT_CODE_DJ_ONE,data);
                            Log.e("ONE_FRAGMENT","Go Back Dj One Fragment");
                        }else{
                            getActivity().setResult(ConstantHelper.RESULT_CODE_DJ_TWO,data);
                        }
                        // finish delivers the result set above to the activity that started this
                        // one.
                        getActivity().finish();
                    } catch (Exception e) {
                        // Any failure in the insert or result path is logged, and the activity
                        // stays open on the list.
                        Log.e("PLAY_TRACKS", "Couldn't start editor");
                    }

                }
            });
            // An empty result shows the not-found warning and hides the list; a later non-empty
            // one brings the list back.
            if(tracksArrayList.size()<=0){
                warning.setVisibility(View.VISIBLE);
                listViewTracks.setVisibility(View.INVISIBLE);
            }else{
                warning.setVisibility(View.GONE);
                listViewTracks.setVisibility(View.VISIBLE);
            }

            // Stopping the indicators after the list and warning are updated matches the start in
            // onPreExecute, so the spinner clears only once results are visible.
            ref.setRefreshing(false);
            rotateLoading.stop();
            rotateLoading.setVisibility(View.INVISIBLE);
        }
    }


}
