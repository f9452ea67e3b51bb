/*
 * Each load call starts a fresh worker thread, and nothing is cached. The thread queries
 * MediaStore's image table in the options' sort order and groups rows by bucket name in a
 * LinkedHashMap. A main-thread Handler then posts the MediaLoadResult to whichever callback is set
 * at delivery time.
 */
package org.nordavia.lib.service;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads MediaStore's images once on a worker thread, groups them by album and hands the result to
 * the callback on the main thread.
 */
public class MediaLoader {

    private static final String[] PROJECTION = {MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

    private final Context context;
    private final MediaLoadOptions options;
    private MediaLoadCallback callback;

    public MediaLoader(Context context, MediaLoadOptions options) {
        // The application context lets the worker thread outlive a screen without holding on to
        // it.
        this.context = context.getApplicationContext();
        // Null options fall back to newest-first by modification date.
        this.options = options != null ? options : new MediaLoadOptions();
    }

    public void setCallback(MediaLoadCallback callback) {
        this.callback = callback;
    }

    public void load() {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            MediaLoadResult result = query();
            // The callback is read when the post runs on the main thread. A callback set or
            // cleared after load() therefore still decides who gets the result.
            main.post(() -> {
                if (callback != null) {
                    callback.onLoaded(result);
                }
            });
        }, "MediaLoader").start();
    }

    private MediaLoadResult query() {
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, options.sortOrder)) {
            // A null cursor means MediaStore answered nothing, and the callback then receives
            // null.
            if (cursor == null) {
                return null;
            }
            // Insertion order keeps albums in the order their first image appears. With
            // newest-first sorting, the album holding the newest image comes first.
            Map<String, List<DMImageMediaItem>> albums = new LinkedHashMap<>();
            int data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int bucket = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String path = cursor.getString(data);
                // Rows without a file path are skipped.
                if (path == null) {
                    continue;
                }
                // Images with no bucket name share one album under an empty name.
                String album = cursor.isNull(bucket) ? "" : cursor.getString(bucket);
                List<DMImageMediaItem> items = albums.get(album);
                if (items == null) {
                    items = new ArrayList<>();
                    albums.put(album, items);
                }
                items.add(new DMImageMediaItem(path, album));
            }
            return new MediaLoadResult(new ArrayList<>(albums.values()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
