/*
 * Renders sparks that start on the edges of a square and drift toward its center. drawParticles
 * sets up the program once through applyParameters and emits a one-shot burst when enabled is set.
 * While started is false it also emits batches of countPerTime, then moves the sparks by
 * wall-clock time and binds, draws and unbinds the SparkParticles emitter. Spark size, speed,
 * timing and atlas layout come from the inherited settings pointSize, sizeRange, speed, rows, cols
 * and timeInterval.
 */
package com.prirara.video.music.beat.rhythm.spark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.prirara.video.music.beat.rhythm.base.ParticleRenderer;
import com.prirara.video.music.beat.utils.Vector3;
import com.prirara.video.music.beat.utils.Velocity;

import java.util.Random;

public final class SparkEffect extends ParticleRenderer {

    private final Random random = new Random();
    private final Random spareRandom = new Random();
    private int particleCount = 50;
    private final SparkParticles emitter;
    private SparkProgram program;//着色器程序
    private float speedFactor = 1f; //粒子发射速度系数
    private Vector3 acceleration;//加速度
    private float opacity;//不透明度
    /**
     * Wall-clock milliseconds of the previous frame. It stays -1 until the first draw, which
     * therefore advances by 0 seconds.
     */
    private long lastTime = -1;//上一帧绘制时间

    public SparkEffect(Context context, int particleCount) {
        super(context);
        this.particleCount = particleCount;
        emitter = new SparkParticles(this.particleCount);
    }

    public SparkEffect(Context context, Bitmap bitmap) {
        // The Bitmap constructor sizes the ring for 1000 sparks.
        this(context, 1000);
        this.bitmap = bitmap;
    }

    /**
     * The frame counter advances only while started is false, because the increment sits after
     * that check. For example, timeInterval 30 at speedFactor 2 gives a threshold of 15.5, so a
     * batch comes every 16 frames.
     */
    @Override
    protected void drawParticles(float time, float width, float height, boolean started) {
        if (this.program == null) {
            applyParameters();
        }
        if (this.enabled) {
            this.enabled = false;
            emitParticles(emitter, time, (int) countPerTime);
        }
        // Emission interval in frames is timeInterval / speedFactor rounded.
        if (!started && ++this.frameIndex >= timeInterval * (1.0f / speedFactor) + 0.5f) {
            this.frameIndex = 0;
            emitParticles(this.emitter, time, (int) countPerTime);
        }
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
        // cols goes to the shader together with the matrix and the pinned or live time.
        this.program.draw(cols, this.mvpMatrix, time);
        this.program.setSurfaceSize(width, height);
        // Elapsed seconds since the previous frame, 0 on the first.
        this.emitter.update(speedFactor, (currentTime - this.lastTime) / 1000f);
        this.lastTime = currentTime;
        this.emitter.bind(program);
        this.emitter.draw();
        this.emitter.unbind(program);
    }

    private void emitParticles(SparkParticles particles, float currentTime, int count) {
        for (int i = 0; i < count; i++) {
            if (this.acceleration == null) {
                this.acceleration = new Vector3(0, 0, 0);
            }
            Vector3 position;
            // type picks the square edge (0 top, 1 left, 2 bottom, 3 right), with a random
            // coordinate along that edge.
            int type = this.random.nextInt(4);
            //设置粒子的起点位置 ，坐标范围是-2 到 2之间
            if (type == 0) {
                position = new Vector3((this.random.nextFloat() - 0.5f) * 4f, 2f, 0f);
            } else if (type == 1) {
                position = new Vector3(-2f, (this.random.nextFloat() - 0.5f) * 4f, 0f);
            } else if (type == 2) {
                position = new Vector3((this.random.nextFloat() - 0.5f) * 4f, -2f, 0f);
            } else {
                position = new Vector3(2f, (this.random.nextFloat() - 0.5f) * 4f, 0f);
            }
            // The default velocity is the start point divided by -10; for example, (2, 0.5) gives
            // (-0.2, -0.05), so each spark heads straight for the center and reaches it after 10
            // seconds at speed 1. A speed array of three or more values replaces this with one
            // shared velocity.
            Velocity velocity = new Velocity(-(position.x / 10.0f), -(position.y / 10.0f), 0.0f);
            float[] speedArray = this.speed;
            if (speedArray != null && speedArray.length >= 3) {
                velocity = new Velocity(speedArray[0], speedArray[1], speedArray[2]);
            }
            float size = pointSize;
            // With no sizeRange, a roll of 0..4 keeps the size, 5..8 doubles it and 9 quadruples
            // it (50%, 40% and 10%). Otherwise a whole-number extra in [0, sizeRange) is added.
            if (sizeRange == 0) {
                int roll = this.random.nextInt(10);
                if (roll > 4 && roll <= 8) {
                    size *= 2f;
                } else if (roll > 8) {
                    size *= 4f;
                }
            } else {
                size = pointSize + (int) (this.random.nextFloat() * sizeRange);
            }
            if (size < 10) {
                size = 10;
            }
            // rows and cols bound the random atlas cell stored for this spark.
            particles.addParticle(position, Color.argb(255, 0, 0, 0), velocity, currentTime - 0.02f, size, rows, cols);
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
        // Built only once; later calls return right after refreshing the base parameters.
        this.program = new SparkProgram(getContext(), bitmap);
        if (startNanos == -1) {
            startNanos = System.nanoTime();
        }
        this.acceleration = new Vector3(0, 0, 0);// 固定加速度可以在此处设置
        this.opacity = 0.5f;
    }
}
