/*
 * Renders rain as textured point sprites. On each draw call it builds the shader program if
 * needed, then emits a batch of drops: once when the enabled flag is set, and again whenever
 * enough frames with started false have passed. It then advances the particle system by the
 * wall-clock time since the previous call and draws it. The speed factor set from outside shortens
 * the spawn interval and is also passed to the program and to the particle update.
 */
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
    private RainProgram program;
    private int particleCount = 50;
    private float phase;
    private Vector3 gravity;

    private float speedFactor = 1f;

    private long lastTime = -1;
    private final Random spawnRandom = new Random();
    /**
     * The int argument sets how many particles the system can hold.
     */
    public RainEffect(Context context, int rows) {
        super(context);
        this.particleCount = rows;
        emitter = new RainParticleSystem(particleCount);
    }

    public RainEffect(Context context, Bitmap bitmap) {
        // Capacity is 1000 here; a null or recycled bitmap makes the program use its packaged
        // texture instead.
        this(context, 1000);
        this.bitmap = bitmap;
    }


    private void spawnParticles(RainParticleSystem system, float time,  int count) {
        int color;
        for (int i = 0; i < count; i++) {
            if (gravity == null) {
                gravity = new Vector3(0, 0, 0);
            }
            Vector3 location = new Vector3(gravity.x, gravity.y, 0.0f);
            // Half the drops start on the top edge (y 2, x from -1.5 to 1.5) and half on the left
            // edge (x -1.5, y from -2 to 2), so rain enters from both sides.
            if (spawnRandom.nextBoolean()) {
                location = new Vector3((float) ((spawnRandom.nextFloat() - 0.5) * 3), 2.0f, 0.0f);
            } else {
                location = new Vector3(-1.5f, (float) ((spawnRandom.nextFloat() - 0.5) * 4), 0.0f);
            }

            // The default drift is right and down; a speed array of at least three values replaces
            // it.
            Velocity velocity = new Velocity(0.3f, -0.55f, 0.0f);

            if (speed != null && speed.length >= 3) {
                velocity = new Velocity(speed[0], speed[1], speed[2]);
            }
            // The random extra is cut to a whole number before the floor of 10 applies: with
            // pointSize 6 and sizeRange 8, a draw of 0.5 gives 6 + 4 = 10.
            float particleSize = pointSize + (int) (spawnRandom.nextFloat() * sizeRange);
            if (particleSize < 10) {
                particleSize = 10;
            }
            color = Color.argb(255, 0, 0, 0);
            // Starting 0.02 before the given time means a new drop's elapsed time in the shader is
            // already positive when drawn with that same time.
            system.emitRanged(location, color, velocity, time - 0.02f, particleSize, rows, cols);
        }
    }


    @Override
    protected void drawParticles(float time, float width, float height, boolean started) {
        if (program == null) {
            applyParameters();
        }
        if (enabled) {
            // Clearing the flag makes this a one-shot burst of countPerTime drops.
            enabled = false;
            spawnParticles(emitter, time, (int) countPerTime);
        }

        if (!started) {
            frameIndex += 1;
            // speedFactor comes straight from setSpeedFactor; a zero value makes the threshold
            // infinite and spawning stops.
            if ((frameIndex >= timeInterval * (1.0f / speedFactor) + 0.5f) ) {
                // Example: timeInterval 10 and speedFactor 2 give a threshold of 5.5, so a batch
                // spawns on every sixth such frame and the counter restarts.
                frameIndex = 0;
                spawnParticles(emitter, time, (int) countPerTime);
            }

        }

        if (startFrame >= 0) {
            // With a start frame set, time is pinned to endFrame, read as milliseconds and turned
            // into seconds.
            time = endFrame / 1000.0f;
        }
        long currentTime = System.currentTimeMillis();
        if (lastTime == -1) {
            // On the first frame the elapsed interval is zero, so particles do not jump.
            lastTime = currentTime;
        }
        program.useProgram();
        program.setScale(speedFactor);
        program.setRotateSpeed(rotateSpeed);
        program.draw(mvpMatrix, time);
        program.setSurfaceSize(width, height);
        // The interval is in seconds: 16 ms between frames gives 0.016.
        emitter.update(speedFactor, (currentTime - lastTime) / 1000.0f);
        lastTime = currentTime;
        // The cell attribute stays bound only for this draw; unbind disables it again.
        emitter.bind(program);
        emitter.draw();
        emitter.unbind(program);
    }

    @Override
    public void setSpeedFactor(float speedFactor) {
        this.speedFactor = speedFactor;
    }

    @Override
    public void applyParameters() {
        super.applyParameters();
        if (program != null) {
            return;
        }
        // The program is created once; later calls only refresh the base parameters.
        program = new RainProgram(getContext(), bitmap);
        if (startNanos == -1) {
            startNanos = System.nanoTime();
        }
        gravity = new Vector3(0, -2, 0);
        phase = 0.5f;
    }
}
