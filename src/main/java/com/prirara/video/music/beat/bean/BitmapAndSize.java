/*
 * Pairs a Bitmap with an int size in two public, mutable fields.
 */
package com.prirara.video.music.beat.bean;

import android.graphics.Bitmap;

public class BitmapAndSize {

    public int size;

    public Bitmap mBitmap;
}
