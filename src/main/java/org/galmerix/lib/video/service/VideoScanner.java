/*
 * Queries MediaStore's external videos for id, path and bucket name, newest modified first, and
 * groups the rows by bucket into a VideoScanResult. It runs on the calling thread.
 */
package org.galmerix.lib.video.service;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads MediaStore's videos, newest first, grouped by folder. It runs on the calling thread.
 */
public class VideoScanner {

    /**
     * Only these three columns are read, so the query asks for nothing more.
     */
    private static final String[] PROJECTION = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME};

    /** The videos by folder, or null when MediaStore answered nothing. */
    public VideoScanResult scan(Context context) {
        // Try-with-resources closes the cursor on every path out, including the early null
        // returns.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC")) {
            // The resolver gives null when it cannot answer the query.
            if (cursor == null) {
                return null;
            }
            // Insertion order keeps folders in first-seen order, so the folder of the newest video
            // comes first.
            Map<String, List<BMVideoMediaItem>> folders = new LinkedHashMap<>();
            // A column that is not there throws IllegalArgumentException, which the catch turns
            // into null.
            int id = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            int data = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            int bucket = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String path = cursor.getString(data);
                // Rows without a file path are skipped.
                if (path == null) {
                    continue;
                }
                // Videos with no bucket name share one group.
                String folder = cursor.isNull(bucket) ? "" : cursor.getString(bucket);
                List<BMVideoMediaItem> videos = folders.get(folder);
                if (videos == null) {
                    videos = new ArrayList<>();
                    folders.put(folder, videos);
                }
                videos.add(new BMVideoMediaItem(cursor.getLong(id), path, folder));
            }
            return new VideoScanResult(new ArrayList<>(folders.values()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
