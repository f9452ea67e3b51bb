package com.prirara.video.music.beat.rhythm.particle.rain;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.prirara.video.music.beat.rhythm.base.ParticleRenderer;
import com.prirara.video.music.beat.utils.Vector3;
import com.prirara.video.music.beat.utils.Velocity;

import java.util.Random;

/**
 * Rain effect: droplets enter at x 1 at random heights and are drawn from a configurable texture
 * grid.
 */
public final class RainScene extends ParticleRenderer
{
    private final Random random = new Random();
    private final RainParticleSystem particles;
    private final Random random2 = new Random();
    private int particleCount = 50;
    private Vector3 emitter;
    private RainProgram program3;
    private float particleSize;
    private float speed3 = 1.0F;
    private long lastFrameTime = -1L;


    public RainScene(Context paramContext, int paramInt)
    {
        super(paramContext);
        this.particleCount = paramInt;
        this.particles = new RainParticleSystem(paramInt);
    }

    public RainScene(Context paramContext, Bitmap paramBitmap)
    {
        // The bitmap constructor uses a much larger pool of 1000 particles than snow's 50.
        this(paramContext, 1000);
        this.bitmap = paramBitmap;
    }

    private void emitParticles(RainParticleSystem ps, float paramFloat, int paramInt)
    {
        for (int i = 0; i < paramInt; i++)
        {
            if (this.emitter == null)
                this.emitter = new Vector3(0.0F, 0.0F, 0.0F);
            // Start y is uniform in plus or minus 2.
            Vector3 localVector3 = new Vector3(1.0F, 4.0F * (this.random2.nextFloat() - 0.5F), 0.0F);
            Velocity localVelocity = new Velocity(-0.3F, 0, 0.0F);
            // A configured speed array of at least three values replaces the default leftward
            // velocity of -0.3.
            if ((speed != null) && (speed.length >= 3))
                localVelocity = new Velocity(speed[0], speed[1], speed[2]);
            // Size jitter here is only upward, from pointSize to pointSize plus sizeRange, with a
            // floor of 10.
            float f = pointSize + (int)(this.random2.nextFloat() * sizeRange);
            if (f < 10.0F)
                f = 10.0F;
            // rows and cols must be positive, because the atlas cell is chosen with nextInt on
            // them.
            ps.emit(localVector3, Color.argb(255, 0, 0, 0), localVelocity, paramFloat - 0.02F, f, rows, cols);
        }
    }

    @Override
    protected void drawParticles(float paramFloat1, float paramFloat2, float paramFloat3, boolean paramBoolean)
    {
        if (this.program3 == null)
            applyParameters();
        if (enabled)
        {
            enabled = false;
            emitParticles(particles, paramFloat1, (int)countPerTime);
        }
        // timeInterval sets frames between batches; a speed3 of zero stops periodic emission.
        if ((!paramBoolean) && (++this.frameIndex >= 0.5f + timeInterval * (1.0F / this.speed3)))
        {
            this.frameIndex = 0;
            emitParticles(particles, paramFloat1, (int)countPerTime);
        }
        float f;
        if (startFrame >= 0)
            f = (float)this.endFrame / 1000.0F;
        else
            f = paramFloat1;
        long l = System.currentTimeMillis();
        if (this.lastFrameTime == -1L)
            this.lastFrameTime = l;
        program3.useProgram();
        program3.setRate(this.speed3);
        // Theta must be set after setRate, since setRate reads the theta already stored.
        program3.setRotateSpeed(rotateSpeed);
        program3.draw(cols, this.mvpMatrix, f);
        program3.setSurfaceSize(paramFloat2, paramFloat3);
        // The first frame gets a zero time step because lastFrameTime starts equal to now.
        particles.update(this.speed3, (float)(l - this.lastFrameTime) / 1000.0F);
        this.lastFrameTime = l;
        this.particles.bind(this.program3);
        this.particles.draw();
        this.particles.unbind(this.program3);
    }

    @Override
    public void setSpeedFactor(float speedFactor)
    {
        this.speed3 = speedFactor;
    }

    @Override
    public void applyParameters()
    {
        super.applyParameters();
        if (this.program3 == null)
        {
            this.program3 = new RainProgram(getContext(), bitmap);
            if (this.startNanos == -1L)
                this.startNanos = System.nanoTime();
            this.emitter = new Vector3(0.0F, -2.0F, 0.0F);
            this.particleSize = 0.5F;
        }
    }
}
