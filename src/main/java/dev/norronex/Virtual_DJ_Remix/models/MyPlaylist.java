/*
 * Holds a playlist's name, track count and path as plain mutable fields. The constructor sets all
 * three, and each field has a getter and setter with no checks, so null names or paths and
 * negative counts pass straight through.
 */
package dev.norronex.Virtual_DJ_Remix.models;

public class MyPlaylist{
    private String name;
    private int tracksTotal;
    private String path;

    public MyPlaylist(String name, int tracksTotal, String path) {
        this.name = name;
        this.tracksTotal = tracksTotal;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getTracksTotal() {
        return tracksTotal;
    }

    public void setTracksTotal(int tracksTotal) {
        this.tracksTotal = tracksTotal;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
