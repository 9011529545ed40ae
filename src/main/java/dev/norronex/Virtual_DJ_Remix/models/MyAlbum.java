/*
 * Holds one album's id, name and cover URI as read by MediaStoreHelper; the values are fixed at
 * construction, with no setters.
 */
package dev.norronex.Virtual_DJ_Remix.models;

/**
 * An album of the phone's media library. albumImg is the URI of its cover art.
 */
public class MyAlbum{
    /**
     * The media library's album id; MediaStoreHelper appends this same value to build albumImg.
     */
    private long id;
    private String albumName;
    private String albumImg;

    public MyAlbum(long id, String albumName, String albumImg) {
        this.id = id;
        this.albumName = albumName;
        this.albumImg = albumImg;
    }

    public long getId() {
        return id;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumImg() {
        return albumImg;
    }
}
