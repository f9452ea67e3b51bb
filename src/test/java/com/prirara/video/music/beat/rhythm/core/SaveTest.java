package com.prirara.video.music.beat.rhythm.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.audiofx.Visualizer;
import android.os.Environment;
import android.os.Looper;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.video.music.beat.bean.RhythmBean;
import com.prirara.video.music.beat.rhythm.view.SaveLoadingView;
import com.zenrarel.libmusicbeat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import pl.droidsonroids.gif.GifDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

/**
 * A save as RhythmActivity runs it: preview playback, then startRecording; the renderer draws the
 * frames that the GL thread would, and the host's codecs stand in for the device's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SaveTest.ShadowVisualizerRange.class)
public class SaveTest {
    /**
     * The host's Visualizer has no capture limits; these are a device's.
     */
    @Implements(Visualizer.class)
    public static class ShadowVisualizerRange extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            return new int[]{128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            return 20000;
        }
    }

    private final byte[] audio = new byte[400];
    private Activity activity;
    private RhythmSurfaceView surfaceView;
    private VideoRecordController recorder;
    private String musicPath;
    private String savedPath;
    private File outputDir;

    @Before
    public void setUp() throws Exception {
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 720, 720))
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                        .build())
                .build());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (int i = 0; i < audio.length; i++) {
            audio[i] = (byte) i;
        }
        File music = new File(activity.getCacheDir(), "music.mp3");
        Files.write(music.toPath(), audio);
        musicPath = music.getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(musicPath), new ShadowMediaPlayer.MediaInfo(60000, 0));

        surfaceView = new RhythmSurfaceView(activity, null);
        activity.setContentView(surfaceView);
        // The host has no EGL10: the surface is marked ready as onSurfaceChanged would.
        surfaceView.start();
        recorder = new VideoRecordController(surfaceView, activity);
        recorder.setRecordListener(new VideoRecordController.RecordListener() {
            @Override
            public void onPlaybackStarted() {
            }

            @Override
            public void onPlaybackSync() {
            }

            @Override
            public void onProgressChanged(int progress) {
            }

            @Override
            public void onPlaybackStopped() {
            }

            @Override
            public void onVideoSaved(String outputPath) {
                savedPath = outputPath;
            }

            @Override
            public void onScaleChanged(float scale) {
            }
        });
        outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Music Beat");
        // The editor's preview of a one-second take, then Save.
        File photo = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        recorder.startPlayback(null, musicPath, 0, 1000, Collections.singletonList(new RhythmBean(photo.getPath())), 0, false);
    }

    /**
     * Save, with the music's audio track readable or not.
     */
    private void startSave(boolean audioReadable) {
        if (audioReadable) {
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(musicPath),
                    MediaFormat.createAudioFormat("audio/mpeg", 44100, 2), audio);
        }
        recorder.startRecording();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Runs the GL thread's frames and the main looper until the saved file is reported or time is up.
     */
    private void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (savedPath == null && System.currentTimeMillis() < end) {
            surfaceView.getRhythmRender().onDrawFrame(null);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void saveWritesTheTakeToMoviesAndReportsIt() throws Exception {
        startSave(true);
        runFor(10000);
        assertNotNull(savedPath);
        File saved = new File(savedPath);
        assertEquals(outputDir, saved.getParentFile());
        assertTrue(saved.getName().matches("Video_\\d+\\.mp4"));
        // The host's codecs pass the bytes through, so the file holds the re-encoded music.
        assertArrayEquals(audio, Files.readAllBytes(saved.toPath()));
        assertFalse(new File(activity.getExternalCacheDir(), saved.getName().replace(".mp4", ".tmp")).exists());
    }

    @Test
    public void saveWithoutReadableAudioStillEnds() throws Exception {
        startSave(false);
        runFor(10000);
        assertNotNull(savedPath);
        assertTrue(new File(savedPath).exists());
    }

    @Test
    public void overlayShowsProgressUntilDismissed() {
        SaveLoadingView overlay = new SaveLoadingView();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        overlay.show(activity, decor);
        assertTrue(overlay.isShowing());
        ImageView gif = decor.findViewById(R.id.save_loading_gif);
        assertTrue(gif.getDrawable() instanceof GifDrawable);
        overlay.setProgress(0.5f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.50 %", ((TextView) decor.findViewById(R.id.save_progress)).getText().toString());
        overlay.dismiss();
        assertFalse(overlay.isShowing());
        assertNull(decor.findViewById(R.id.save_progress));
    }

    @Test
    public void cancelledSaveLeavesNoVideo() throws Exception {
        startSave(true);
        runFor(200);
        // What RhythmActivity does on back or pause while the save overlay shows.
        recorder.stopPlayback();
        recorder.stopRecording(true);
        runFor(1500);
        assertNull(savedPath);
        File[] files = outputDir.listFiles();
        assertTrue(files == null || files.length == 0);
    }
}
