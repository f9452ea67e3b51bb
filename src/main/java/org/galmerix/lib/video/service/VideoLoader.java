package org.galmerix.lib.video.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs a VideoScanner once on a worker thread and hands the result to the callback on the main
 * thread.
 */
public class VideoLoader {

    private final Context context;
    private final VideoScanner scanner;
    private VideoScanCallback callback;

    public VideoLoader(Context context, VideoScanner scanner) {
        // The application context is kept, so the worker thread holds no Activity.
        this.context = context.getApplicationContext();
        this.scanner = scanner;
    }

    public void setCallback(VideoScanCallback callback) {
        this.callback = callback;
    }

    public void load() {
        Handler main = new Handler(Looper.getMainLooper());
        // Each call starts a new thread and a new scan. Calls are not merged.
        new Thread(() -> {
            VideoScanResult result = scanner.scan(context);
            main.post(() -> {
                // The callback is read when the result arrives, so one set after load still gets
                // it, and null drops it.
                if (callback != null) {
                    callback.onScanned(result);
                }
            });
        }, "VideoLoader").start();
    }
}
