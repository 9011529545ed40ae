/*
 * Plain data record for a song. Gson matches each public field to a JSON key through
 * SerializedName, so a field can be renamed freely, but changing an annotation string changes the
 * key that parsing expects.
 */
package dev.norronex.Virtual_DJ_Remix.models;

import com.google.gson.annotations.SerializedName;

public class MySong{
    @SerializedName("id")
    public long id;
    @SerializedName("name")
    public String name;
    @SerializedName("pathSong")
    public String pathSong;
    @SerializedName("time")
    public long time;
    @SerializedName("artist")
    public String artist;
    @SerializedName("artist_id")
    public long artist_id;
    @SerializedName("album")
    public String album;
    @SerializedName("album_id")
    public long album_id;
    @SerializedName("coverArt")
    public String coverArt;
    @SerializedName("duration")
    public String duration;
}
