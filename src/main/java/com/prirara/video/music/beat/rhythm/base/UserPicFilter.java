/*
 * Draws one image texture through GlRenderer using an orthographic projection that fits the
 * bitmap's aspect ratio into the surface. Two extra uniforms are chosen by mode: a color flag, and
 * a scale that eases from 0.97 to 1 over 200 ms after startAnimation(true). setBitmap and
 * onSizeChanged rebuild the projection, onPreDraw combines it with the fixed view into mvpMatrix,
 * and uploadUniforms sends the values to the shader.
 */
package com.prirara.video.music.beat.rhythm.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.zenrarel.libmusicbeat.R;

public class UserPicFilter extends GlRenderer {

    /**
     * Stays -1 until startAnimation(true). The elapsed time measured from -1 is huge, so
     * computeProgress clamps to 0 and no scale effect shows.
     */
    private long startTime = -1L;
    /**
     * Modes 0 and 2 set the color flag to 1, and modes 1 and 3 set it to 0. Only modes 0 and 1
     * skip the scale animation.
     */
    private int mode = 2;
    private int matrixLocation;
    private int isColorLocation;
    private int scaleLocation;
    private final float[] viewMatrix = new float[16];
    private final float[] projectionMatrix = new float[16];
    private final float[] mvpMatrix = new float[16];

    private int imageTextureId = -1;
    private Bitmap bitmap;

    /**
     * Modes 0 and 1 return 0. Otherwise the value drops from 0.03 by 0.15 per second and is
     * clamped to [0, 0.03]: 0.03 at the start, 0.015 after 100 ms, and 0 from 200 ms on.
     */
    private float computeProgress() {
        switch (mode) {
            case 0:
            case 1:
                return 0f;
            case 2:
            case 3:
            default:
                long currentTime = System.currentTimeMillis();
                float percent = 0.15f * (currentTime - startTime) / 1000.0f;
                percent = 0.03f - percent;
                if (percent < 0) {
                    percent = 0;
                }
                if (percent > 0.03f) {
                    percent = 0.03f;
                }
                return percent;
        }
    }


    public UserPicFilter(Context context) {
        super(context, R.raw.matrix_vertex, R.raw.user_pic_frag2);
        // Places the eye at z=1 looking at the origin, with +y as up.
        Matrix.setLookAtM(viewMatrix, 0, 0, 0f, 1f, 0f, 0f, 0f, 0f, 1.0f, 0.0f);
    }


    @Override
    public void bindLocations() {
        super.bindLocations();
        matrixLocation = GLES20.glGetUniformLocation(getProgram(), "uMatrix");
        isColorLocation = GLES20.glGetUniformLocation(getProgram(), "isColor");
        scaleLocation = GLES20.glGetUniformLocation(getProgram(), "uScale");
    }

    @Override
    public void uploadUniforms() {
        super.uploadUniforms();

        float scale = computeProgress();
        switch (mode) {
            case 0:
            case 2:
                GLES20.glUniform1f(isColorLocation, 1.0f);
                break;
            case 1:
            case 3:
                GLES20.glUniform1f(isColorLocation, 0.0f);
                break;
            default:
                // Other modes set the flag to 1 while the scale animation is still running and to
                // 0 once it ends.
                GLES20.glUniform1f(isColorLocation, scale > 0 ? 1f : 0f);
        }

        // Computed once above, so this value and the color flag use the same progress.
        GLES20.glUniform1f(scaleLocation, 1 - scale);
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, mvpMatrix, 0);
    }


    public void renderCurrentTexture() {
        renderPass(imageTextureId);
    }

    @Override
    public void clearScreen() {
    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        // The projection depends on width and height, so it is rebuilt here with the stored
        // bitmap.
        setBitmap(imageTextureId, bitmap);
    }

    public void startAnimation(boolean start) {
        if (start) {
            startTime = System.currentTimeMillis();
        }
    }


    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void createTexCoordBuffer() {
        setTexCoordBuffer(GlUtils.createFlippedTexCoordBuffer());
    }

    /**
     * The texture id is always stored, but the bitmap and projection change only for a live
     * bitmap. The axis where the surface is relatively larger is widened. For a 1080x1920 surface
     * and a 1000x1000 bitmap, scaleW is 1.08 and scaleH is 1.92, giving a ratio of 1.78 on y, so
     * the quad is drawn 1080 pixels tall and 1080 pixels wide.
     */
    public void setBitmap(int textureId, Bitmap bitmap) {
        this.imageTextureId = textureId;
        if (bitmap != null && !bitmap.isRecycled()) {
            this.bitmap = bitmap;
            float scaleW = getWidth() * 1.0f / bitmap.getWidth();
            float scaleH = getHeight() * 1.0f / bitmap.getHeight();
            float ratio = scaleW > scaleH ? scaleW / scaleH : scaleH / scaleW;
            if (scaleW > scaleH) {
                Matrix.orthoM(projectionMatrix, 0, -ratio, ratio, -1, 1, -1, 1);
            } else {
                Matrix.orthoM(projectionMatrix, 0, -1, 1, -ratio, ratio, -1, 1);
            }
        }
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        // Recomputed on each draw so that a projection set by setBitmap takes effect.
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
    }
}
