/*
 * Exposes fields inherited from MySong through plainly named getters and setters. MediaStoreHelper
 * fills them from one media-library row, and the detail screens, the queue insert and the
 * notification read them.
 */
package dev.norronex.Virtual_DJ_Remix.models;

/**
 * A song as the lists and the queue use it. The title is MySong's name and the time is its
 * duration in milliseconds.
 */
public class MyTracks extends MySong{

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return name;
    }

    public void setTitle(String title) {
        this.name = title;
    }

    public String getPathSong() {
        return pathSong;
    }

    public void setPathSong(String pathSong) {
        this.pathSong = pathSong;
    }

    /**
     * Holds the DURATION value that MediaStoreHelper copies in, with no conversion here.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    /**
     * A content URI string built by MediaStoreHelper from the album id; NotificationUtil parses it
     * and skips the image when it is null.
     */
    public String getCoverArt() {
        return coverArt;
    }

    public void setCoverArt(String coverArt) {
        this.coverArt = coverArt;
    }
}
