/*
 * Renders a rain layer made of textured point sprites. Each frame, drawParticles builds the shader
 * program once through applyParameters and emits batches of drops into a RainParticles ring. It
 * then advances the drops by the wall-clock time since the previous frame, and binds, draws and
 * unbinds the emitter with that program. Each drop has an even chance of being flagged, and
 * RainParticles reshapes the sprite window of flagged drops instead of moving them. speedFactor
 * sets the emission interval, the per-frame motion and the shader's scale uniform.
 */
package com.prirara.video.music.beat.rhythm.rain3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.prirara.video.music.beat.rhythm.base.ParticleRenderer;
import com.prirara.video.music.beat.utils.Vector3;
import com.prirara.video.music.beat.utils.Velocity;

import java.util.Random;

public final class RainEffect extends ParticleRenderer {

    /**
     * Point size given to new drops. applyParameters raises it to 96, and emitParticles never
     * passes less than 10.
     */
    private float particleSize = 10;
    private final Random random = new Random();
    private final Random spareRandom = new Random();
    private int particleCount = 50;
    private final RainParticles emitter;
    private RainProgram program;//着色器程序
    private float speedFactor = 1f; //粒子发射速度系数
    private Vector3 acceleration;//加速度
    private float opacity;//不透明度
    /**
     * Wall-clock milliseconds of the previous frame. It stays -1 until the first draw, so the
     * first advance uses a zero delta.
     */
    private long lastTime = -1;//上一帧绘制时间

    public RainEffect(Context context, int particleCount) {
        super(context);
        this.particleCount = particleCount;
        emitter = new RainParticles(this.particleCount);
    }

    public RainEffect(Context context, Bitmap bitmap) {
        this(context, 200);
        this.bitmap = bitmap;
    }

    /**
     * The frameIndex increment sits after the started check, so counting toward a batch pauses
     * while started is true and only the one-shot burst of 15 can emit then. useProgram must come
     * before draw, because draw pushes uniforms to the current program.
     */
    @Override
    protected void drawParticles(float time, float width, float height, boolean started) {
        if (this.program == null) {
            applyParameters();
        }
        if (this.enabled) {
            this.enabled = false;
            emitParticles(emitter, time, 15);
        }
        // Emission interval in frames is 20 / speedFactor rounded; at speedFactor = 1 a batch of 10
        // comes every 20 frames, at 2 every 10.
        if (!started && ++this.frameIndex >= 1.0f / speedFactor * 20 + 0.5f) {
            this.frameIndex = 0;
            emitParticles(this.emitter, time, 10);
        }
        // When startFrame is set, shader time is pinned to endFrame read as milliseconds; for
        // example, 2500 gives 2.5.
        if (startFrame >= 0) {
            time = (float) endFrame / 1000;
        }
        long currentTime = System.currentTimeMillis();
        if (this.lastTime == -1) {
            this.lastTime = currentTime;
        }
        this.program.useProgram();
        this.program.setScale(speedFactor);
        this.program.setRotateSpeed(this.rotateSpeed);
        this.program.draw(this.mvpMatrix, time);
        this.program.setSurfaceSize(width, height);
        // The delta is in seconds, so 33 ms between frames gives 0.033.
        this.emitter.advanceDrops(speedFactor, (currentTime - this.lastTime) / 1000f);
        this.lastTime = currentTime;
        this.emitter.bind(program);
        this.emitter.draw();
        this.emitter.unbind(program);
    }

    /**
     * Each drop gets x in [-1, 1) and y in [-2, 2) at z 0, opaque black, and a start time 0.02
     * before now. The velocity triple does not move anything: the shader reads it as the sprite
     * window (left, width, height). Plain drops show a 0.4 by 0.4 window from x 0.3, and flagged
     * ones start at 0.35 with 0.3 by 0.3.
     */
    private void emitParticles(RainParticles particles, float currentTime, int count) {
        for (int i = 0; i < count; i++) {
            if (this.acceleration == null) {
                this.acceleration = new Vector3(0, 0, 0);
            }
            boolean ignorable = this.random.nextBoolean();
            Vector3 position = new Vector3((this.random.nextFloat() - 0.5f) * 2f, (this.random.nextFloat() - 0.5f) * 4f, 0f);
            Velocity velocity = new Velocity(0.3f, 0.4f, 0.4f);
            if (ignorable) {
                velocity = new Velocity(0.35f, 0.3f, 0.3f);
            }
            float size = particleSize;
            if (particleSize < 10) {
                size = 10;
            }
            particles.addParticle(position, Color.argb(255, 0, 0, 0), velocity, currentTime - 0.02f, size, ignorable);
        }
    }

    @Override
    public void setSpeedFactor(float speedFactor) {
        this.speedFactor = speedFactor;
    }

    @Override
    public void applyParameters() {
        super.applyParameters();
        if (this.program != null) {
            return;
        }
        // Built only once; later calls return right after refreshing the base parameters. A bitmap
        // set by the Bitmap constructor becomes the texture.
        this.program = new RainProgram(getContext(), bitmap);
        if (startNanos == -1) {
            startNanos = System.nanoTime();
        }
        this.acceleration = new Vector3(0, -2.0f, 0f);// 固定加速度可以在此处设置
        this.opacity = 0.5f;
        // drawParticles calls this before its first emission, so every emitted drop uses 96.
        this.particleSize = 96.0f;
    }
}
