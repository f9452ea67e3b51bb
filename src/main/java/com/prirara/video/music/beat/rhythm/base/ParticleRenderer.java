/*
 * The base for offscreen effects that draw particles over a copy of an input texture.
 * renderTexture runs the base quad pass. onDrawEnd then computes an elapsed time and calls the
 * subclass's drawParticles into the same framebuffer with alpha blending, using the
 * projection-view matrix built in onSizeChanged. Tasks queued with queueTask run on the render
 * thread at the start of the next pass. applyParameters copies settings from ParticleData and runs
 * only inside initialize, so setParticleData must come before initialize.
 */
package com.prirara.video.music.beat.rhythm.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.prirara.video.music.beat.bean.ParticleData;
import com.prirara.video.music.beat.rhythm.c.MatrixUtils;

import java.util.LinkedList;
import java.util.List;

public abstract class ParticleRenderer extends GlRenderer {
    protected Bitmap bitmap;

    /**
     * When startFrame is 0 or more, the elapsed time comes from endFrame minus startFrame in
     * thousandths; otherwise it comes from the system clock.
     */
    protected int startFrame = -1;
    protected int endFrame = -1;
    protected int frameIndex = 0;
    protected float rotateSpeed = 0f;
    protected float pointSize = 10f;
    protected float sizeRange = 10f;
    protected float countPerTime = 1f;
    protected float timeInterval = 5f;
    protected ParticleData particleData;
    protected int rows = 1;
    protected int cols = 1;
    protected float[] speed;
    protected boolean started = false;
    protected long startNanos = -1;
    protected boolean enabled = true;
    protected boolean needParticlePos;
    protected float circleX;
    protected float circleY;
    protected float circleR;

    private final float[] projectionMatrix = new float[16];
    private final float[] viewMatrix = new float[16];
    protected final float[] mvpMatrix = new float[16];

    protected abstract void drawParticles(float time, float width, float height, boolean started);
    protected PositionListener listener;
    /**
     * Guarded by its own lock; queueTask fills it and onPreDraw drains it.
     */
    private final LinkedList<Runnable> pendingTasks = new LinkedList<>();
    private long lastFrameNanos = 0;
    private long timeOffset = 0;

    public ParticleRenderer(Context context) {
        super(context);
        setOffscreen(true);
    }

    public int renderTexture(int textureId) {
        renderPass(textureId);
        return getTextureId();
    }

    protected void queueTask(Runnable runnable) {
        synchronized (pendingTasks) {
            pendingTasks.addLast(runnable);
        }
    }

    public void setListener(PositionListener listener) {
        this.listener = listener;
    }

    public void setSpeedFactor(float speedFactor) {
    }

    public void setParticleData(ParticleData particleData) {
        this.particleData = particleData;
    }

    /**
     * The projection uses a 45-degree field of view at aspect width/height with near 1 and far 10,
     * and the view moves the scene 5 units away, so z = 0 lies within that range. Because the base
     * sizes only once, these matrices are still rebuilt on every call even when the framebuffer is
     * kept.
     */
    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        MatrixUtils.perspectiveM(projectionMatrix, 45f, (float) width / (float) height, 1f, 10f);
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.translateM(viewMatrix, 0, 0.0f, 0.0f, -5.0f);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
    }

    /**
     * Keeps the default values when no particle data has been set.
     */
    @Override
    public void applyParameters() {
        super.applyParameters();
        if (particleData != null) {
            pointSize = particleData.getPointSize();
            sizeRange = particleData.getSizeRange();
            rotateSpeed = particleData.getRotateSpeed();
            countPerTime = particleData.getCountPerTime();
            timeInterval = particleData.getTimeInterval();
            speed = particleData.getSpeed();
            rows = particleData.getRows();
            cols = particleData.getCols();
            needParticlePos = particleData.isNeedParticlePos();
            circleX = particleData.getCircleX();
            circleY = particleData.getCircleY();
            circleR = particleData.getCircleR();
        }
    }

    public interface PositionListener {
        void onPositions(List<Float> data);
    }

    @Override
    public void onDrawEnd() {
        super.onDrawEnd();
        // Retrieve time
        float time;
        // For example, a startFrame of 1000 and an endFrame of 3500 give 2.5.
        if (startFrame >= 0) {
            time = (float) (endFrame - startFrame) / 1000f;
        } else {
            // Converts nanoseconds to seconds after subtracting startNanos and timeOffset.
            time = (float) (System.nanoTime() - startNanos - timeOffset) / 1e9f;
        }

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendColor(0, 0, 0, 1);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // The base pass has already unbound its framebuffer, so it is bound again to draw the
        // particles over the copied input.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, getFramebufferId());
        drawParticles(time, getWidth(), getHeight(), started);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void onPreDraw() {
        super.onPreDraw();
        // Tasks run in queue order while the lock is held; Java locks are reentrant, so a task
        // that calls queueTask adds work that runs in this same drain.
        synchronized (pendingTasks) {
            while (!pendingTasks.isEmpty()) {
                pendingTasks.removeFirst().run();
            }
        }
        // Puts the plain coordinate set back in place of the flipped offscreen set on every frame,
        // creating a new buffer each time.
        setTexCoordBuffer(GlUtils.createTexCoordBuffer());
    }
}
