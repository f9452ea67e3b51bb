/*
 * Holds the details of one audio material: description, artist, album, data URL, data size, time
 * and id, plus a local flag and a local Uri. MusicBean builds its getIconFileName, getMusicNetUrl,
 * getTime and getName results from this object's album, data_url, time and name. Changing what
 * these getters return therefore changes what MusicBean reports.
 */
package com.prirara.video.music.beat.bean;

import android.net.Uri;

public class MusicMaterial extends BaseBean {

    private String desc;

    private String artist;
    private String album;
    private String data_url;
    private int data_size;
    private int time;
    private int id;

    /**
     * Set independently of localUri; this class does not tie the two together.
     */
    private boolean isLocal;

    private Uri localUri;



    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public String getData_url() {
        return data_url;
    }

    public void setData_url(String data_url) {
        this.data_url = data_url;
    }

    public int getData_size() {
        return data_size;
    }

    public void setData_size(int data_size) {
        this.data_size = data_size;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public void setLocalUri(Uri localUri) {
        this.localUri = localUri;
    }
}
