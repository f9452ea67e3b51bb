/*
 * Runs the snow effect frame by frame on top of ParticleRenderer. applyParameters builds
 * SnowProgram once, sets the origin (0, -2) and creates the SnowParticleEmitter. drawParticles
 * then emits a one-shot batch when enabled is set and periodic batches of five while not started.
 * It then pushes the uniforms, advances the particles by real elapsed time and draws them. The
 * speed factor is shared by the emission spacing, setRate and the particle update.
 */
package com.prirara.video.music.beat.rhythm.particle.snow;

import android.content.Context;
import android.graphics.Bitmap;

import com.prirara.video.music.beat.rhythm.base.ParticleRenderer;
import com.prirara.video.music.beat.rhythm.c.ParticleSystem;
import com.prirara.video.music.beat.utils.Vector3;
import com.prirara.video.music.beat.utils.Velocity;
import org.nordavia.lib.util.ScreenUtils;

import java.util.Random;

public final class SnowScene extends ParticleRenderer
{
    private final Random random = new Random();
    private final ParticleSystem particles;
    private int particleCount = 50;
    private SnowParticleEmitter emitter;
    /**
     * Serves as the emitter origin, the centre of its spawn circle; applyParameters sets it before
     * createEmitter reads it.
     */
    private Vector3 gravity;
    private SnowProgram program;
    private float particleSize;
    private float speedFactor = 1.0F;
    /**
     * Stays -1 until the first frame, so that frame's update delta is zero.
     */
    private long lastFrameTime = -1L;

    public SnowScene(Context context, int particleCount)
    {
        super(context);
        this.particleCount = particleCount;
        this.particles = new SnowParticleProgram(particleCount);
    }

    public SnowScene(Context context, Bitmap bitmap)
    {
        // Capacity is 50, and pointSize becomes 12 dp in pixels, the base size the emitter
        // randomises around.
        this(context, 50);
        this.bitmap = bitmap;
        this.pointSize = ScreenUtils.dip2px(getContext(), 12.0F);
    }

    private void createEmitter()
    {
        if (this.emitter == null)
        {
            // Colour -1 is 0xFFFFFFFF, opaque white.
            this.emitter = new SnowParticleEmitter(this.gravity, new Velocity(0.0F, 0.5F, 0.0F), -1, 90.0F, this.particleSize, this.pointSize);
        }
        else
        {
            // A reused emitter is refreshed so that later changes to pointSize or gravity reach
            // it.
            this.emitter.setSize(pointSize);
            this.emitter.setOrigin(this.gravity);
            this.emitter.setSpread(90.0F);
            this.emitter.setScale(this.particleSize);
        }
        // Both branches end here: an x jitter of 1 puts spawn x in [-0.5, 0.5), and zero colour
        // jitter keeps every particle exactly white.
        this.emitter.setPositionJitter(1.0F, 1.0F, 0.0F);
        this.emitter.setColorJitter(0.0F, 0.0F, 0.0F);
    }

    @Override
    protected void drawParticles(float time, float width, float height, boolean started)
    {
        // program and emitter are created together in applyParameters, so from here on the
        // periodic branch can use emitter without a null check.
        if (this.program == null)
            applyParameters();
        if (this.enabled)
        {
            this.enabled = false;
            if (this.emitter == null)
                createEmitter();
            this.emitter.emit(this.particles, time, 5);
        }
        // Emit a new batch every few frames, more often at higher speed
        if ((!started) && (++this.frameIndex >= 0.5F + 5.0F * (1.0F / this.speedFactor)))
        {
            this.frameIndex = 0;
            this.emitter.emit(this.particles, time, 5);
        }
        float drawTime;
        // A non-negative startFrame makes the shader time endFrame/1000 instead of time.
        if (startFrame >= 0)
            drawTime = this.endFrame / 1000.0F;
        else
            drawTime = time;
        long currentTime = System.currentTimeMillis();
        if (this.lastFrameTime == -1L)
            this.lastFrameTime = currentTime;
        // useProgram must come before draw and setSurfaceSize, whose uniform writes go to the
        // current program.
        this.program.useProgram();
        this.program.setRate(this.speedFactor);
        this.program.draw(this.mvpMatrix, drawTime);
        this.program.setSurfaceSize(width, height);
        // The wall-clock delta is in seconds, so 40 ms gives 0.04.
        this.particles.update(this.speedFactor, (currentTime - this.lastFrameTime) / 1000.0F);
        this.lastFrameTime = currentTime;
        this.particles.bind(this.program);
        this.particles.draw();
        this.particles.unbind(this.program);
    }

    @Override
    public void setSpeedFactor(float speedFactor)
    {
        // The speed factor is the playback rate for both emission spacing and particle update.
        this.speedFactor = speedFactor;
    }

    @Override
    public void applyParameters()
    {
        super.applyParameters();
        if (this.program == null)
        {
            this.program = new SnowProgram(getContext(), bitmap);
            if (this.startNanos == -1L)
                this.startNanos = System.nanoTime();
            this.gravity = new Vector3(0.0F, -2.0F, 0.0F);
            this.particleSize = 0.5F;
            // Runs after gravity is set, so the emitter's origin is (0, -2, 0) and not null.
            createEmitter();
        }
    }
}
