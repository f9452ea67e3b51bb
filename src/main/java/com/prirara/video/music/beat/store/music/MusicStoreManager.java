/*
 * Holds one lazily created MusicStore rooted at the app's internal files directory, and builds it
 * from the application context if initMusicStore was never called.
 */
package com.prirara.video.music.beat.store.music;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

import java.io.File;

public class MusicStoreManager {
    private static MusicStoreManager instance;
    private MusicStore musicStore;

    public static MusicStoreManager getInstance() {
        if (instance == null) {
            synchronized (MusicStoreManager.class) {
                instance = new MusicStoreManager();
            }
        }
        return instance;
    }

    public void initMusicStore(Context context) {
        File dir = context.getFilesDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Each call replaces any store built earlier.
        musicStore = new MusicStore(context, dir);
    }

    public MusicStore getMusicStore() {
        if (musicStore == null) {
            initMusicStore(Utils.getApp());
        }
        return musicStore;
    }
}
