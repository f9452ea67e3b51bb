/*
 * Uploads a bitmap to a new GL texture with linear filtering and edge clamping, and returns the
 * texture id, or 0 when there is no usable bitmap. It needs a current GL context on the calling
 * thread.
 */
package com.prirara.video.music.beat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Uploads a drawable resource or a bitmap as a GL texture and returns its id (0 on failure).
 * Runs on the GL thread.
 */
public class TextureLoader {

    public static int loadTexture(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Keeps the resource's own pixel size instead of scaling it for screen density.
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        // decodeResource yields null for a resource it cannot decode; the bitmap made here is
        // recycled after upload.
        return bitmap == null ? 0 : loadBitmapTexture(bitmap, true);
    }

    public static int loadBitmapTexture(Bitmap bitmap, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        // Mipmaps are never built, so the minifying filter must not use them, or the texture
        // samples as incomplete in GLES 2.0.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // GLES 2.0 also requires clamping for non-power-of-two textures without mipmaps.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // Unbinding keeps later texture calls from changing this texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        if (recycle) {
            // Recycling is safe only after texImage2D, because GL has copied the pixels by then.
            bitmap.recycle();
        }
        return ids[0];
    }
}
