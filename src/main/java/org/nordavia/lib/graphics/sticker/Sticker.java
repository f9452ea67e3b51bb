package org.nordavia.lib.graphics.sticker;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A bitmap that a sticker canvas draws; each sticker gets an id of its own, unique in the process,
 * by which the canvas selects, shows and hides it.
 */
public class Sticker {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    /**
     * Starts at 1. The atomic counter keeps ids distinct across threads.
     */
    public int id = NEXT_ID.incrementAndGet();
    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        // A sticker without a bitmap has size 0.
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    public int getHeight() {
        return bitmap != null ? bitmap.getHeight() : 0;
    }
}
