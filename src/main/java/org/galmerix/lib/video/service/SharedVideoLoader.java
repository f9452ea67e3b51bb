package org.galmerix.lib.video.service;

import android.content.Context;

/**
 * The shared video loader: init sets it up, getInstance hands it out until release drops it.
 */
public class SharedVideoLoader {

    /**
     * Null before init and after release, so getInstance callers must handle null.
     */
    private static SharedVideoLoader instance;

    private final VideoLoader loader;

    private SharedVideoLoader(Context context, VideoScanner scanner) {
        loader = new VideoLoader(context, scanner);
    }

    public static void init(Context context, VideoScanner scanner) {
        // A second init replaces the instance, and the earlier loader's callback no longer hears
        // from it.
        instance = new SharedVideoLoader(context, scanner);
    }

    public static SharedVideoLoader getInstance() {
        return instance;
    }

    public static void release() {
        instance = null;
    }

    public void setCallback(VideoScanCallback callback) {
        loader.setCallback(callback);
    }

    public void load() {
        loader.load();
    }
}
