/*
 * Renders rain as textured point sprites. Each frame it lazily builds a RainSprite and emits new
 * drops into a RainEmitter, either as a one-shot burst or on a frame-count schedule. It then
 * updates the emitter with real elapsed time and draws it through the sprite's shader. The
 * totalTime argument drives the shader and particle start times, while System.currentTimeMillis
 * drives particle movement.
 */
package com.prirara.video.music.beat.rhythm.particle.rain2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.prirara.video.music.beat.rhythm.base.ParticleRenderer;
import com.prirara.video.music.beat.utils.Vector3;
import com.prirara.video.music.beat.utils.Velocity;

import java.util.Random;

public final class RainEffect extends ParticleRenderer {

    private final RainEmitter emitter;
    private RainSprite sprite;

    private Vector3 gravity;

    private final Random random = new Random();
    private int particleCount = 50;

    /**
     * 速度系数
     */
    private float speedFactor = 1f;

    /**
     * 上一次绘画的时间
     */
    private long lastTimeMillis = -1;

    private float movementTime;

    public RainEffect(Context context, int particleCount) {
        super(context);
        this.particleCount = particleCount;
        emitter = new RainEmitter(particleCount);
    }

    public RainEffect(Context context, Bitmap bitmap) {
        // Fixes capacity at 1000. The bitmap is stored so that applyParameters can hand it to the
        // sprite.
        this(context, 1000);

        this.bitmap = bitmap;
    }

    @Override
    protected void drawParticles(float totalTime, float width, float height, boolean started) {
        if (sprite == null) {
            // The sprite, and with it the shader program and texture, is created on the first draw
            // rather than in the constructor.
            applyParameters();
        }

        // One-shot burst: the flag is cleared first, so the burst fires once each time the flag is
        // set.
        if (enabled) {
            enabled = false;
            emitParticles(emitter, totalTime, (int) countPerTime);
        }

        // 帧计数只在未暂停时增加
        if (!started && ++frameIndex >= (timeInterval * (1f / speedFactor) + 0.5f)) {
            frameIndex = 0;
            emitParticles(emitter, totalTime, (int) countPerTime);
        }

        if (startFrame >= 0) {
            // When a startFrame is set, shader time is pinned to endFrame in seconds instead of
            // the passed totalTime.
            totalTime = endFrame / 1000f;
        }

        // 本次绘画时间
        long currentTimeMillis = System.currentTimeMillis();
        // The -1 sentinel makes the first frame's movement step zero seconds.
        if (lastTimeMillis == -1) {
            lastTimeMillis = currentTimeMillis;
        }

        sprite.useProgram();
        sprite.setScaleFactor(speedFactor);
        sprite.setRotateSpeed(rotateSpeed);
        sprite.draw(cols, mvpMatrix, totalTime);
        sprite.setSurfaceSize(width, height);
        // Movement receives the wall-clock seconds since the last frame together with speedFactor.
        emitter.update(speedFactor, (currentTimeMillis - lastTimeMillis) / 1000f);
        lastTimeMillis = currentTimeMillis;
        emitter.bind(sprite);
        emitter.draw();
        emitter.unbind(sprite);
    }

    @Override
    public void setSpeedFactor(float speedFactor) {
        this.speedFactor = speedFactor;
    }

    @Override
    public void applyParameters() {
        super.applyParameters();
        if (sprite != null) {
            return;
        }
        sprite = new RainSprite(getContext(), bitmap);
        if (startNanos == -1) {
            startNanos = System.nanoTime();
        }
        gravity = new Vector3(0, -2, 0);
        movementTime = 0.5f;
    }

    private final Random spawnRandom = new Random();

    private void emitParticles(RainEmitter emitter, float totalTime, int count) {
        for (int i = 0; i < count; i++) {

            Vector3 position = null;
            Velocity direction = null;
            if (gravity == null) {
                gravity = new Vector3(0, 0, 0);
            }
            position = new Vector3(-1, (spawnRandom.nextFloat() - 0.5f) * 4, 0);
            direction = new Velocity(0.3f, 0, 0);
            // A speed array with at least three values replaces the default velocity of (0.3, 0,
            // 0).
            if (speed != null && speed.length >= 3) {
                direction = new Velocity(speed[0], speed[1], speed[2]);
            }
            // Example: pointSize 8 and sizeRange 6 give sizes from 8 to 13, and values below 10
            // are raised to 10.
            float size = pointSize + (int) (spawnRandom.nextFloat() * sizeRange);
            if (size < 10) {
                size = 10;
            }
            emitter.emitParticle(
                    position,
                    Color.argb(255, 0, 0, 0),
                    direction,
                    totalTime - 0.02f,
                    size,
                    rows,
                    cols
            );
        }
    }
}
