/*
 * Checks that Gson reads MySong's fields from the JSON keys id, name, pathSong, artist_id,
 * album_id and coverArt, and writes the same keys back out, so song JSON keeps these names both
 * ways.
 */
package dev.norronex.Virtual_DJ_Remix.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class MySongTest {

    @Test
    public void gsonUsesTheJsonKeys() {
        Gson gson = new Gson();
        MySong song = gson.fromJson("{\"id\":7,\"name\":\"Song\",\"pathSong\":\"/a.mp3\",\"artist_id\":3,"
                + "\"album_id\":4,\"coverArt\":\"art\"}", MySong.class);

        assertEquals(7, song.id);
        assertEquals("Song", song.name);
        assertEquals("/a.mp3", song.pathSong);
        assertEquals(3, song.artist_id);
        assertEquals(4, song.album_id);
        assertEquals("art", song.coverArt);
        String json = gson.toJson(song);
        assertTrue(json, json.contains("\"pathSong\":\"/a.mp3\"") && json.contains("\"artist_id\":3")
                && json.contains("\"album_id\":4") && json.contains("\"coverArt\":\"art\""));
    }
}
