/*
 * Runs a particle effect that emits batches of coloured particles into a TextureParticleSystem and
 * draws them with a TextureProgram, which fills each point from a cell of a texture atlas. The
 * frame flow matches ParticleP7Effect: lazy program creation, a one-shot batch on enabled, timed
 * batches whose interval shrinks with timeSpeed, then a wall-clock update scaled by timeSpeed and
 * bind, draw, unbind. Unlike that effect, particles start at the top edge, and cols is passed to
 * the program as the atlas divisor. setSpeedFactor(8) restarts the speed ramp through queueTask.
 */
package com.prirara.video.music.beat.rhythm.texture;

import android.content.Context;
import android.graphics.Bitmap;

import com.prirara.video.music.beat.rhythm.base.ParticleRenderer;
import com.prirara.video.music.beat.utils.Vector3;
import com.prirara.video.music.beat.utils.Velocity;

import java.util.Random;

public final class ParticleP8Effect extends ParticleRenderer {

    private final Random mRandom = new Random();
    private final TextureParticleSystem particles;
    private Vector3 mLastDirection;
    private float fadeAlpha;
    private int mParticleCount = 50;
    private TextureProgram program;
    private long mStartTime = -1;
    private float timeSpeed = 1.0f;
    private long mLastTime = -1;
    private final Random timerandom = new Random();

    public ParticleP8Effect(Context context, int particleCount) {
        super(context);
        // A non-positive count becomes 200, so the particle system always has a positive capacity.
        if(particleCount <= 0) particleCount = 200;
        mParticleCount = particleCount;
        particles = new TextureParticleSystem(particleCount);
    }

    /**
     * The bitmap is stored for applyParameters, which passes it to TextureProgram as the atlas
     * source.
     */
    public ParticleP8Effect(Context context, Bitmap bitmap,int particleCount) {
        this(context, particleCount);
        this.bitmap = bitmap;
    }

    private void add(TextureParticleSystem particleSystem, float currentTime, int count) {

        for (int i = 0; i < count; i++) {
            if (mLastDirection == null)
                mLastDirection = new Vector3(0.0f, 3f, 0);


            // Used as the start position: x is uniform in [-1, 1) and y is 1.0, the top edge in
            // clip space.
            Vector3 direction = new Vector3((timerandom.nextFloat() - 0.5f) * 2.0f, 1.0f, 0);

            Velocity velocity = new Velocity(0.0f, 0.15f, 0.0f);

            // A speed array needs at least three entries to replace the default upward velocity of
            // 0.15.
            if (speed != null && speed.length >= 3)
                velocity = new Velocity(speed[0], speed[1], speed[2]);

            // The truncated random part plus pointSize is floored at 10, so pointSize 4 and
            // sizeRange 5 with a draw of 0.5 gives 4 + 2 = 6, raised to 10.
            float size = pointSize + (int) (timerandom.nextFloat() * sizeRange);

            if(size < 10.0f) size = 10f;
            // Uniform choice among the five colours below; the emission time is backdated 0.02 s.
            int index = timerandom.nextInt(5);

            // semi-transparent ARGB colours
            particleSystem.emit(
                    direction,
                    new int[]{
                            -1711335821,
                            -1711281391,
                            -1713481473,
                            -1724070145,
                            -1721506961,
                    }[index],
                    velocity,
                    currentTime - 2f / 100f,
                    size,
                    rows,
                    cols
            );
        }
    }

    /**
     * Falls linearly from 8 to 1 over 175 ms after setSpeedFactor(8). Before that it is 1.
     */
    private float computeTimeSpeed() {

        // Elapsed milliseconds times 0.04: for example, 50 ms after the stamp gives 8 - 2 = 6.
        float time = (System.currentTimeMillis() - mStartTime) * 40f / 1000f;

        timeSpeed = 8.0f - time;

        if (timeSpeed < 1.0f)
            timeSpeed = 1.f;

        else if (timeSpeed > 8f)
            timeSpeed = 8.0f;


        return timeSpeed;
    }

    @Override
    protected void drawParticles(float currentTime, float width, float height, boolean started) {

        if (program == null)
            applyParameters();

        // One batch per raised enabled flag, which is then cleared.
        if (enabled) {
            add(particles, currentTime, (int) countPerTime);

            enabled = false;
        }

        if (!started) {

            frameIndex++;

            float currentSpeed = computeTimeSpeed();

            // Emission happens more often while timeSpeed is high.
            if (frameIndex >= timeInterval * (1f / currentSpeed) + 0.5f) {
                frameIndex = 0;
                add(particles, currentTime, (int) countPerTime);
            }
        }

        // A non-negative startFrame pins the uniform time to endFrame in seconds.
        if (startFrame >= 0) {
            currentTime = endFrame / 1000f;
        }

        long systemTime = System.currentTimeMillis();

        // The first frame uses zero elapsed time.
        if (mLastTime == -1)
            mLastTime = systemTime;

        program.useProgram();

        program.setScale(timeSpeed);
        program.setRotateSpeed(rotateSpeed);
        // cols is written back as at least 1 because it becomes the shader's numberPerTexture
        // divisor; emit clamps its own copy separately.
        if (cols <= 0) {
            cols = 1;
        }
        program.drawParticles(cols,mvpMatrix, currentTime);
        program.setSurfaceSize(width, height);

        // Real seconds since the last frame times timeSpeed, so a burst moves particles up to 8
        // times faster.
        particles.updateParticles(timeSpeed,(systemTime - mLastTime) / 1000f, needParticlePos, listener);
        mLastTime = systemTime;
        particles.bind(program);

        particles.draw();

        particles.unbind(program);
    }

    @Override
    public void setSpeedFactor(final float speedFactor) {
        queueTask(new Runnable() {
            @Override
            public void run() {
                // Only a speed factor of exactly 8 restarts the speed burst.
                if (speedFactor == 8f) {
                    // Sets speed 8 at once; computeTimeSpeed then decays it from the new stamp.
                    timeSpeed = speedFactor;
                    mStartTime = System.currentTimeMillis();
                }
            }
        });

    }

    @Override
    public void applyParameters() {
        super.applyParameters();

        if(program != null){
            return;
        }

        // The program is created once per effect; later calls return at the guard above.
        program = new TextureProgram(getContext(), bitmap);

        if (startNanos == -1)
            startNanos = System.nanoTime();

        fadeAlpha = 0.5f;
    }
}
