/*
 * Process-wide bitmap store keyed by string id, holding two independent maps, primary and
 * alternate, behind one lazily created instance. Lookups of unknown ids return null, a put
 * replaces any earlier bitmap under the same id, and clear empties both maps.
 */
package com.prirara.video.music.beat.utils;

import android.graphics.Bitmap;

import java.util.HashMap;

public class BitmapCache {
    private static BitmapCache instance;
    private HashMap<String, Bitmap> bitmaps = new HashMap<>();
    private HashMap<String, Bitmap> altBitmaps = new HashMap<>();

    /**
     * The first call creates the instance, checking again inside the class lock so two racing
     * callers don't both create one.
     */
    public static BitmapCache getInstance() {
        if (instance == null) {
            synchronized (BitmapCache.class) {
                if (instance == null) {
                    instance = new BitmapCache();
                }
            }
        }
        return instance;
    }

    public void clear() {
        bitmaps.clear();
        altBitmaps.clear();
    }

    public Bitmap getBitmap(String id) {
        return bitmaps.get(id);
    }

    public Bitmap getAltBitmap(String id) {
        return altBitmaps.get(id);
    }

    public void putBitmap(String id, Bitmap bitmap) {
        bitmaps.put(id, bitmap);
    }

    public void putAltBitmap(String id, Bitmap altBitmap) {
        altBitmaps.put(id, altBitmap);
    }

}
