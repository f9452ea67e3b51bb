/*
 * Renders snow bursting outward from a circle centre as textured point sprites. Beats arrive
 * through setSpeedFactor as queued tasks, and a beat of exactly 8 records its time. On each frame
 * with started false, computeSpeed lets the speed fall back linearly to 1. That speed shortens the
 * spawn interval and also feeds the program and the particle update. Otherwise draw calls follow
 * the same order as rain: build the program if needed, spawn, update by wall-clock time, bind,
 * draw, unbind.
 */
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
    private SnowProgram program;
    private int particleCount = 50;
    private float phase;
    private Vector3 gravity;
    private float speedFactor = 1f;

    private long lastTime = -1;
    private long lastBeatTime = -1;
    private final Random spawnRandom = new Random();



    /**
     * The int argument sets the particle capacity; the base point size is 4 dp converted to
     * pixels.
     */
    public SnowEffect(Context context, int rows) {
        super(context);
        this.particleCount = rows;
        emitter = new SnowParticleSystem(particleCount);
        pointSize = ScreenUtils.dip2px(getContext(), 4.0f);
    }

    public SnowEffect(Context context, Bitmap bitmap) {
        // Capacity is 500 here.
        this(context, 500);
        this.bitmap = bitmap;
    }

    private void spawnParticles(SnowParticleSystem system, float time,  int count) {
        int color;
        for (int i = 0; i < count; i++) {
            if (gravity == null) {
                gravity = new Vector3(0, 0, 0);
            }
            // Every flake starts at the circle centre; only its velocity varies.
            Vector3 location = new Vector3(circleX, circleY, 0.0f);
            if (circleR <= 0) {
                // A radius of zero or less is replaced, and the field keeps 0.3 for later spawns.
                circleR = 0.3f;
            }
            // (xx, yy) is a point on a circle of radius circleR about the origin: the direction
            // away from the centre, wherever the centre is.
            float xx =  (float) ((spawnRandom.nextFloat() - 0.5) * circleR * 2);
            float yy =  (float) Math.sqrt(circleR * circleR - xx * xx);
            if (spawnRandom.nextBoolean()) {
                // The square root is never negative, so picking the sign at random is what covers
                // the lower half of the circle.
                yy = -yy;
            }
            Velocity velocity = new Velocity(xx, yy, 0.0f);

            float particleSize = pointSize + (int) (spawnRandom.nextFloat() * sizeRange);
            if (particleSize < 10) {
                particleSize = 10;
            }
            color = Color.argb(255, 0, 0, 0);
            // Here this.cols becomes the first cell coordinate and this.rows the second.
            system.emitRanged(location, color, velocity, time - 0.02f, particleSize, this.cols, this.rows);
        }
    }




    // Decays from the beat speed back to normal at 20 units per second.
    private float computeSpeed(){
        long current = System.currentTimeMillis();
        long deltaTime = current - lastBeatTime;

        float decayPerSecond= 20.0f;
        float millisPerSecond= 1000.0f;
        float maxSpeed = 8.0f;
        float minSpeed = 1.0f;
        // Example: 200 ms after a beat the decay is 4, so the speed is 4; from 350 ms on it stays
        // at 1. Before any beat, lastBeatTime is -1, the gap is huge and the speed stays at 1.
        float decay= (deltaTime * decayPerSecond / millisPerSecond);

        float result = maxSpeed - decay;
        if (result < minSpeed) {
            result = minSpeed;
        }

        // The upper clamp catches a negative gap, when the clock reads earlier than the stored
        // beat time.
        if (result > maxSpeed) {
            result = maxSpeed;
        }

        speedFactor = result;

        return result;
    }


    private void onBeat(float beat) {
        // Only an exact 8, the same value computeSpeed uses as its maximum, counts as a beat; any
        // other value is ignored.
        if (beat == 8) {
            speedFactor = beat;

            lastBeatTime = System.currentTimeMillis();
        }
    }


    @Override
    protected void drawParticles(float time, float width, float height, boolean started) {
        if (program == null) {
            applyParameters();
        }
        if (enabled) {
            enabled = false;
            // This one-shot burst is a fixed six flakes, not countPerTime.
            spawnParticles(emitter, time, 6);
        }

        if (!started) {
            frameIndex += 1;
            // Computing the speed also overwrites speedFactor, so while started is true the last
            // value is kept. Example: timeInterval 10 at speed 4 gives a threshold of 3, so a
            // batch comes every third frame.
            float speed = this.computeSpeed();
            if ((frameIndex >= timeInterval * (1.0f / speed) + 0.5f) ) {
                frameIndex = 0;
                spawnParticles(emitter, time, (int) countPerTime);
            }

        }

        if (startFrame >= 0) {
            time = endFrame / 1000.0f;
        }
        long currentTime = System.currentTimeMillis();
        if (lastTime == -1) {
            lastTime = currentTime;
        }
        program.useProgram();
        program.setScale(speedFactor);
        program.setRotateSpeed(rotateSpeed);
        if (cols <= 0) {
            // cols becomes the atlas divisor in the fragment shader, so it is kept at 1 or more.
            cols = 1;
        }
        program.draw(cols, mvpMatrix, time);
        program.setSurfaceSize(width, height);
        emitter.update(speedFactor, (currentTime - lastTime) / 1000.0f);
        lastTime = currentTime;
        emitter.bind(program);
        emitter.draw();
        emitter.unbind(program);
    }

    @Override
    public void setSpeedFactor(float speedFactor) {
        // The speed factor is the beat signal, queued to run with the other queued tasks.
        queueTask(() -> onBeat(speedFactor));
    }

    @Override
    public void applyParameters() {
        super.applyParameters();
        if (program != null) {
            return;
        }

        // The program is created once; later calls only refresh the base parameters.
        program = new SnowProgram(getContext(), bitmap);

        if (startNanos == -1) {
            startNanos = System.nanoTime();
        }
        gravity = new Vector3(0, 0, 0);
        phase = 0.5f;
    }
}
