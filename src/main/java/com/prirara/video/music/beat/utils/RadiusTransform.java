/*
 * Glide transformation that centre-crops a bitmap to the requested size and then rounds its
 * corners. Its equals, hashCode and disk cache key all come from the radius, so each radius gets
 * its own cache entries.
 */
package com.prirara.video.music.beat.utils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation that centre-crops to the target size and rounds the corners by a radius
 * in pixels.
 */
public class RadiusTransform extends BitmapTransformation {
    /**
     * Fixed class id used in both hashCode and the disk cache key.
     */
    private static final String ID = "com.prirara.video.music.beat.utils.RadiusTransform";
    private final float radius;

    public RadiusTransform(float radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // The radius is truncated to whole pixels, so 12.7 rounds corners by 12 px.
        return TransformationUtils.roundedCorners(pool, cropped, (int) radius);
    }

    @Override
    public boolean equals(Object o) {
        // Compares radii exactly, which agrees with hashCode built from floatToIntBits.
        return o instanceof RadiusTransform && ((RadiusTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Adds the float's four bytes, so radii 8.0 and 8.5 get separate disk entries even though
        // both draw 8 px corners.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }
}
