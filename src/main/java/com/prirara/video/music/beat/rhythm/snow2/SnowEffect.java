package com.prirara.video.music.beat.rhythm.snow2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.prirara.video.music.beat.rhythm.base.ParticleRenderer;
import com.prirara.video.music.beat.utils.Vector3;
import com.prirara.video.music.beat.utils.Velocity;
import org.nordavia.lib.util.ScreenUtils;

import java.util.Random;

public final class SnowEffect extends ParticleRenderer {
    private final Random random = new Random();
    private final SnowParticleSystem emitter;
    private SnowProgram program6;
    private int particleCount = 50;
    private float phase;
    private Vector3 gravity;
    private float speed4 = 1f;

    private long lastTime = -1;
    private long lastBeatTime = -1;
    private final Random spawnRandom = new Random();



    /**
     * rows is used as the particle capacity here, not a grid size.
     */
    public SnowEffect(Context context, int rows) {
        super(context);
        this.particleCount = rows;
        emitter = new SnowParticleSystem(particleCount);
        pointSize = ScreenUtils.dpToPx(getContext(), 4.0f);
    }

    public SnowEffect(Context context, Bitmap bm0) {
        this(context, 500);
        bitmap = bm0;
    }

    private void spawnParticles(SnowParticleSystem system, float time,  int pcount) {
        int color;
        for (int i = 0; i < pcount; i++) {
            if (gravity == null) {
                gravity = new Vector3(0, 0, 0);
            }
            // All snow starts at the circle centre; only the velocity differs per particle.
            Vector3 location = new Vector3(circleX, circleY, 0.0f);
            if (circleR <= 0) {
                circleR = 0.3f;
            }
            float c= circleR;
            // (xx, yy) is a point on a circle of radius circleR about the origin: the direction
            // away from the centre, wherever the centre is.
            float xx =  (float) ((spawnRandom.nextFloat() - 0.5) * circleR * 2);
            float yy =  (float) Math.sqrt(c * c - xx * xx);
            if (spawnRandom.nextBoolean()) {
                yy = -yy;
            }
            Velocity velo = new Velocity(xx, yy, 0.0f);

            // The random extra size is truncated to whole units and the result floored at 10.
            float pointSize1 = pointSize + (int) (spawnRandom.nextFloat() * sizeRange);
            if (pointSize1 < 10) {
                pointSize1 = 10;
            }
            color = Color.argb(255, 0, 0, 0);
            // Passes cols then rows into the rows, cols parameters, so the first cell coordinate
            // ranges over cols.
            system.emitRanged(location, color, velo, time - 0.02f, pointSize1, this.cols, this.rows);
        }
    }




    // Decays from the beat speed back to normal at 20 units per second.
    private float computeSpeed(){
        long current = System.currentTimeMillis();
        long deltaTime = current - lastBeatTime;

        float speed= 20.0f;
        float fdps= 1000.0f;
        float maxSpeed = 8.0f;
        float minSpeed = 1.0f;
        float ss= (deltaTime * speed / fdps);

        float scals = maxSpeed - ss;
        if (scals < minSpeed) {
            scals = minSpeed;
        }

        if (scals > maxSpeed) {
            scals = maxSpeed;
        }

        speed4 = scals;

        return scals;
    }


    /**
     * Only a value of exactly 8 counts as a beat; everything else is ignored.
     */
    private void onBeat(float beat) {
        if (beat == 8) {
            speed4 = beat;

            lastBeatTime = System.currentTimeMillis();
        }
    }


    @Override
    protected void drawParticles(float time, float w, float h, boolean prepaint) {
        if (program6 == null) {
            applyParameters();
        }
        // One-shot burst of 6 particles the first time drawing happens after enabled is set.
        if (enabled) {
            enabled = false;
            spawnParticles(emitter, time, 6);
        }

        if (!prepaint) {
            frameIndex += 1;
            float speed = this.computeSpeed();
            // The spawn interval shrinks with speed: with timeInterval 10, speed 8 spawns once
            // frameIndex reaches 1.75, i.e. every 2 frames; speed 1 every 11.
            if ((frameIndex >= timeInterval * (1.0f / speed) + 0.5f) ) {
                frameIndex = 0;
                spawnParticles(emitter, time, (int) countPerTime);
            }

        }

        // A fixed frame range freezes shader time at endFrame, given in milliseconds.
        if (startFrame >= 0) {
            time = endFrame / 1000.0f;
        }
        long currentTime = System.currentTimeMillis();
        if (lastTime == -1) {
            lastTime = currentTime;
        }
        program6.useProgram();
        program6.setScale(speed4);
        program6.setRotateSpeed(rotateSpeed);
        // cols is forced to at least 1 because the fragment shader divides by it.
        if (cols <= 0) {
            cols = 1;
        }
        program6.draw(cols, mvpMatrix, time);
        program6.setSurfaceSize(w, h);
        // Delta uses wall-clock time, so the first frame updates with 0 seconds.
        emitter.update(speed4, (currentTime - lastTime) / 1000.0f);
        lastTime = currentTime;
        emitter.bind(program6);
        emitter.draw();
        emitter.unbind(program6);
    }

    @Override
    public void setSpeedFactor(float speedFactor) {
        // The speed factor is the beat signal, queued to run with the other queued tasks.
        queueTask(() -> onBeat(speedFactor));
    }

    @Override
    public void applyParameters() {
        super.applyParameters();
        if (program6 != null) {
            return;
        }

        // Created once; later calls return early so the texture and shader are not rebuilt.
        program6 = new SnowProgram(getContext(), bitmap);

        if (startNanos == -1) {
            startNanos = System.nanoTime();
        }
        gravity = new Vector3(0, 0, 0);
        phase = 0.5f;
    }
}
