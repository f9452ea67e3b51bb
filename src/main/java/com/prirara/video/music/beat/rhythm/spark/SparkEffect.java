package com.prirara.video.music.beat.rhythm.spark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.prirara.video.music.beat.rhythm.base.ParticleRenderer;
import com.prirara.video.music.beat.utils.Vector3;
import com.prirara.video.music.beat.utils.Velocity;

import java.util.Random;

/**
 * Spark effect: particles start on the edges of a 4 by 4 square and move toward the centre, each
 * using a random cell of a texture atlas.
 */
public final class SparkEffect extends ParticleRenderer {

    private final java.util.Random random = new java.util.Random();
    private final Random spareRandom = new Random();
    private int particleCount = 50;
    private final SparkParticles emitter;
    private SparkProgram program9;//着色器程序
    private float speed7 = 1f; //粒子发射速度系数
    private Vector3 acceleration;//加速度
    private float opacity;//不透明度
    private long lastTime = -1;//上一帧绘制时间

    public SparkEffect(Context context, int particleCount3) {
        super(context);
        this.particleCount = particleCount3;
        emitter = new SparkParticles(this.particleCount);
    }

    public SparkEffect(Context context, Bitmap bitmap) {
        // A Bitmap-only constructor always sizes the ring buffer for 1000 sparks.
        this(context, 1000);
        this.bitmap = bitmap;
    }

    @Override
    protected void drawParticles(float n, float n2, float n3, boolean b) {
        if (this.program9 == null) {
            applyParameters();
        }
        if (this.enabled) {
            this.enabled = false;
            emitParticles(emitter, n, (int) countPerTime);
        }
        // Emission interval in frames is timeInterval / speed7 rounded.
        if (!b && ++this.frameIndex >= timeInterval * (1.0f / speed7) + 0.5f) {
            this.frameIndex = 0;
            emitParticles(this.emitter, n, (int) countPerTime);
        }
        if (startFrame >= 0) {
            n = (float) endFrame / 1000;
        }
        long milliSecond = System.currentTimeMillis();
        if (this.lastTime == -1) {
            this.lastTime = milliSecond;
        }
        this.program9.useProgram();
        this.program9.setScale(speed7);
        this.program9.setRotateSpeed(this.rotateSpeed);
        // cols is passed as the count of atlas cells per side, used to divide texture coordinates.
        this.program9.draw(cols, this.mvpMatrix, n);
        this.program9.setSurfaceSize(n2, n3);
        this.emitter.update(speed7, (milliSecond - this.lastTime) / 1000f);
        this.lastTime = milliSecond;
        this.emitter.bind(program9);
        this.emitter.draw();
        this.emitter.unbind(program9);
    }

    private void emitParticles(SparkParticles particles, float currentTime, int count) {
        for (int i = 0; i < count; i++) {
            if (this.acceleration == null) {
                this.acceleration = new Vector3(0, 0, 0);
            }
            Vector3 vector4;
            // One of four edges: top, left, bottom, right, each at distance 2 from the centre.
            int type = this.random.nextInt(4);
            //设置粒子的起点位置 ，坐标范围是-2 到 2之间
            if (type == 0) {
                vector4 = new Vector3((this.random.nextFloat() - 0.5f) * 4f, 2f, 0f);
            } else if (type == 1) {
                vector4 = new Vector3(-2f, (this.random.nextFloat() - 0.5f) * 4f, 0f);
            } else if (type == 2) {
                vector4 = new Vector3((this.random.nextFloat() - 0.5f) * 4f, -2f, 0f);
            } else {
                vector4 = new Vector3(2f, (this.random.nextFloat() - 0.5f) * 4f, 0f);
            }
            // Default velocity points at the centre, and at speed 1 it crosses the distance in
            // about 10 seconds; a speed array of at least three values replaces it.
            Velocity velocity = new Velocity(-(vector4.x / 10.0f), -(vector4.y / 10.0f), 0.0f);
            float[] speedArray = this.speed;
            if (speedArray != null && speedArray.length >= 3) {
                velocity = new Velocity(speedArray[0], speedArray[1], speedArray[2]);
            }
            float size = pointSize;
            // With no size range, sizes are 1x for half the draws, 2x for four in ten and 4x for
            // one in ten; otherwise a random integer up to sizeRange is added.
            if (sizeRange == 0) {
                int n3 = this.random.nextInt(10);
                if (n3 > 4 && n3 <= 8) {
                    size *= 2f;
                } else if (n3 > 8) {
                    size *= 4f;
                }
            } else {
                size = pointSize + (int) (this.random.nextFloat() * sizeRange);
            }
            if (size < 10) {
                size = 10;
            }
            particles.addParticle(vector4, Color.argb(255, 0, 0, 0), velocity, currentTime - 0.02f, size, rows, cols);
        }
    }

    @Override
    public void setSpeedFactor(float speedFactor) {
        this.speed7 = speedFactor;
    }

    @Override
    public void applyParameters() {
        super.applyParameters();
        if (this.program9 != null) {
            return;
        }
        this.program9 = new SparkProgram(getContext(), bitmap);
        if (startNanos == -1) {
            startNanos = System.nanoTime();
        }
        this.acceleration = new Vector3(0, 0, 0);// 固定加速度可以在此处设置
        this.opacity = 0.5f;
    }
}
