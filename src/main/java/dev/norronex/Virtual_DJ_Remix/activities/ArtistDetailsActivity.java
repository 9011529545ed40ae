/*
 * Reuses AlbumDetailsActivity's list and tap handling for one artist, changing only the title
 * extra, the query and the result code through its three hooks.
 */
package dev.norronex.Virtual_DJ_Remix.activities;

import dev.norronex.Virtual_DJ_Remix.models.MyTracks;
import dev.norronex.Virtual_DJ_Remix.utils.ConstantHelper;
import dev.norronex.Virtual_DJ_Remix.utils.MediaStoreHelper;

import java.util.ArrayList;

/**
 * The songs of one artist, opened from ArtistsFragment; a pick returns RESULT_CODE_ARTIST.
 */
public class ArtistDetailsActivity extends AlbumDetailsActivity {

    @Override
    protected String nameExtra() {
        return "name_artist";
    }

    @Override
    protected ArrayList<MyTracks> getTracks(MediaStoreHelper mediaStoreHelper) {
        // Filters by the "id_artist" extra, 0 when missing; the songs come sorted by title, as for
        // albums.
        return mediaStoreHelper.getSongListOfArtist(this, getIntent().getLongExtra("id_artist", 0));
    }

    @Override
    protected int resultCode() {
        return ConstantHelper.RESULT_CODE_ARTIST;
    }
}
