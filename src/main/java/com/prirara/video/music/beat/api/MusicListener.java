package com.prirara.video.music.beat.api;

import com.prirara.video.music.beat.bean.MusicEntity;

/**
 * Varargs lets callers report any number of changed entries, including none.
 */
public interface MusicListener {

    void onMusicsChanged(MusicEntity... musics);

}
