/*
 * An offscreen pass that draws an input texture together with a second texture made from a bitmap,
 * using the bitmap_frag shader. Before each draw, onPreDraw asks the optional provider for a fresh
 * bitmap, and uploadBitmap swaps it into a new GL texture. bindInputTexture then binds the input
 * on unit 0 and the bitmap texture on unit 1 as uSampler2. renderTexture runs one pass and returns
 * the offscreen result texture.
 */
package com.prirara.video.music.beat.rhythm.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.zenrarel.libmusicbeat.R;

public class BitmapRenderer extends GlRenderer {
    private BitmapProvider provider;
    private int bitmapTexture;
    private int uSampler2Loc;

    public BitmapRenderer(Context context) {
        super(context, R.raw.vertex, R.raw.bitmap_frag);
        setOffscreen(true);
    }

    @Override
    public void bindLocations() {
        super.bindLocations();
        uSampler2Loc = GLES20.glGetUniformLocation(getProgram(), "uSampler2");
    }

    public int renderTexture(int textureId) {
        renderPass(textureId);
        return getTextureId();
    }

    /**
     * Replaces the previous bitmap texture and then recycles the bitmap, so the caller gives up
     * the bitmap and must not draw it again. A null or already recycled bitmap leaves the old
     * texture in place.
     */
    public void uploadBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // GL ignores the name 0 in glDeleteTextures, so the first upload, while the field still
        // holds its default 0, deletes nothing.
        GLES20.glDeleteTextures(1, new int[]{bitmapTexture}, 0);
        bitmapTexture = GlUtils.createTexture(bitmap);
        bitmap.recycle();
    }

    public void setProvider(BitmapProvider provider) {
        this.provider = provider;
    }

    @Override
    public void bindInputTexture(int textureId) {
        super.bindInputTexture(textureId);
        if (bitmapTexture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapTexture);
            GLES20.glUniform1i(uSampler2Loc, 1);
        }
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        // Any exception from the provider or the upload is printed and swallowed, so the frame
        // still draws with the last uploaded texture.
        try {
            if (provider != null) {
                Bitmap bitmap = provider.provideBitmap();
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                uploadBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface BitmapProvider {
        Bitmap provideBitmap();
    }
}
