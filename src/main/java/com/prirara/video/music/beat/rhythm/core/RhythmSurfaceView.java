/*
 * A GLSurfaceView that owns a RhythmRenderer and forwards each setter to it, so callers configure
 * rendering through the view. The renderer is created in the constructor, before any setter can
 * run. The started flag belongs to the view alone: start() sets it and isStarted() reads it, but
 * nothing here passes it to the renderer.
 */
package com.prirara.video.music.beat.rhythm.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.prirara.video.music.beat.bean.Particle;
import com.prirara.video.music.beat.bean.RhythmBean;
import com.prirara.video.music.beat.rhythm.view.sticker.StickerController;

import java.util.List;

public class RhythmSurfaceView extends GLSurfaceView {

    private RhythmRenderer renderer;
    private boolean started = false;

    /**
     * This is the only constructor, the two-argument form used when the view is inflated from XML.
     */
    public RhythmSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRenderer();
    }

    private void initRenderer() {
        renderer = new RhythmRenderer(this);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Only sets the flag; nothing is started in the renderer here.
     */
    public void start() {
        started = true;
    }

    public RhythmRenderer getRhythmRenderer() {
        return renderer;
    }

    public void setBackground(Bitmap bitmap) {
        renderer.setBackground(bitmap);
    }

    public void setBitmaps(List<RhythmBean> beats) {
        renderer.setBeats(beats);
    }

    public void setBlur(int blur) {
        renderer.setBlurIntensity(blur);
    }

    public void setParticles(Particle particle) {
        renderer.setParticles(particle);
    }

    public void setPlayTime(int position) {
        renderer.updateBeatBitmap(position);
    }

    public void setRhythm(boolean isRhythm) {
        renderer.startPostAnimation(isRhythm);
    }

    public void setScale(float scale) {
        renderer.setScale(scale);
    }

    /**
     * The speed is every particle effect's speed factor.
     */
    public void setSpeed(float speed) {
        renderer.setSpeedFactor(speed);
    }

    public void setStickerControl(StickerController controller) {
        renderer.setStickerController(controller);
    }

    /**
     * The render type is the post filter's mode.
     */
    public void setType(int type) {
        renderer.setPostMode(type);
    }
}
