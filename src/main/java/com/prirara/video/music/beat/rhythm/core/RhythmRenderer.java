/*
 * Renders the beat visualiser on a GLSurfaceView's GL thread and, while recording, feeds the same
 * frame to a RecordSession. Callers on other threads queue GL work through postToGlThread.
 * onDrawFrame drains that queue before rendering, so bitmap uploads happen on the GL thread. Each
 * frame chains textures: the blur stage's input, each particle renderer in turn, an optional
 * overlay pass, the canvas-drawn frame layer and, while recording with stickers, the sticker
 * layer; the result is drawn to the screen. GLSurfaceView calls onSurfaceCreated and
 * onSurfaceChanged before drawing. These set up the layers and capture the size and the EGL
 * handles used to restore the screen surface after encoder drawing.
 */
package com.prirara.video.music.beat.rhythm.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.prirara.video.music.beat.bean.Particle;
import com.prirara.video.music.beat.bean.ParticleData;
import com.prirara.video.music.beat.bean.RhythmBean;
import com.prirara.video.music.beat.rhythm.effect.ParticleDrawer;
import com.prirara.video.music.beat.rhythm.base.BitmapRenderer;
import com.prirara.video.music.beat.rhythm.base.GaussianBlurBean;
import com.prirara.video.music.beat.rhythm.base.GlRenderer;
import com.prirara.video.music.beat.rhythm.base.MultiPassRenderer;
import com.prirara.video.music.beat.rhythm.base.ParticleRenderer;
import com.prirara.video.music.beat.rhythm.base.PassThroughFilter;
import com.prirara.video.music.beat.rhythm.view.sticker.StickerController;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class RhythmRenderer implements GLSurfaceView.Renderer {
    private StickerController stickerController;
    private RhythmSurfaceView surfaceView;
    /**
     * First stage of every frame. It receives the background (setSourceBitmap), the current beat
     * bitmap (setTextureBitmap), blur settings and post mode, and its prepareInput returns the
     * texture the later layers build on.
     */
    private MultiPassRenderer blurFilter;
    private PassThroughFilter overlayFilter;
    /**
     * Gets its bitmap from renderFrameBitmap, which paints the canvas particle drawers.
     */
    private BitmapRenderer frameLayer;
    /**
     * Gets its bitmap from the StickerController; onDrawFrame uses it only while recording.
     */
    private BitmapRenderer stickerLayer;
    /**
     * Draws the final texture into the encoder surface through RecordSession.drawFrame. It is
     * sized and initialised alongside screenBuffer but is a separate renderer.
     */
    private GlRenderer recordBuffer;
    private List<RhythmBean> beats;// 帧图片资源
    /**
     * Default size until onSurfaceChanged. It is also the size of each canvas bitmap and of the
     * beat bitmaps requested.
     */
    private int width = 720;
    private int height = 1280;
    private RecordSession recordSession;
    private boolean recording = false;// 录制标志
    /**
     * -1 until setBeats. updateBeatBitmap compares it with the segment number and then stores the
     * index of the bitmap last requested.
     */
    private int beatIndex = -1;// 当前图片资源的索引
    /**
     * Drawn on the GL thread in onDrawFrame while setParticles changes it from the caller's
     * thread, so it is copy-on-write, like levels and drawers.
     */
    private final List<ParticleRenderer> effects = new CopyOnWriteArrayList<>(); // GPU粒子渲染
    /**
     * 粒子效果回调写入、drawer 绘制 Canvas 时读取的数值
     */
    private final CopyOnWriteArrayList<Float> levels = new CopyOnWriteArrayList<>();
    private final List<ParticleDrawer> drawers = new CopyOnWriteArrayList<>(); // 画布绘制

    private GlRenderer screenBuffer;// 屏幕上屏绘制
    /**
     * Handles of the screen surface, captured in onSurfaceChanged. onDrawFrame makes them current
     * again after RecordSession.drawFrame has drawn elsewhere.
     */
    private EGL10 egl;
    private EGLDisplay eglDisplay;
    private EGLSurface eglSurface;
    private EGLContext eglContext;

    /**
     * Volume-driven scale passed to each canvas drawer.
     */
    private float scale;

    // OpenGL操作任务队列
    private final LinkedList<Runnable> pendingTasks;

    /**
     * With a null view, only the task queue is created; no layers exist.
     */
    public RhythmRenderer(RhythmSurfaceView rhythmSurfaceView) {
        if (rhythmSurfaceView != null) {
            rhythmSurfaceView.setEGLContextClientVersion(2);
            surfaceView = rhythmSurfaceView;
            rhythmSurfaceView.setRenderer(this);
            // Frames are drawn only on requestRender, which the controller issues on playback
            // progress.
            rhythmSurfaceView.setRenderMode(android.opengl.GLSurfaceView.RENDERMODE_WHEN_DIRTY);

            // 初始化所有渲染层
            blurFilter = new MultiPassRenderer(rhythmSurfaceView.getContext());
            // 默认模糊强度 50
            setBlurIntensity(50);

            overlayFilter = new PassThroughFilter(rhythmSurfaceView.getContext());

            frameLayer = new BitmapRenderer(rhythmSurfaceView.getContext());
            // The layers call back into this renderer for their bitmaps instead of being handed
            // bitmaps from outside.
            frameLayer.setProvider(this::renderFrameBitmap);

            stickerLayer = new BitmapRenderer(rhythmSurfaceView.getContext());
            stickerLayer.setProvider(this::getStickerBitmap);

            screenBuffer = new GlRenderer(rhythmSurfaceView.getContext());
            recordBuffer = new GlRenderer(rhythmSurfaceView.getContext());

        }
        pendingTasks = new LinkedList<>();
    }

    /**
     * Must run on the GL thread, because it captures what is current there. onSurfaceChanged calls
     * it each time the surface changes.
     */
    private void initEglHandles() {
        egl = (EGL10) EGLContext.getEGL();
        eglDisplay = egl.eglGetCurrentDisplay();
        eglContext = egl.eglGetCurrentContext();
        eglSurface = egl.eglGetCurrentSurface(EGL10.EGL_DRAW);
    }

    private Bitmap renderFrameBitmap() {
        // A fresh transparent bitmap is made on each call, sized to the current surface, so
        // drawers start from an empty canvas.
        Bitmap drawBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawBitmap);

        // 复制一份 drawers，防止并发修改异常（ConcurrentModificationException）
        List<ParticleDrawer> drawersCopy = new ArrayList<>(drawers);
        // Each drawer gets the shared levels list, which particle callbacks fill through
        // updateLevels.
        for (int i = 0; i < drawersCopy.size(); i++) {
            ParticleDrawer drawer = drawersCopy.get(i);
            if (drawer != null) {
                drawer.draw(canvas, scale, surfaceView.getContext(), levels);
            }
        }
        return drawBitmap;
    }

    private Bitmap getStickerBitmap() {
        if (stickerController != null) {
            return stickerController.getResultBitmap();
        }
        return null;
    }

    /**
     * 在 GL 线程里处理具体的 bitmap 绑定
     */
    private void applyBackground(Bitmap bitmap) {
        blurFilter.setSourceBitmap(bitmap);
    }

    /**
     * 在 GL 线程里处理具体的 bitmap 绑定
     */
    private void setFrameBitmap(List<RhythmBean> rhythmBeans) {
        // Reads beatIndex when the task runs on the GL thread, not when it was posted, and decodes
        // the bitmap at the current width and height.
        blurFilter.setTextureBitmap(rhythmBeans.get(beatIndex).getBitmap(width, height));
    }

    /**
     * 粒子效果回调：更新 levels 数值
     */
    private void updateLevels(List<Float> fftData) {
        // Null or empty data is ignored, so the drawers keep the last levels.
        if (fftData == null || fftData.size() <= 0) {
            return;
        }

        levels.clear();
        levels.addAll(fftData);
    }

    /**
     * 在 GL 线程里处理具体的 bitmap 绑定
     */
    private void showBitmap(Bitmap nextBitmap) {
        blurFilter.setTextureBitmap(nextBitmap);
    }

    /**
     * With start true, restarts the post filter's beat animation.
     */
    public void startPostAnimation(boolean start) {
        if (blurFilter != null) {
            blurFilter.startPostAnimation(start);
        }
    }

    /**
     * Only queues the task. It runs at the start of the next onDrawFrame, which happens only after
     * a render request.
     */
    private void postToGlThread(Runnable r) {
        synchronized (pendingTasks) {
            pendingTasks.add(r);
        }
    }

    public void setStickerController(StickerController stickerController) {
        this.stickerController = stickerController;
    }

    public void setPostMode(int mode) {
        if (blurFilter != null) {
            blurFilter.setPostMode(mode);
        }
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * 在GLSurfaceView线程中执行。
     * <p>
     * 先处理待处理任务，再逐层渲染。
     */
    @Override
    public void onDrawFrame(GL10 gl10) {
        try {
            synchronized (pendingTasks) {
                // Tasks run in order while the lock is held. If a task throws, this frame ends,
                // and the tasks after it stay queued for the next frame.
                while (!pendingTasks.isEmpty()) {
                    Runnable task = pendingTasks.poll();
                    task.run();
                }
            }
            // The background and beat bitmap come out of the blur stage as the starting texture.
            int textureId = blurFilter.prepareInput();

            // 粒子层
            if (!effects.isEmpty()) {
                // Each effect takes the previous texture and returns the one the next stage uses.
                // initialize and onSizeChanged are called on every frame, so effects added by
                // setParticles are set up here on the GL thread.
                for (ParticleRenderer effect : effects) {
                    effect.initialize(); // 确保初始化
                    effect.onSizeChanged(width, height);
                    textureId = effect.renderTexture(textureId);
                }
                // 粒子层为奇数个时再经过一次 overlayFilter
                if (effects.size() % 2 == 1) {
                    // For example, three effects end with one overlay pass, while two go straight
                    // to the frame layer.
                    textureId = overlayFilter.renderTexture(textureId);
                }
            }
            // The frame layer draws the canvas particle drawers over the chained texture.
            int textureId2 = frameLayer.renderTexture(textureId);
            // 录制
            if (recording) {
                // 贴纸层录制： 是否启用了贴纸
                if (stickerController != null && stickerController.getStickersCount() > 0) {
                    // Stickers are composited only while recording, and the result also goes to
                    // the screen below.
                    textureId2 = stickerLayer.renderTexture(textureId2);
                }
                if (recordSession != null) {
                    recordSession.drawFrame(recordBuffer, width, height, textureId2);
                }
                if (egl != null) {
                    // drawFrame may leave another surface current, so the screen surface captured
                    // by initEglHandles is made current again before screen drawing.
                    egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
                }
                // Restores the screen viewport after the encoder drawing.
                GLES20.glViewport(0, 0, width, height);
            }
            screenBuffer.renderPass(textureId2);

        } catch (Exception e) {
            // Errors are only printed; this frame is skipped and the next request renders again.
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        // The view is started only for a non-empty surface.
        if (width > 0 && height > 0) {
            if (surfaceView != null) {
                surfaceView.start();
            }
        }

        // True when the size is unchanged, for example a first call at 720×1280 that matches the
        // defaults. Each layer gets this flag together with the new size.
        boolean sizeApplied = this.width == width && this.height == height;
        this.width = width;
        this.height = height;
        initEglHandles();
        blurFilter.setSizeApplied(sizeApplied);
        blurFilter.onSizeChanged(width, height);

        overlayFilter.setSizeApplied(sizeApplied);
        overlayFilter.onSizeChanged(width, height);

        frameLayer.setSizeApplied(sizeApplied);
        frameLayer.onSizeChanged(width, height);

        stickerLayer.setSizeApplied(sizeApplied);
        stickerLayer.onSizeChanged(width, height);

        screenBuffer.setSizeApplied(sizeApplied);
        screenBuffer.onSizeChanged(width, height);

        recordBuffer.setSizeApplied(sizeApplied);
        recordBuffer.onSizeChanged(width, height);

        // The particle layers are sized on the next frame.
        for (ParticleRenderer effect : effects) effect.setSizeApplied(sizeApplied);
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig config) {
        Log.e(RhythmRenderer.class.getName() + "--------", "onSurfaceCreated");
        // 初始化所有渲染层
        blurFilter.initialize();
        overlayFilter.initialize();
        frameLayer.initialize();
        stickerLayer.initialize();
        screenBuffer.initialize();
        recordBuffer.initialize();
    }

    /**
     * Switches the sticker and encoder steps of onDrawFrame on or off from the next frame.
     */
    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /**
     * 设置背景图（模糊填充来源）
     */
    public void setBackground(Bitmap bitmap) {
        // 检查 Bitmap 是否有效
        if (bitmap == null || bitmap.isRecycled()) return;

        // 在 GLSurfaceView 线程执行 GL 操作
        postToGlThread(() -> {
            // The bitmap becomes the blur source, not the beat image shown on top.
            applyBackground(bitmap);
        });
    }

    /**
     * 设置图片列表（轮播/帧集合）
     */
    public void setBeats(List<RhythmBean> rhythmBeats) {
        // beats is replaced even when it is empty or null, but only a non-empty list resets the
        // index and uploads its first bitmap.
        beats = rhythmBeats;
        if (beats != null && !beats.isEmpty()) {
            beatIndex = 0;

            // GL 操作必须在 GLThread 中执行
            postToGlThread(() -> {
                setFrameBitmap(rhythmBeats);
            });
        }
    }

    /**
     * 设置背景模糊强度（影响后处理模糊）
     */
    public void setBlurIntensity(int progress) {
        // Maps progress 0–100 linearly onto 0–30 and truncates: 50 gives 15, 33 gives 9, 100 gives
        // 30.
        GaussianBlurBean combinedBean = new GaussianBlurBean(
                "高斯模糊",
                2,
                (int) (progress / 100.0f * 30),
                5,
                5
        );
        blurFilter.setRenderBean(combinedBean);
    }

    /**
     * 设置粒子效果
     */
    public void setParticles(Particle rhythmParticle) {
        // A null Particle changes nothing. A null particle list or a null drawer array leaves that
        // part as it was.
        if (rhythmParticle != null) {
            // 设置GPU绘图

            List<ParticleData> particles = rhythmParticle.getParticles();
            if (particles != null) {
                effects.clear();
                for (ParticleData particle : rhythmParticle.getParticles()) {
                    ParticleRenderer effect = ParticleFactory.createParticleEffect(surfaceView.getContext(), particle);
                    if (effect != null) {
                        // Reset so that onDrawFrame initialises and sizes it on the GL thread.
                        effect.setInitialized(false);
                        effect.setSizeApplied(false);
                        // Each effect's data callback feeds levels, which the canvas drawers read.
                        effect.setListener(this::updateLevels);
                        effects.add(effect);
                    }
                }
            }
            // 设置画布绘图
            if (rhythmParticle.getDrawer() != null) {
                drawers.clear();
                ParticleDrawer drawer;
                for (int i = 0; i < rhythmParticle.getDrawer().length; i++) {
                    drawer = ParticleFactory.createEffect(rhythmParticle.getDrawer()[i]);
                    if (drawer != null) {
                        drawers.add(drawer);
                    }
                }
            }
        }

    }

    /**
     * 根据播放进度更新图片
     *
     * @param progress 当前播放进度（毫秒）
     */
    public void updateBeatBitmap(int progress) {
        try {
            // Segment number of the progress; with 3000 ms segments, 7000 ms gives 2.
            int count = (progress / VideoRecordController.segmentDuration);
            if (count != beatIndex) {
                // The index uses progress − 1, so exactly 3000 ms still maps to 0 and 3001 ms maps
                // to 1. 7000 ms maps to 2, which is clamped to the last beat, for example 1 when
                // there are two beats.
                beatIndex = progress - 1;
                beatIndex = beatIndex / VideoRecordController.segmentDuration;
                if (beatIndex >= beats.size()) {
                    beatIndex = beats.size() - 1;
                }
                // The bitmap is fetched on the calling thread; only the texture upload is posted
                // to the GL thread.
                Bitmap next = beats.get(beatIndex).getBitmap(width, height);

                // 检查 Bitmap 是否有效
                if (next != null && !next.isRecycled()) {
                    // GL 操作必须在 GLThread 中执行
                    postToGlThread(() -> {
                        showBitmap(next);
                    });
                }
            }
        } catch (Exception e) {
            // Errors, such as beats never having been set, are printed, and the shown bitmap
            // stays.
            e.printStackTrace();
        }
    }

    public void setRecordSession(RecordSession session) {
        this.recordSession = session;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setSpeedFactor(float speedFactor) {
        // Applies only to the effects present now; effects created by a later setParticles do not
        // receive this factor here.
        if (!effects.isEmpty()) {
            for (ParticleRenderer effect : effects) {
                effect.setSpeedFactor(speedFactor);
            }
        }
    }
}
