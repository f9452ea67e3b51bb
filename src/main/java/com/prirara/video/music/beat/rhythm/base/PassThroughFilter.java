package com.prirara.video.music.beat.rhythm.base;

import android.content.Context;

public class PassThroughFilter extends GlRenderer {

    /**
     * Always renders offscreen, so renderTexture() hands its output on as a texture id.
     */
    public PassThroughFilter(Context context) {
        super(context);
        setOffscreen(true);
    }

    /**
     * Draws the input texture and returns the texture that holds the result.
     */
    public int renderTexture(int texture) {
        renderPass(texture);
        return getTextureId();
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        // The unflipped coordinates are set on every pre-draw.
        setTexCoordBuffer(GlUtils.createTexCoordBuffer());
    }
}
