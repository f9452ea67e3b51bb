/*
 * Drives one recording at a time. prepareAndStart builds the output and its encoders, drawFrame
 * pushes each GL frame to the video encoder's input surface, and stop finishes the output and
 * frees the EGL resources. drawFrame is called from the renderer's GL thread and uses the encoder
 * built by prepareAndStart. The EGL core it creates gets the GL context that is current at that
 * moment. The recording and encodeDone flags are polled by the controller, which holds back frames
 * until the video encoder reports ready. With music, the audio encoder's completion posts
 * stop(true) and the RecordCallback to the main thread.
 */
package com.prirara.video.music.beat.rhythm.core;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;

import com.prirara.video.music.beat.rhythm.base.GlRenderer;
import com.prirara.video.music.beat.rhythm.encoder.AudioEncoder;
import com.prirara.video.music.beat.rhythm.encoder.EglCore;
import com.prirara.video.music.beat.rhythm.encoder.MediaOutput;
import com.prirara.video.music.beat.rhythm.encoder.MediaRecordOutput;
import com.prirara.video.music.beat.rhythm.encoder.RecordMode;
import com.prirara.video.music.beat.rhythm.encoder.RenderNode;
import com.prirara.video.music.beat.rhythm.encoder.SurfaceRenderer;
import com.prirara.video.music.beat.rhythm.encoder.VideoEncoder;

import java.io.File;
import java.io.IOException;

import org.nordavia.lib.filter.gpu.father.GPUImageFilter;

/**
 * Combines EGL, encoder and muxer to form a complete video recording session.
 */
public class RecordSession {
    /**
     * Bound to the main looper, so the end-of-recording work triggered by the audio encoder runs
     * there rather than on whatever thread the encoder calls back from.
     */
    private final Handler mainHandler;
    private final RenderNode.NodeListener encodeListener = new RenderNode.NodeListener() {
        @Override
        public void onNodeReady(RenderNode node) {
            if (node instanceof VideoEncoder) {
                // Only readiness of the VideoEncoder counts; readiness of the AudioEncoder does
                // not set encodeDone. prepareAndStart resets it for each recording.
                encodeDone = true;
            }
        }

        @Override
        public void onNodeRemoved(RenderNode node) {
        }

        @Override
        public void onNodeFinished() {

        }
    };
    /**
     * Created anew by each prepareAndStart. stop clears it only when output.stop reports success,
     * so after a failed stop the old output stays referenced.
     */
    private MediaOutput output;
    /**
     * Only MEDIA_RECORD creates encoders and makes stop finish the output; nothing in this class
     * changes the mode.
     */
    private RecordMode mode = RecordMode.MEDIA_RECORD;
    private boolean recording = false;
    private RecordCallback callback;
    private VideoEncoder videoEncoder;
    private EglCore eglCore;
    private SurfaceRenderer encoderSurface;
    private GPUImageFilter filter = new GPUImageFilter();
    private AudioEncoder audioEncoder;
    private boolean encodeDone = false;

    /**
     * The Handler is given the main looper explicitly, so the session may be constructed on any
     * thread.
     */
    public RecordSession(RecordCallback recordCallback) {
        callback = recordCallback;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized with drawFrame: stop runs on the main or player thread while the GL thread
     * draws, so the EGL core and surface are released between frames, never during one.
     */
    private synchronized void release() {
        if (eglCore != null) {
            eglCore.makeNothingCurrent();
            eglCore.release();
            eglCore = null;
        }
        if (encoderSurface != null) {
            encoderSurface.releaseSurface();
            encoderSurface = null;
        }
    }

    /**
     * Draws the frame onto the encoder's surface and notifies the encoder.
     */
    public synchronized void drawFrame(GlRenderer glRenderer, int width, int height, int texId) {
        // The EGL core and encoder surface are created lazily on the first frame drawn, which runs
        // on the GL thread. This lets the core receive the context current there.
        if (encoderSurface == null) {
            // Any exception during setup, including a null videoEncoder, is swallowed and leaves
            // encoderSurface null, so setup is tried again on the next frame.
            try {
                if (eglCore == null) {
                    // The current context is passed in so the new core can use the renderer's
                    // textures, such as texId.
                    eglCore = new EglCore(EGL14.eglGetCurrentContext(), EglCore.FLAG_RECORDABLE);
                }
                // If the encoder has no input surface yet, encoderSurface stays null. The frame is
                // then drawn to the current surface, and creation is retried on the next frame.
                if (videoEncoder.getInputSurface() != null) {
                    encoderSurface = new SurfaceRenderer(eglCore, videoEncoder.getInputSurface(), false);
                }
            } catch (Exception ignored) {
            }
        }
        if (encoderSurface != null) {
            // Starts drawing on the encoder surface. RhythmRenderer makes its own screen surface
            // current again after this method returns.
            encoderSurface.beginFrame();
        }
        // Uses the size passed in, which the renderer takes from its onSurfaceChanged.
        GLES20.glViewport(0, 0, width, height);
        if (!filter.isInitialized()) {
            filter.init();
        }
        // Draws texId with the given renderer into whichever surface is current.
        glRenderer.renderPass(texId);
        if (encoderSurface != null) {
            encoderSurface.endFrame();
        }
        if (videoEncoder != null) {
            // Signalled even when encoderSurface was not ready and the frame went to the current
            // surface instead.
            videoEncoder.notifyFrameAvailable();
        }
    }

    /**
     * Polled through VideoRecordController.isEncodeComplete, which skips rendering while recording
     * until this becomes true. It is false from each prepareAndStart until the VideoEncoder
     * reports ready.
     */
    public boolean isVideoDone() {
        return encodeDone;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Short form used by the controller: no annex-b output and no Context for the audio encoder.
     * The controller passes its startMillis as startOffset.
     */
    public void start(File outputFile, int width, int height, String musicPath, int startOffset) {
        // 不传入 context
        prepareAndStart(outputFile, width, height, musicPath, false, null, startOffset);
    }

    public void prepareAndStart(File outputFile, int width, int height, String music, boolean annexb, Context context, int startOffset) {
        // A second call while recording is ignored, so a session runs only one recording at a
        // time.
        if (recording) return;
        encodeDone = false;
        try {
            // MEDIA_PUSH creates only a bare MediaOutput and builds no encoders here.
            if (mode == RecordMode.MEDIA_PUSH) {
                output = new MediaOutput();
            } else if (mode == RecordMode.MEDIA_RECORD) {
                output = new MediaRecordOutput(outputFile.getAbsolutePath());
                if (music != null) {
                    videoEncoder = new VideoEncoder(output, encodeListener, width, height, mode);
                    // 传入音频文件路径编码音频
                    audioEncoder = new AudioEncoder(output, encodeListener, mode, music, annexb, context, startOffset);
                    // 设置观察者监听音频编码完成，执行保存合成视频
                    audioEncoder.setListener(new AudioEncoder.AudioEncoderListener() {
                        @Override
                        public void onEncodeStarted() {

                        }

                        @Override
                        public void onEncodeComplete(boolean videoOnly) {
                            // Posted to the main looper so stop and the callback run there, not in
                            // the encoder callback.
                            mainHandler.post(() -> notifyFinished());
                        }

                        @Override
                        public void onEncodeStopped() {

                        }

                        private void notifyFinished() {
                            // The session is stopped before onFinished, so the controller's save
                            // step runs after output.stop.
                            stop(true);
                            if (callback != null) {
                                callback.onFinished();
                            }
                        }
                    });
                } else {
                    // 录制不带音乐
                    audioEncoder = new AudioEncoder(output, encodeListener, mode);
                    // videoEncoder 在 audioEncoder 后创建
                    videoEncoder = new VideoEncoder(output, encodeListener, width, height, mode);
                }

            }
            // recording is set only after prepare and start both succeed. On IOException it stays
            // false, and a later call can try again.
            output.prepare();
            output.start();
            recording = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean stop(boolean isMerge) {
        // Returns true when nothing was recording; otherwise, in MEDIA_RECORD mode, returns the
        // result of output.stop.
        boolean result = true;
        if (recording) {
            recording = false;
            if (output != null && mode == RecordMode.MEDIA_RECORD) {
                result = output.stop(isMerge);
                if (result) {
                    output = null;
                }
            }
            // EGL resources are freed whether or not output.stop succeeded; drawFrame rebuilds
            // them lazily for the next recording.
            release();
        }
        return result;
    }

    public interface RecordCallback {
        void onFinished();
    }

}
