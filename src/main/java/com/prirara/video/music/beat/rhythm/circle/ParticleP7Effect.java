/*
 * Each frame, emits batches of coloured discs into a CircleParticleSystem and draws them with a
 * CircleProgram. drawParticles builds the program on first use, emits a one-shot batch when
 * enabled is raised and, while not started, another batch whenever the frame counter reaches an
 * interval shortened by timeSpeed. It then advances particles by wall-clock seconds times
 * timeSpeed and runs bind, draw and unbind. setSpeedFactor stamps mStartTime through queueTask,
 * and computeTimeSpeed derives timeSpeed from the time since that stamp.
 */
package com.prirara.video.music.beat.rhythm.circle;

import android.content.Context;
import android.graphics.Bitmap;

import com.prirara.video.music.beat.rhythm.base.ParticleRenderer;
import com.prirara.video.music.beat.utils.Vector3;
import com.prirara.video.music.beat.utils.Velocity;

import java.util.Random;

/**
 * Effect that spawns falling colour discs. Its emit rate and motion speed start at 8x and fall to
 * 1x after setSpeedFactor(8) is called.
 */
public final class ParticleP7Effect extends ParticleRenderer {

    private final Random mRandom = new Random();
    private final CircleParticleSystem particles;
    private Vector3 mLastDirection;
    private float fadeAlpha;
    private int mParticleCount = 50;
    private CircleProgram program;
    /**
     * -1 means no burst yet: computeTimeSpeed then sees an elapsed time of decades and clamps the
     * speed to 1.
     */
    private long mStartTime = -1;
    private float timeSpeed = 1.0f;
    /**
     * -1 marks the first frame, so the first update moves particles by zero elapsed time.
     */
    private long mLastTime = -1;
    private final Random timerandom = new Random();

    /**
     * particleCount is the ring capacity of the particle system; further emits reuse the oldest
     * location slots.
     */
    public ParticleP7Effect(Context context, int particleCount) {
        super(context);
        mParticleCount = particleCount;
        particles = new CircleParticleSystem(particleCount);
    }

    /**
     * This path fixes the capacity at 200 and keeps the bitmap for applyParameters to hand to
     * CircleProgram.
     */
    public ParticleP7Effect(Context context, Bitmap bitmap) {
        this(context, 200);
        this.bitmap = bitmap;
    }

    private void add(CircleParticleSystem particleSystem, float currentTime, int count) {

        for (int i = 0; i < count; i++) {
            if (mLastDirection == null)
                mLastDirection = new Vector3(0.0f, 3f, 0);


            // This vector is the particle's start position: x is uniform in [-1, 1) and y is -1,
            // the bottom edge in clip space, because the shader uses the position directly.
            Vector3 direction = new Vector3((timerandom.nextFloat() - 0.5f) * 2.0f, -1.0f, 0);

            // The default moves particles up by 0.15 units per second of scaled time; a speed
            // array of three or more entries replaces it.
            Velocity velocity = new Velocity(0.0f, 0.15f, 0.0f);

            if (speed != null && speed.length >= 3)
                velocity = new Velocity(speed[0], speed[1], speed[2]);

            // The random part is truncated before it is added, so pointSize 6, sizeRange 3 and a
            // draw of 0.9 give 6 + 2 = 8, which is then raised to the floor of 10.
            float size = pointSize + (int) (timerandom.nextFloat() * sizeRange);
            
            if(size < 10.0f) size = 10f;
            // Picks one of the five colours uniformly. The emission time passed below is backdated
            // by 0.02 s.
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

    private float computeTimeSpeed() {

        // Converts milliseconds since the stamp to 0.04 units each, so 100 ms gives 8 - 4 = 4. The
        // clamp keeps the result in [1, 8], even if the clock steps backwards.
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

        // enabled is a one-shot request that yields exactly one batch, and it is cleared here.
        if (enabled) {
            add(particles, currentTime, (int) countPerTime);

            enabled = false;
        }

        if (!started) {

            frameIndex++;

            float currentSpeed = computeTimeSpeed();

            // A faster speed shortens the emit interval. With timeInterval 16 and speed 8, one
            // batch is added every 2.5 frames, which means 3 in practice.
            if (frameIndex >= timeInterval * (1f / currentSpeed) + 0.5f) {
                frameIndex = 0;
                add(particles, currentTime, (int) countPerTime);
            }
        }

        // A non-negative startFrame replaces the caller's time with endFrame converted from
        // milliseconds to seconds.
        if (startFrame >= 0) {
            currentTime = endFrame / 1000f;
        }

        long systemTime = System.currentTimeMillis();

        if (mLastTime == -1)
            mLastTime = systemTime;

        program.useProgram();

        // timeSpeed is whatever the last computeTimeSpeed call left. When started is true it is not
        // refreshed.
        program.setScale(timeSpeed);
        program.setRotateSpeed(rotateSpeed);
        program.drawParticles(mvpMatrix, currentTime);
        program.setSurfaceSize(width, height);

        // Elapsed real seconds since the last draw, times timeSpeed, so motion follows wall time
        // rather than frame rate and runs up to 8 times faster during a burst.
        particles.updateParticles(timeSpeed,(systemTime - mLastTime) / 1000f, needParticlePos, listener);
        mLastTime = systemTime;
        // Bind, draw and unbind must stay in this order so the location stream is attached only
        // while this system draws.
        particles.bind(program);

        particles.draw();

        particles.unbind(program);
    }

    @Override
    public void setSpeedFactor(final float speedFactor) {
        queueTask(new Runnable() {
            @Override
            public void run() {
                // Only a speed factor of exactly 8 triggers the burst. The change runs through
                // queueTask rather than on the caller's thread.
                if (speedFactor == 8f) {
                    // Speed jumps to 8 at once, and the next unstarted frame's computeTimeSpeed
                    // starts the decay from the new stamp.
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

        // The program is built once; later calls refresh the superclass state and return at the
        // guard above.
        program = new CircleProgram(getContext(), bitmap);

        // startNanos is stamped only the first time a program is created.
        if (startNanos == -1)
            startNanos = System.nanoTime();

        fadeAlpha = 0.5f;
    }
}
