/*
 * Ties audio playback to the rhythm view and a RecordSession. AudioPlayer callbacks drive
 * rendering (onProgress requests frames, onVolume sets scale and speed) and end playback or
 * recording (onComplete). startPlayback stores the music, particles, beats and time range, and a
 * later startRecording reuses them, so playback must have been started first. Recording writes to
 * a .tmp file in the external cache. When the session calls onFinished, saveRecording moves the
 * file into the app's folder under the public Movies directory and reports the path to the
 * RecordListener. While recording, progress updates render nothing until the session's video
 * encoder is ready.
 */
package com.prirara.video.music.beat.rhythm.core;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.zenrarel.libmusicbeat.R;
import com.prirara.video.music.beat.bean.Particle;
import com.prirara.video.music.beat.bean.RhythmBean;

import java.io.File;
import java.util.List;

/**
 * 音频播放和录制控制器
 * 管理音频播放、渲染类型切换和录制功能
 */
public class VideoRecordController implements AudioPlayer.PlaybackCallback, RecordSession.RecordCallback {
    /**
     * Bound to the looper of the thread that constructs the controller, which must have one.
     * onComplete posts stopPlayback through it.
     */
    private final Handler handler = new Handler();
    private AudioPlayer player;
    /**
     * Kept within 0–4 by setRenderType.
     */
    private int renderType = 2; // 默认渲染类型
    private RhythmSurfaceView surfaceView;

    // 录制相关
    private RecordSession recordSession;
    private RecordListener listener;
    /**
     * Set by beginRecording and cleared by stopRecording(true). saveRecording acts only on a path
     * ending in tmp.
     */
    private String tempPath; // 临时录制文件路径
    private String outputDir; // 输出目录
    private String fileName; // 输出文件名（不含扩展名）
    private Context context;
    private RhythmRenderer renderer;

    private String musicPath;
    private Particle particle;
    private List<RhythmBean> rhythmBeats;
    private int startMillis;
    private int endMillis;
    private int startOffset; //音乐播放偏移

    public static int maxDuration = 25 * 1000; //最大播放时长（毫秒）
    /**
     * Read by RhythmRenderer.updateBeatBitmap to pick the beat bitmap, so changing it changes how
     * long each image stays on screen.
     */
    public static int segmentDuration = 3 * 1000; //分段时长（每段毫秒）

    public VideoRecordController(RhythmSurfaceView rhythmSurfaceView, Context context) {
        this.context = context;
        try {
            // 获取公共视频目录
            File publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            // 创建输出目录
            outputDir = publicDir.getAbsolutePath() + File.separator
                    + context.getResources().getString(R.string.app_name);
            File outputDirFile = new File(outputDir);
            if (!outputDirFile.exists()) {
                // A directory that cannot be created does not stop playback or recording; the take
                // then stays where it was recorded (see saveRecording).
                outputDirFile.mkdirs();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rhythmSurfaceView != null) {
            this.surfaceView = rhythmSurfaceView;
            // Without a view, renderer stays null and startRecording does nothing.
            renderer = rhythmSurfaceView.getRhythmRenderer();
        }
        player = new AudioPlayer();
        recordSession = new RecordSession(this);
    }



    // ==================== 录制功能 ====================

    /**
     * 保存录制
     */
    private void saveRecording() {
        // Returns without saving when stopRecording(true) has cleared tempPath, so a discarded
        // take is left in the cache.
        if (TextUtils.isEmpty(tempPath) || TextUtils.isEmpty(fileName)) {
            return;
        }
        if (!tempPath.endsWith("tmp")) {
            return;
        }

        try {
            // 将临时文件重命名为目标文件
            File tempFile = new File(tempPath);
            if (tempFile.exists()) {
                // For example, Video_<millis>.tmp in the cache becomes Video_<millis>.mp4 in the
                // app's Movies folder.
                File outputFile = new File(outputDir + File.separator + fileName + ".mp4");
                // If the move fails, onVideoSaved gets the temporary path, where the take still is.
                String savedPath = tempFile.renameTo(outputFile) ? outputFile.getPath() : tempPath;

                // Playback stops before the listener hears of the saved file.
                stopPlayback();
                if (listener != null) {
                    listener.onVideoSaved(savedPath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始录制
     */
    private void beginRecording() {
        renderer.setRecordSession(recordSession);
        renderer.setRecording(true);

        // 生成临时文件名
        fileName = "Video_" + System.currentTimeMillis();
        // The session gets the view size as the video size and startMillis as the audio offset.
        // Playback then restarts with the stored settings and a zero offset.
        tempPath = context.getExternalCacheDir() + File.separator + fileName + ".tmp";

        // 启动录制会话
        recordSession.start(
                new File(tempPath),
                surfaceView.getWidth(),
                surfaceView.getHeight(), musicPath, startMillis);

        // 启动播放音频（用于录制）
        startPlayback(particle, musicPath, startMillis, endMillis, rhythmBeats, 0, true);
    }

    @Override
    public void onFftData(byte[] fftData) {

    }

    @Override
    public void onVolume(float volume) {
        // Volumes below 0.1 count as silence. From 0.35 the speed jumps from 1 to 8 and rhythm
        // mode turns on: 0.05 gives scale 0 and speed 1, while 0.4 gives scale 0.4 and speed 8.
        if (volume < 0.1) {
            volume = 0;
        }

        float rhythmSpeed = 1f;
        if (volume >= 0.35f) {
            rhythmSpeed = 8f;
        }

        surfaceView.setScale(volume);
        surfaceView.setSpeed(rhythmSpeed);
        surfaceView.setRhythm(rhythmSpeed == 8);
        if (listener != null) {
            listener.onScaleChanged(volume);
        }
    }

    @Override
    public void onComplete() {
        // At the end of the track a recording is stopped and kept (discard false). The file is
        // saved later, when the session calls onFinished.
        if (recordSession != null && recordSession.isRecording()) {
            stopRecording(false);
        } else {
            handler.post(this::stopPlayback);
        }
    }

    @Override
    public void onFinished() {
        // saveRecording runs on the view's thread after the session has stopped.
        surfaceView.post(() -> {
            saveRecording();
        });
    }


    @Override
    public void onProgress(int currentPosition) {
        // Nothing renders until both the view and the player report started.
        if (surfaceView == null || !surfaceView.isStarted()
                || player == null || !player.isStarted()) {
            return;
        }

        // 等待编码完成
        if (!isEncodeComplete()) {
            return;
        }
        // The renderer draws only on request, so this requestRender is what produces each frame,
        // on screen and for the encoder.
        surfaceView.setPlayTime(currentPosition);
        surfaceView.requestRender();
        if (listener != null) {
            listener.onProgressChanged(currentPosition);
            listener.onPlaybackSync();
        }
    }

    /**
     * 检查编码是否完成
     *
     * @return true if encoding is complete or not recording
     */
    public boolean isEncodeComplete() {
        if (recordSession != null && recordSession.isRecording()) {
            return recordSession.isVideoDone();
        }
        return true;
    }

    // ==================== 公开接口方法 ====================

    /**
     * 开始播放音频
     */
    public void startPlayback(Particle particle, String musicPath, int startMillis, int endMillis,
                              List<RhythmBean> beats, int offsetMillis, boolean isRecord) {
        try {
            // Any current playback is released first. The arguments are stored so that
            // beginRecording can replay them.
            stopPlayback();
            this.musicPath = musicPath;
            this.particle = particle;
            rhythmBeats = beats;
            this.startMillis = startMillis;
            this.endMillis = endMillis;
            startOffset = offsetMillis;
            if (surfaceView != null) {
                surfaceView.setBitmaps(beats);
                surfaceView.setParticles(particle);
            }
            if (player != null) {
                // The player calls back into this controller for progress, volume and completion.
                player.play(musicPath, context, this, startMillis, this.endMillis, offsetMillis);
            }
            if (listener != null) {
                listener.onPlaybackStarted();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前播放位置（毫秒）
     */
    public int getCurrentPosition() {
        return player != null ? player.getPosition() : 0;
    }

    /**
     * 获取当前渲染类型
     */
    public int getRenderType() {
        return renderType;
    }

    /**
     * 检查是否正在播放
     */
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * 停止音频播放
     */
    public void stopPlayback() {
        try {
            if (player != null) {
                // The release and the listener call sit in separate try blocks, so a failing
                // release still notifies the listener.
                player.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 通知监听器播放已停止
        try {
            if (listener != null) {
                listener.onPlaybackStopped();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void setRenderType(int type) {
        // Clamped: -1 becomes 0 and 7 becomes 4. If the view throws on the type, both the field
        // and the view fall back to 2.
        if (type < 0) {
            type = 0;
        }
        if (type > 4) {
            type = 4;
        }
        try {
            renderType = type;
            if (surfaceView != null) {
                surfaceView.setType(type);
            }
        } catch (Exception e) {
            renderType = 2;
            if (surfaceView != null) {
                surfaceView.setType(2);
            }
        }
    }

    /**
     * 设置录制监听器
     */
    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * 启动录制
     */
    public void startRecording() {
        // Needs a view-backed controller. Recording begins 100 ms after playback is stopped, on a
        // Handler of the calling thread's looper.
        if (renderer == null || recordSession == null) {
            return;
        }
        stopPlayback();
        new Handler().postDelayed(() -> {
            beginRecording();
        }, 100);
    }

    /**
     * 停止录制
     */
    public void stopRecording(boolean discard) {
        if (discard) {
            // Clearing tempPath makes saveRecording skip the move, so a discarded take stays in
            // the cache.
            tempPath = null;
        }

        if (renderer != null) {
            renderer.setRecording(false);
        }

        if (recordSession != null) {
            // discard is passed on as stop's isMerge argument.
            recordSession.stop(discard);
        }
    }

    public void seekTo(int position) {
        if (player != null) {
            player.setDuration(position);
        }
    }

    /**
     * 录制和播放监听接口
     */
    public interface RecordListener {
        /**
         * 播放开始回调
         */
        void onPlaybackStarted();

        /**
         * 播放与可见渲染同步后（调用完 requestRender）触发
         */
        void onPlaybackSync();

        /**
         * 播放进度变化回调
         *
         * @param progress 当前播放进度
         */
        void onProgressChanged(int progress);

        /**
         * 播放停止回调
         */
        void onPlaybackStopped();

        /**
         * 视频保存完成回调
         *
         * @param outputPath 输出文件路径
         */
        void onVideoSaved(String outputPath);

        /**
         * Receives the volume after the 0.1 cutoff applied in onVolume.
         */
        void onScaleChanged(float scale);
    }
}
