package com.prirara.video.music.beat.store.music;

/**
 * A track in memory: type 33 is a library track to download, 34 a bundled asset, 35 a local file
 * picked in the music library; time is in seconds.
 */
public class MusicEntity {

    private int id;
    private String name;
    private String album;
    private String url;
    private int type;
    /**
     * Seconds. RhythmMusicAdjustBar.setMusicDuration turns this into ms.
     */
    private int time;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
