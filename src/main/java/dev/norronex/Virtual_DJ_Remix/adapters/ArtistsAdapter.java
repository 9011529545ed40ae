/*
 * Shows artists in a list using the platform's one-line row layout.
 */
package dev.norronex.Virtual_DJ_Remix.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import dev.norronex.Virtual_DJ_Remix.models.MyArtist;

import java.util.ArrayList;

/**
 * One row an artist: the artist's name.
 */
public class ArtistsAdapter extends ArrayAdapter<MyArtist> {

    public ArtistsAdapter(Context context, ArrayList<MyArtist> artists) {
        super(context, android.R.layout.simple_list_item_1, artists);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class inflates or reuses a one-line TextView row and fills it with the item's
        // toString; the artist's name then replaces that text.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getArtist());
        return view;
    }
}
