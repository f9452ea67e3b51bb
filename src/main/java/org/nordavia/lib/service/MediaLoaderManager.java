package org.nordavia.lib.service;

import android.content.Context;

/**
 * The shared image loader: init sets it up, getInstance hands it out until release drops it.
 */
public class MediaLoaderManager {

    private static MediaLoaderManager instance;

    private final MediaLoader loader;

    private MediaLoaderManager(Context context, MediaLoadOptions options) {
        loader = new MediaLoader(context, options);
    }

    /**
     * Each call replaces the shared instance; loads the earlier loader already started still
     * deliver to its callback.
     */
    public static void init(Context context, MediaLoadOptions options) {
        instance = new MediaLoaderManager(context, options);
    }

    /**
     * Null before init and after release.
     */
    public static MediaLoaderManager getInstance() {
        return instance;
    }

    public static void release() {
        instance = null;
    }

    public void setCallback(MediaLoadCallback callback) {
        loader.setCallback(callback);
    }

    public void load() {
        loader.load();
    }
}
