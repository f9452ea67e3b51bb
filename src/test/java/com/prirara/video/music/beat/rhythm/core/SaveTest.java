/*
 * Drives the editor's Save flow end to end on the host. setUp registers a surface-input AVC
 * encoder, shortens the recording segment and stores one photo shown for a second as the rhythm.
 * It also registers the music file with the shadow player and opens RhythmActivity with its
 * surface marked ready. Each test taps Save through save, then runFor alternates renderer frames,
 * main-looper idling and real sleeps until a screen starts or time runs out. The tests check the
 * saved file's place and bytes, the progress overlay, or that cancelling leaves no video.
 */
package com.prirara.video.music.beat.rhythm.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.prirara.video.music.beat.R;
import com.prirara.video.music.beat.activity.RhythmActivity;
import com.prirara.video.music.beat.activity.ShareActivity;
import com.prirara.video.music.beat.bean.RhythmBean;
import com.prirara.video.music.beat.rhythm.view.SaveLoadingView;
import com.prirara.video.music.beat.rhythm2.RhythmStore;
import com.prirara.video.music.beat.store.music.MusicEntity;
import com.prirara.video.music.beat.store.music.MusicStoreManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Save in the editor: the renderer draws the frames that the GL thread would, and the host's
 * codecs, with a video encoder listed as a device lists one, stand in for the device's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RhythmRendererTest.ShadowVisualizerRange.class)
public class SaveTest {
    /**
     * Filled in setUp with each index cast to a byte and served as the audio track's samples. A
     * saved file equal to these bytes shows that the music reached the output.
     */
    private final byte[] audio = new byte[400];
    /**
     * The folder where saved videos are expected; one test replaces it with a plain file.
     */
    private final File outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Music Beat");
    private RhythmActivity activity;
    private String musicPath;

    @Before
    public void setUp() throws Exception {
        // Adds an encoder that takes surface input for video/avc at 720x720 to the shadow codec
        // list, as a device would list one.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 720, 720))
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface})
                        .build())
                .build());
        // Utils is given the application before the activity is built.
        Utils.init(RuntimeEnvironment.getApplication());
        // segmentDuration is static, so this value stays set for later tests in the same process.
        VideoRecordController.segmentDuration = 3000;
        // One photo shown for one second: a one-second take.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 64x48 PNG is enough; no test looks at its pixels.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RhythmBean bean = new RhythmBean(photo.getPath());
        bean.setDuration(1000);
        RhythmStore.getInstance().setRhythms(Collections.singletonList(bean));
        MusicEntity happiness = new MusicEntity();
        happiness.setName("Happiness");
        // The player is told the path the store gives for a track named Happiness lasts 28 s.
        musicPath = MusicStoreManager.getInstance().getMusicStore().getStorePath(happiness);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(musicPath), new ShadowMediaPlayer.MediaInfo(28000, 0));
        for (int i = 0; i < audio.length; i++) {
            audio[i] = (byte) i;
        }
        activity = Robolectric.buildActivity(RhythmActivity.class).setup().get();
        // The host has no EGL10: the surface is marked ready as onSurfaceChanged would.
        ((RhythmSurfaceView) activity.findViewById(R.id.surfaceView)).start();
        // Advances the looper 1.2 s, so tasks posted with delays up to that run before a test taps
        // Save.
        idle(1200);
    }

    private static void idle(long ms) {
        // idleFor moves the looper's clock forward and runs whatever falls due; idle(0) runs only
        // what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Taps Save, with the music's audio track readable by the extractor or not.
     */
    private void save(boolean audioReadable) {
        if (audioReadable) {
            // Without this track the extractor finds no audio in the music file.
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(musicPath),
                    MediaFormat.createAudioFormat("audio/mpeg", 44100, 2), audio);
        }
        activity.findViewById(R.id.save_view).performClick();
        idle(100);
    }

    /**
     * Runs the GL thread's frames, the player's clock and the main looper until the next screen
     * opens or time is up.
     */
    private Intent runFor(long millis) throws InterruptedException {
        RhythmRenderer renderer = ((RhythmSurfaceView) activity.findViewById(R.id.surfaceView)).getRhythmRenderer();
        long end = System.currentTimeMillis() + millis;
        // peekNextStartedActivity only looks, so the loop stops at the first started screen.
        // getNextStartedActivity then takes it, or returns null after a timeout.
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            renderer.onDrawFrame(null);
            idle(0);
            // A real sleep lets wall-clock time pass between frames.
            Thread.sleep(50);
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    private boolean overlayShowing() {
        // The overlay counts as showing while its progress text is attached under the decor view.
        return activity.getWindow().getDecorView().findViewById(R.id.save_progress) != null;
    }

    @Test
    public void saveWritesTheTakeToMoviesAndOpensShare() throws Exception {
        save(true);
        assertTrue(overlayShowing());
        Intent share = runFor(10000);
        assertNotNull(share);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The uri extra holds a plain file path, which is used here as one.
        File saved = new File(share.getStringExtra("uri"));
        assertEquals(outputDir, saved.getParentFile());
        assertTrue(saved.getName().matches("Video_\\d+\\.mp4"));
        // The host's codecs pass the bytes through, so the file holds the re-encoded music.
        assertArrayEquals(audio, Files.readAllBytes(saved.toPath()));
        assertFalse(overlayShowing());
    }

    @Test
    public void saveWithoutReadableAudioStillEnds() throws Exception {
        save(false);
        Intent share = runFor(10000);
        assertNotNull(share);
        assertTrue(new File(share.getStringExtra("uri")).exists());
    }

    @Test
    public void saveThatCannotReachTheFolderHandsOnTheTakeWhereItIs() throws Exception {
        // a file in place of the app's folder: the take cannot be moved there
        Files.delete(outputDir.toPath());
        Files.write(outputDir.toPath(), new byte[0]);
        save(true);
        Intent share = runFor(10000);
        assertNotNull(share);
        // The take still holds the music's bytes at whatever path the share screen is given.
        assertArrayEquals(audio, Files.readAllBytes(new File(share.getStringExtra("uri")).toPath()));
    }

    @Test
    public void backDuringSaveCancelsItAndLeavesNoVideo() throws Exception {
        save(true);
        // 200 ms of frames let the save get under way before back is tapped.
        runFor(200);
        activity.findViewById(R.id.rhythm_back_view).performClick();
        assertFalse(overlayShowing());
        // No share screen may start in the 1.5 s after cancelling.
        assertNull(runFor(1500));
        File[] files = outputDir.listFiles();
        // listFiles returns null when the folder does not exist, which also counts as no video.
        assertTrue(files == null || files.length == 0);
    }

    @Test
    public void overlayShowsProgressUntilDismissed() {
        // The overlay is shown straight on the decor view, with no save involved.
        SaveLoadingView overlay = new SaveLoadingView();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        overlay.show(activity, decor);
        assertTrue(overlay.isShowing());
        ImageView gif = decor.findViewById(R.id.save_loading_gif);
        assertTrue(gif.getDrawable() instanceof GifDrawable);
        overlay.setProgress(0.5f);
        // Runs what setProgress left on the main looper before the text is read.
        idle(0);
        // A progress of 0.5 shows as "0.50 %", with two decimals, not scaled to 50.
        assertEquals("0.50 %", ((TextView) decor.findViewById(R.id.save_progress)).getText().toString());
        overlay.dismiss();
        assertFalse(overlay.isShowing());
        assertNull(decor.findViewById(R.id.save_progress));
    }
}
