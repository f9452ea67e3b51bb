package com.prirara.video.music.beat.rhythm.rain2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.prirara.video.music.beat.rhythm.base.ParticleRenderer;
import com.prirara.video.music.beat.utils.Vector3;
import com.prirara.video.music.beat.utils.Velocity;

import java.util.Random;

public final class RainEffect extends ParticleRenderer {
    private final Random random = new Random();
    private final RainParticleSystem emitter;
    private RainProgram program7;
    private int particleCount = 50;
    private float phase;
    private Vector3 gravity;

    private float speed5 = 1f;

    private long lastTime = -1;
    private final Random spawnRandom = new Random();
    /**
     * rows is the particle capacity, not a grid size.
     */
    public RainEffect(Context context, int rows) {
        super(context);
        this.particleCount = rows;
        emitter = new RainParticleSystem(particleCount);
    }

    public RainEffect(Context context, Bitmap bm0) {
        this(context, 1000);
        bitmap = bm0;
    }


    private void spawnParticles(RainParticleSystem system, float time,  int pcount) {
        int color;
        for (int i = 0; i < pcount; i++) {
            if (gravity == null) {
                gravity = new Vector3(0, 0, 0);
            }
            Vector3 location = new Vector3(gravity.x, gravity.y, 0.0f);
            // Half the drops start along the top edge (x in -1.5..1.5, y 2), half along the left
            // edge (x -1.5, y in -2..2), so drops drifting right and down cover the view.
            if (spawnRandom.nextBoolean()) {
                location = new Vector3((float) ((spawnRandom.nextFloat() - 0.5) * 3), 2.0f, 0.0f);
            } else {
                location = new Vector3(-1.5f, (float) ((spawnRandom.nextFloat() - 0.5) * 4), 0.0f);
            }

            Velocity velo = new Velocity(0.3f, -0.55f, 0.0f);

            // A speed array of at least three values replaces the default slant of (0.3, -0.55,
            // 0).
            if (speed != null && speed.length >= 3) {
                velo = new Velocity(speed[0], speed[1], speed[2]);
            }
            float pointSize1 = pointSize + (int) (spawnRandom.nextFloat() * sizeRange);
            if (pointSize1 < 10) {
                pointSize1 = 10;
            }
            color = Color.argb(255, 0, 0, 0);
            system.emitRanged(location, color, velo, time - 0.02f, pointSize1, rows, cols);
        }
    }


    @Override
    protected void drawParticles(float time, float w, float h, boolean prepaint) {
        if (program7 == null) {
            applyParameters();
        }
        if (enabled) {
            enabled = false;
            spawnParticles(emitter, time, (int) countPerTime);
        }

        if (!prepaint) {
            frameIndex += 1;
            // speed5 comes straight from setSpeedFactor; a zero value makes the threshold infinite and
            // spawning stops.
            if ((frameIndex >= timeInterval * (1.0f / speed5) + 0.5f) ) {
                frameIndex = 0;
                spawnParticles(emitter, time, (int) countPerTime);
            }

        }

        // With a fixed frame range, shader time is pinned to endFrame in seconds.
        if (startFrame >= 0) {
            time = endFrame / 1000.0f;
        }
        long currentTime = System.currentTimeMillis();
        if (lastTime == -1) {
            lastTime = currentTime;
        }
        program7.useProgram();
        program7.setScale(speed5);
        program7.setRotateSpeed(rotateSpeed);
        program7.draw(mvpMatrix, time);
        program7.setSurfaceSize(w, h);
        emitter.update(speed5, (currentTime - lastTime) / 1000.0f);
        lastTime = currentTime;
        emitter.bind(program7);
        emitter.draw();
        emitter.unbind(program7);
    }

    @Override
    public void setSpeedFactor(float speedFactor) {
        // Set immediately, not queued, unlike the snow effect.
        this.speed5 = speedFactor;
    }

    @Override
    public void applyParameters() {
        super.applyParameters();
        if (program7 != null) {
            return;
        }
        program7 = new RainProgram(getContext(), bitmap);
        if (startNanos == -1) {
            startNanos = System.nanoTime();
        }
        gravity = new Vector3(0, -2, 0);
        phase = 0.5f;
    }
}
