/*
 * Holds blur settings for a render pass and tags them with type 1 in the base bean. The settings
 * are a downscale ratio, a radius and separate horizontal and vertical pixel offsets, which
 * MultiPassRenderer.setRenderBean hands to its two blur passes.
 */
package com.prirara.video.music.beat.rhythm.base;

public class GaussianBlurBean extends BaseRenderBean {

    private int blurRadius;
    private int blurOffsetH;
    private int blurOffsetW;
    private int scaleRatio;

    /**
     * The parameter order differs from the field order: scaleRatio comes before blurRadius, and
     * the width offset comes before the height offset.
     */
    public GaussianBlurBean(String name, int scaleRatio, int blurRadius, int blurOffsetW, int blurOffsetH) {
        super(1, name);
        this.scaleRatio = scaleRatio;
        this.blurRadius = blurRadius;
        this.blurOffsetW = blurOffsetW;
        this.blurOffsetH = blurOffsetH;
    }

    public int getBlurOffsetH() {
        return blurOffsetH;
    }

    public int getBlurOffsetW() {
        return blurOffsetW;
    }

    public int getBlurRadius() {
        return blurRadius;
    }

    public int getScaleRatio() {
        return scaleRatio;
    }

    @Override
    public String toString() {
        return super.toString() +
                "GaussianBlurBean{" +
                "scaleRatio=" + scaleRatio +
                ", blurRadius=" + blurRadius +
                ", blurOffsetW=" + blurOffsetW +
                ", blurOffsetH=" + blurOffsetH +
                '}';
    }
}
