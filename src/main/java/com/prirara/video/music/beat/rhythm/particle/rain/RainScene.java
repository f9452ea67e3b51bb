/*
 * Drives the rain effect frame by frame: it builds RainProgram lazily, spawns batches through
 * RainParticleProgram and draws them. drawParticles first fires a one-shot batch when enabled is
 * set, then, while not started, a periodic batch spaced by timeInterval and speedFactor. Last it
 * pushes the uniforms, advances the particles by the wall-clock time since the previous frame, and
 * binds, draws and unbinds. Tuning values such as pointSize, sizeRange, speed, rows, cols and
 * countPerTime are inherited.
 */
package com.prirara.video.music.beat.rhythm.particle.rain;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.prirara.video.music.beat.rhythm.base.ParticleRenderer;
import com.prirara.video.music.beat.utils.Vector3;
import com.prirara.video.music.beat.utils.Velocity;

import java.util.Random;

public final class RainScene extends ParticleRenderer
{
    private final Random random = new Random();
    private final RainParticleProgram particles;
    private final Random spawnRandom = new Random();
    private int particleCount = 50;
    private Vector3 emitter;
    private RainProgram program;
    private float particleSize;
    private float speedFactor = 1.0F;
    /**
     * -1 marks that no frame has been drawn yet, so the first frame's update gets a delta of zero.
     */
    private long lastFrameTime = -1L;


    public RainScene(Context context, int particleCount)
    {
        super(context);
        this.particleCount = particleCount;
        this.particles = new RainParticleProgram(particleCount);
    }

    /**
     * Capacity is fixed at 1000 particles; a usable bitmap replaces the default rain atlas once
     * applyParameters builds the program.
     */
    public RainScene(Context context, Bitmap bitmap)
    {
        this(context, 1000);
        this.bitmap = bitmap;
    }

    private void emitParticles(RainParticleProgram system, float time, int count)
    {
        for (int i = 0; i < count; i++)
        {
            if (this.emitter == null)
                this.emitter = new Vector3(0.0F, 0.0F, 0.0F);
            // Spawns along the line x = 1 with y uniform in [-2, 2); a random draw of 0.75 gives y
            // = 1.
            Vector3 position = new Vector3(1.0F, 4.0F * (this.spawnRandom.nextFloat() - 0.5F), 0.0F);
            Velocity velocity = new Velocity(-0.3F, 0, 0.0F);
            // A speed array of at least three values replaces the default drift of -0.3 on x.
            if ((speed != null) && (speed.length >= 3))
                velocity = new Velocity(speed[0], speed[1], speed[2]);
            // The cast truncates the random extra to a whole number, so pointSize 20 and sizeRange
            // 10 give sizes of 20 to 29 before the floor of 10 is applied.
            float size = pointSize + (int)(this.spawnRandom.nextFloat() * sizeRange);
            if (size < 10.0F)
                size = 10.0F;
            // Every particle gets opaque black and a random atlas cell drawn from rows and cols.
            system.emit(position, Color.argb(255, 0, 0, 0), velocity, time - 0.02F, size, rows, cols);
        }
    }

    @Override
    protected void drawParticles(float time, float width, float height, boolean started)
    {
        if (this.program == null)
            applyParameters();
        // enabled works as a one-shot trigger: it is cleared before emitting, so each setting
        // yields one burst.
        if (enabled)
        {
            enabled = false;
            emitParticles(particles, time, (int)countPerTime);
        }
        // timeInterval sets frames between batches; a speedFactor of zero stops periodic emission.
        if ((!started) && (++this.frameIndex >= 0.5f + timeInterval * (1.0F / this.speedFactor)))
        {
            this.frameIndex = 0;
            emitParticles(particles, time, (int)countPerTime);
        }
        float drawTime;
        // A non-negative startFrame makes the shader time endFrame/1000 instead of time, so the
        // spin angle is computed against that value.
        if (startFrame >= 0)
            drawTime = this.endFrame / 1000.0F;
        else
            drawTime = time;
        long currentTime = System.currentTimeMillis();
        if (this.lastFrameTime == -1L)
            this.lastFrameTime = currentTime;
        // useProgram must come first because the uniform writes that follow go to the current
        // program.
        program.useProgram();
        program.setRate(this.speedFactor);
        program.setRotateSpeed(rotateSpeed);
        program.draw(cols, this.mvpMatrix, drawTime);
        program.setSurfaceSize(width, height);
        // The millisecond delta is converted to seconds, so 33 ms becomes 0.033.
        particles.update(this.speedFactor, (currentTime - this.lastFrameTime) / 1000.0F);
        this.lastFrameTime = currentTime;
        // Bind, draw and unbind keep the a_Location array enabled only around this draw call.
        this.particles.bind(this.program);
        this.particles.draw();
        this.particles.unbind(this.program);
    }

    @Override
    public void setSpeedFactor(float speedFactor)
    {
        this.speedFactor = speedFactor;
    }

    @Override
    public void applyParameters()
    {
        super.applyParameters();
        // The program is created only once; later calls only refresh the base parameters through
        // super.
        if (this.program == null)
        {
            this.program = new RainProgram(getContext(), bitmap);
            if (this.startNanos == -1L)
                this.startNanos = System.nanoTime();
            this.emitter = new Vector3(0.0F, -2.0F, 0.0F);
            this.particleSize = 0.5F;
        }
    }
}
