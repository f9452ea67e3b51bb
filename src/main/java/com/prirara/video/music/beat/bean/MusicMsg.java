/*
 * Carries one of two payloads. The first is a startMs/endMs pair with an entity from the
 * store.music package, not the MusicEntity in this package. The second is a mode with a path.
 * Fields the chosen constructor skips stay 0 or null.
 */
package com.prirara.video.music.beat.bean;

public class MusicMsg {
    public static final int MODE_DELETE = 0x21;
    public static final int MODE_UPDATE = 0x22;

    public String path;
    public com.prirara.video.music.beat.store.music.MusicEntity musicEntity;
    public int mode;
    public int startMs;
    public int endMs;
    public MusicMsg(int startMs, int endMs, com.prirara.video.music.beat.store.music.MusicEntity musicEntity) {
        this.startMs = startMs;
        this.endMs = endMs;
        this.musicEntity = musicEntity;
    }

    public MusicMsg(int mode, String path) {
        this.mode = mode;
        this.path = path;
    }
}
