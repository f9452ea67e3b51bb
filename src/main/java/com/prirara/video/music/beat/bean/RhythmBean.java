package com.prirara.video.music.beat.bean;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.Utils;
import com.prirara.video.music.beat.rhythm.core.BitmapLoader;
import com.prirara.video.music.beat.rhythm.core.BitmapRequest;
import com.prirara.video.music.beat.utils.BitmapCache;

/**
 * One photo of the slideshow and how long it shows (ms). The decoded frames are kept in
 * BitmapCache by path and size, and never recycled here.
 */
public class RhythmBean {

    private final String path;
    // VideoRecordController.segmentDuration's default, which the player uses to pick the photo.
    private int duration = 3000;

    public RhythmBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * The photo centre-cropped to width x height, for the player.
     */
    public Bitmap getBitmap(int width, int height) {
        BitmapCache cache = BitmapCache.getInstance();
        // Example key: "a.jpg_720x1280". The same path at another size is a separate entry.
        String key = path + "_" + width + "x" + height;
        // The lock on the shared cache makes check-then-load atomic, so one key is decoded once.
        // Other callers wait while a decode runs.
        synchronized (cache) {
            Bitmap bitmap = cache.getBitmap(key);
            // A recycled bitmap can no longer be drawn, so it is loaded again.
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = load(width, height);
                cache.putBitmap(key, bitmap);
            }
            return bitmap;
        }
    }

    /**
     * The same at thumbnail size, for the timeline; null when the photo cannot be read.
     */
    public Bitmap getPreBitmap(int width, int height) {
        BitmapCache cache = BitmapCache.getInstance();
        String key = path + "_" + width + "x" + height;
        synchronized (cache) {
            // Uses getAltBitmap and putAltBitmap instead of getBitmap, even though the key is
            // built the same way.
            Bitmap bitmap = cache.getAltBitmap(key);
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = load(width, height);
                cache.putAltBitmap(key, bitmap);
            }
            return bitmap;
        }
    }

    /**
     * The final false marks path as a file path, not an asset.
     */
    private Bitmap load(int width, int height) {
        return new BitmapLoader().loadScaledBitmap(Utils.getApp(), new BitmapRequest(width, height, path, false));
    }
}
