/*
 * Chains four child renderers to blur a texture and lay a picture over it. Each pass runs a
 * horizontal Gaussian blur into one offscreen texture, then a vertical blur of that result into a
 * second texture, then a plain copy into the blend renderer's framebuffer. onDrawEnd then draws
 * the picture filter over that framebuffer with alpha blending. This renderer never builds its own
 * program or framebuffer: initialize, sizing and the size flag are forwarded to the children, and
 * the framebuffer and texture getters report the blend renderer's. Bitmaps become textures through
 * setSourceBitmap and setTextureBitmap, and when no usable source bitmap exists the source falls
 * back to the picture texture.
 */
package com.prirara.video.music.beat.rhythm.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.zenrarel.libmusicbeat.R;

public class MultiPassRenderer extends GlRenderer {

    private final GaussianBlurRenderer firstBlurRenderer;
    private final GaussianBlurRenderer secondBlurRenderer;
    private final UserPicFilter postRenderer;
    /**
     * -1 means that no picture texture exists yet.
     */
    private int textureBitmapId = -1;

    /**
     * These hold the hash codes of the last bitmaps uploaded; a bitmap with the same hash is
     * treated as already uploaded.
     */
    private int sourceBitmapHash;
    private int textureBitmapHash;

    private int sourceTextureId = -1;

    private Bitmap sourceBitmap;
    private final GlRenderer blendRenderer;

    public MultiPassRenderer(Context context) {
        super(context);

        this.firstBlurRenderer = new GaussianBlurRenderer(context);
        this.secondBlurRenderer = new GaussianBlurRenderer(context);
        this.postRenderer = new UserPicFilter(context);
        this.blendRenderer = new GlRenderer(context);

        firstBlurRenderer.setOffscreen(true);
        secondBlurRenderer.setOffscreen(true);
        blendRenderer.setOffscreen(true);
    }

    /**
     * Only the children's flags change, because this renderer never reads its own flag.
     */
    @Override
    public void setSizeApplied(boolean sizeApplied) {
        firstBlurRenderer.setSizeApplied(sizeApplied);
        secondBlurRenderer.setSizeApplied(sizeApplied);
        postRenderer.setSizeApplied(sizeApplied);
        blendRenderer.setSizeApplied(sizeApplied);
    }

    /**
     * The blur passes receive settings only from a GaussianBlurBean. The first pass offsets only
     * horizontally and the second only vertically, which splits the 2D blur into two 1D passes.
     * Downscale takes effect only at the next onSizeChanged, so call this before sizing or reset
     * the size flag afterward.
     */
    @Override
    public void setRenderBean(BaseRenderBean renderBean) {
        super.setRenderBean(renderBean);
        if (!(renderBean instanceof GaussianBlurBean)) {
            return;
        }
        GaussianBlurBean blurBean = (GaussianBlurBean) renderBean;
        firstBlurRenderer.setDownscale(blurBean.getScaleRatio());
        secondBlurRenderer.setDownscale(blurBean.getScaleRatio());
        firstBlurRenderer.setRadius(blurBean.getBlurRadius());
        secondBlurRenderer.setRadius(blurBean.getBlurRadius());
        firstBlurRenderer.setOffset(blurBean.getBlurOffsetW(), 0.0f);
        secondBlurRenderer.setOffset(0.0f, blurBean.getBlurOffsetH());
    }

    /**
     * Runs the whole chain on the source texture and returns the blend renderer's texture, which
     * holds the result.
     */
    public int prepareInput() {
        renderPass(sourceTextureId);
        return getTextureId();
    }

    /**
     * The bitmap must not be null. If the old source id is the picture texture, it is kept because
     * the picture filter still uses it; otherwise it is deleted before the new upload.
     */
    public void setSourceBitmap(Bitmap bitmap) {
        if (sourceBitmapHash == bitmap.hashCode()) {
            return;
        }
        sourceBitmapHash = bitmap.hashCode();
        this.sourceBitmap = bitmap;
        if (sourceTextureId != textureBitmapId) GLES20.glDeleteTextures(1, new int[]{sourceTextureId}, 0);
        sourceTextureId = GlUtils.createTexture(bitmap);
    }

    /**
     * Uploads the picture bitmap and hands the texture to the picture filter. While no usable
     * source bitmap is set, the same texture also becomes the blur source, so with no source
     * bitmap yet both the blur chain and the overlay read one texture.
     */
    public void setTextureBitmap(Bitmap bitmap) {
        if (textureBitmapHash == bitmap.hashCode()) {
            return;
        }
        textureBitmapHash = bitmap.hashCode();
        GLES20.glDeleteTextures(1, new int[]{textureBitmapId}, 0);
        textureBitmapId = GlUtils.createTexture(bitmap);
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            sourceTextureId = textureBitmapId;
        }
        postRenderer.setBitmap(textureBitmapId, bitmap);
    }

    public void startPostAnimation(boolean start) {
        postRenderer.startAnimation(start);
    }

    public void setPostMode(int mode) {
        postRenderer.setMode(mode);
    }

    @Override
    public int getFramebufferId() {
        return blendRenderer.getFramebufferId();
    }

    @Override
    public int getTextureId() {
        return blendRenderer.getTextureId();
    }

    /**
     * The blur children divide these sizes by their downscale, so their framebuffers are smaller,
     * while the copy and the overlay stay full size.
     */
    @Override
    public void onSizeChanged(int width, int height) {
        firstBlurRenderer.onSizeChanged(width, height);
        secondBlurRenderer.onSizeChanged(width, height);
        postRenderer.onSizeChanged(width, height);
        blendRenderer.onSizeChanged(width, height);
    }

    /**
     * Needs a current GL context; only the children build programs.
     */
    @Override
    public void initialize() {
        firstBlurRenderer.initialize();
        secondBlurRenderer.initialize();
        postRenderer.initialize();
        blendRenderer.initialize();
    }

    @Override
    public void renderPass(int textureId) {
        // Draw into first FBO
        firstBlurRenderer.renderPass(textureId);

        // Draw from first into second FBO
        secondBlurRenderer.renderPass(firstBlurRenderer.getTextureId());
        // Copies the vertical result into the blend renderer's framebuffer, whose texture is what
        // getTextureId returns.
        blendRenderer.renderPass(secondBlurRenderer.getTextureId());

        // Called directly because this override skips the base pass sequence and its hooks.
        onDrawEnd();
    }

    /**
     * getFramebufferId is the blend renderer's, so the picture filter draws over the blurred copy.
     * With factors ONE and ONE_MINUS_SRC_ALPHA, a filter pixel with alpha 1 replaces the blur and
     * one with alpha 0 leaves it unchanged. The default framebuffer and the blend state are
     * restored afterward.
     */
    @Override
    public void onDrawEnd() {
        super.onDrawEnd();
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendColor(0, 0, 0, 1);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, getFramebufferId());
        postRenderer.renderCurrentTexture();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * A one-dimensional Gaussian pass whose direction comes from the offset vector; the shader
     * receives the radius, a per-pixel step and the total kernel weight.
     */
    private static class GaussianBlurRenderer extends GlRenderer {
        private int blurRadius = 0;
        private int blurRadiusLoc;
        private float offsetW = 0f;
        private float offsetH = 0f;
        private int blurOffsetLoc;
        private int downscale = 1;
        private float sumWeight = 0f;
        private int sumWeightLoc;

        public GaussianBlurRenderer(Context context) {
            super(context, R.raw.vertex, R.raw.gaussian_blur_frag);
            initDefaults();
        }

        /**
         * Sums the Gaussian weights over the taps from -(radius-1) to radius-1 with sigma equal to
         * radius/3, counting the center tap once and every other tap twice. For radius 3 (sigma 1)
         * this is 0.399 + 2·0.242 + 2·0.054 ≈ 0.991. A radius below 1 gives 0.
         */
        private void computeSumWeight() {
            if (blurRadius < 1) {
                setSumWeight(0f);
                return;
            }
            float sumWeight = 0f;
            float sigma = blurRadius / 3f;
            for (int x = 0; x < blurRadius; ++x) {
                float weight = (float) ((1.0 / Math.sqrt(2.0 * Math.PI * sigma * sigma)) * Math.exp(-(x * x) / (2.0f * sigma * sigma)));
                sumWeight += weight;
                if (x != 0) {
                    sumWeight += weight; // Negative
                }
            }
            setSumWeight(sumWeight);
        }

        private void initDefaults() {
            setDownscale(1);
            setRadius(0);
            setOffset(0f, 0f);
        }

        @Override
        public void bindLocations() {
            super.bindLocations();
            blurRadiusLoc = GLES20.glGetUniformLocation(getProgram(), "uBlurRadius");
            blurOffsetLoc = GLES20.glGetUniformLocation(getProgram(), "uBlurOffset");
            sumWeightLoc = GLES20.glGetUniformLocation(getProgram(), "uSumWeight");
        }

        /**
         * Offsets are given in pixels and are divided by the current, downscaled size to become
         * texture-coordinate steps; an offset of 2 at width 360 gives about 0.0056.
         */
        @Override
        public void uploadUniforms() {
            super.uploadUniforms();
            computeSumWeight();
            GLES20.glUniform1i(blurRadiusLoc, blurRadius);
            GLES20.glUniform2f(blurOffsetLoc, offsetW / getWidth(), offsetH / getHeight());
            GLES20.glUniform1f(sumWeightLoc, sumWeight);
        }

        public void setOffset(float offsetW, float offsetH) {
            this.offsetW = offsetW;
            this.offsetH = offsetH;
        }

        public void setRadius(int radius) {
            this.blurRadius = radius;
        }

        public void setDownscale(int downscale) {
            this.downscale = downscale;
        }

        public void setSumWeight(float sumWeight) {
            this.sumWeight = sumWeight;
        }

        /**
         * This is integer division, so downscale must be nonzero; with downscale 2, a 721×480 size
         * becomes 360×240.
         */
        @Override
        public void onSizeChanged(int width, int height) {
            super.onSizeChanged(width / downscale, height / downscale);
        }
    }
}
