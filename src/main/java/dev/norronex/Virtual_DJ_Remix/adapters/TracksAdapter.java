/*
 * Shows tracks in a list using the platform's two-line row layout.
 */
package dev.norronex.Virtual_DJ_Remix.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dev.norronex.Virtual_DJ_Remix.models.MyTracks;

import java.util.ArrayList;

/**
 * One row a track: its title, with its artist below.
 */
public class TracksAdapter extends ArrayAdapter<MyTracks> {

    public TracksAdapter(Context context, ArrayList<MyTracks> tracks) {
        // Naming text1 tells the base class which view inside the two-line row to fill.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, tracks);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class inflates or reuses the row and puts toString into text1; both lines are
        // then set explicitly, so a reused row never keeps the previous track's text.
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getTitle());
        ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getArtist());
        return view;
    }
}
