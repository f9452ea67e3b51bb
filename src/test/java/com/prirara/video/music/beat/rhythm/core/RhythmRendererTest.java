/*
 * Exercises the rhythm renderer on the host the way the GL thread calls it. A RhythmSurfaceView
 * supplies the renderer, and onSurfaceCreated plus view.start put it into a drawing state. Each
 * test then feeds particles or audio, calls onDrawFrame and inspects private state through the
 * reflective field helper. The class-wide shadow gives the Visualizer a device's capture size
 * range and rate, and one test swaps in a GLES20 shadow that records deleted texture ids. Other
 * tests drive the blur MultiPassRenderer on its own, and the VideoRecordController's playback,
 * where fake FFT captures decide the reported scale and the particle speed.
 */
package com.prirara.video.music.beat.rhythm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.audiofx.Visualizer;
import android.opengl.GLES20;
import android.os.Environment;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirara.video.music.beat.bean.Components;
import com.prirara.video.music.beat.bean.Particle;
import com.prirara.video.music.beat.bean.ParticleGroup;
import com.prirara.video.music.beat.rhythm.base.BitmapRenderer;
import com.prirara.video.music.beat.rhythm.base.MultiPassRenderer;
import com.prirara.video.music.beat.utils.AssetReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The renderer as the GL thread drives it (GL itself is a no-op on this host), fed by the
 * audio analysis as in playback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RhythmRendererTest.ShadowVisualizerRange.class)
public class RhythmRendererTest {
    /**
     * The host's Visualizer has no capture limits; these are a device's.
     */
    @Implements(Visualizer.class)
    public static class ShadowVisualizerRange extends ShadowVisualizer {
        /**
         * Returns the minimum and maximum capture size; the 1024 upper bound equals the length of
         * the fft array that fftVolumeDecidesBeatAndSpeed copies from.
         */
        @Implementation
        protected static int[] getCaptureSizeRange() {
            return new int[]{128, 1024};
        }

        /**
         * Visualizer reports its capture rate in milliHertz, so 20000 is 20 captures a second.
         */
        @Implementation
        protected static int getMaxCaptureRate() {
            return 20000;
        }
    }

    /**
     * Keeps the texture ids that are deleted.
     */
    @Implements(GLES20.class)
    public static class ShadowDeletedTextures extends ShadowGLES20 {
        /**
         * Static so the static shadow method can append to it; it outlives a single test, so a
         * test clears it right before the action it checks.
         */
        static final List<Integer> deleted = new ArrayList<>();

        /**
         * Records the n ids starting at offset instead of deleting anything; for example, n 2 and
         * offset 1 over {5, 7, 9} add 7 and 9.
         */
        @Implementation
        protected static void glDeleteTextures(int n, int[] textures, int offset) {
            for (int i = 0; i < n; i++) {
                deleted.add(textures[offset + i]);
            }
        }
    }

    private Activity activity;
    private RhythmSurfaceView view;
    private RhythmRenderer renderer;
    private Particle particle;
    private List<ParticleGroup> groups;
    private List<Components> components;

    /**
     * Searches the runtime class and then each superclass for the named field. The
     * NoSuchFieldException is rethrown only after Object, which has no superclass, has been
     * searched, so a wrong name fails the test rather than looping.
     */
    private static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new RhythmSurfaceView(activity, null);
        renderer = view.getRhythmRenderer();
        // Called with nulls as the GL thread would call it first, before any frame is drawn; GL
        // calls do nothing on this host.
        renderer.onSurfaceCreated(null, null);
        // The host has no EGL10 for onSurfaceChanged: the surface is marked ready as it would.
        view.start();
        // what the editor plays: the p7 particle of particle.json with the HeatOne drawer of cps.json
        groups = new Gson().fromJson(AssetReader.readAssetAsString("particle.json", activity),
                new TypeToken<ArrayList<ParticleGroup>>() {
                }.getType());
        components = new Gson().fromJson(AssetReader.readAssetAsString("cps.json", activity),
                new TypeToken<ArrayList<Components>>() {
                }.getType());
        // replace puts the chosen drawer component into the particle and gives back the Particle
        // that the tests play.
        particle = groups.get(0).getComponent().get(6).replace(components.get(21));
    }

    @Test
    public void framesRunThroughTheParticleAndItsDrawers() throws Exception {
        // Five frames give the particle time to report positions and the renderer time to build
        // its drawers.
        view.setParticles(particle);
        view.setScale(1f);
        for (int i = 0; i < 5; i++) {
            renderer.onDrawFrame(null);
        }
        // p7 reported its particles' positions, and the drawer took the frame's volume
        assertFalse(((List<?>) field(renderer, "levels")).isEmpty());
        // levels and drawers are private renderer fields read by name, so renaming them there
        // breaks these tests.
        List<?> drawers = (List<?>) field(renderer, "drawers");
        assertEquals("HeatOneEffect", drawers.get(0).getClass().getSimpleName());
        // A delta of 0 means the drawer's pulse must be exactly 1 after these frames.
        assertEquals(1f, (float) field(drawers.get(0), "pulse"), 0f);
    }

    /**
     * Plays frames a little apart in time, so that the particles move as they do on screen.
     */
    private static void playFrames(RhythmRenderer renderer, int frames) throws Exception {
        for (int i = 0; i < frames; i++) {
            renderer.onDrawFrame(null);
            // Ten frames 20 ms apart span about 200 ms of wall-clock time, rather than the
            // near-zero span of back-to-back calls.
            Thread.sleep(20);
        }
    }

    @Test
    public void p8ParticlesFallIntoThePictureAndReachItsDrawer() throws Exception {
        // Component 7 is played as it stands, with no replace, so it keeps its own drawer.
        view.setParticles(groups.get(0).getComponent().get(7));
        playFrames(renderer, 10);
        List<?> levels = (List<?>) field(renderer, "levels");
        assertFalse(levels.isEmpty());
        // each particle left its start line at the top edge (y 1, reported 0.01 lower) downwards
        for (int i = 1; i < levels.size(); i += 3) {
            float y = (float) levels.get(i);
            assertTrue("y " + y, y < 0.99f && y > -1f);
        }
        assertEquals("HeartEffect", ((List<?>) field(renderer, "drawers")).get(0).getClass().getSimpleName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void positionDrawersPickedOverTheDefaultBeatPaintTheirLayer() throws Exception {
        // Only the components with these names are checked; each gets its own view and renderer,
        // so no drawer carries over from an earlier name.
        List<String> names = List.of("cloud", "ParticleLine", "heart", "music", "emoji", "ParticleLine2", "water");
        for (Components c : components) {
            if (!names.contains(c.getName())) continue;
            RhythmRenderer fresh = new RhythmSurfaceView(activity, null).getRhythmRenderer();
            fresh.onSurfaceCreated(null, null);
            // what the editor's Effect panel does over P1
            fresh.setParticles(groups.get(0).getComponent().get(0).replace(c));
            fresh.setScale(1f);
            playFrames(fresh, 25);
            // The painted layer is reached through two private fields: the renderer's frameLayer,
            // and that layer's provider.
            Bitmap layer = ((BitmapRenderer.BitmapProvider) field(field(fresh, "frameLayer"), "provider")).provideBitmap();
            int[] pixels = new int[layer.getWidth() * layer.getHeight()];
            layer.getPixels(pixels, 0, layer.getWidth(), 0, 0, layer.getWidth(), layer.getHeight());
            // p >>> 24 is the alpha byte, so any nonzero alpha means the drawer painted something
            // on the layer.
            assertTrue(c.getName() + " paints", Arrays.stream(pixels).anyMatch(p -> p >>> 24 != 0));
        }
    }

    @Test
    public void theChosenBackgroundIsWhatTheBlurPassesRead() throws Exception {
        // The blur renderer is set up in the order initialize, then onSizeChanged, then the two
        // bitmaps, then prepareInput.
        MultiPassRenderer blur = new MultiPassRenderer(activity);
        blur.initialize();
        blur.onSizeChanged(720, 1280);
        // the Edit panel's background, then the photo
        blur.setSourceBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        blur.setTextureBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        blur.prepareInput();
        // The first blur pass must read the background's texture, not the photo's.
        assertEquals(field(blur, "sourceTextureId"), field(field(blur, "firstBlurRenderer"), "inputTexture"));
    }

    @Test
    @Config(shadows = ShadowDeletedTextures.class)
    public void aBackgroundAfterThePhotoKeepsThePhotoTexture() throws Exception {
        // Only the bitmap setters run here, with no initialize and no size.
        MultiPassRenderer blur = new MultiPassRenderer(activity);
        // no background yet: the blur passes share the photo's texture
        blur.setTextureBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        int photo = (int) field(blur, "textureBitmapId");
        // Cleared after the photo upload, so only deletions caused by setting the background are
        // counted.
        ShadowDeletedTextures.deleted.clear();
        blur.setSourceBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertFalse(ShadowDeletedTextures.deleted.contains(photo));
    }

    @Test
    public void playsWhenTheMoviesFolderCannotBeMade() throws Exception {
        // a broken link where the app's folder would go: the folder cannot be made (the host runs
        // as root, so a folder without write permission would not stop it)
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // The link targets a path that does not exist, so making the folder through it fails.
        Files.createSymbolicLink(new File(movies, "Music Beat").toPath(), new File(movies, "gone").toPath());
        File music = new File(activity.getCacheDir(), "music.mp3");
        // 64 zero bytes are enough for a file; the media info then tells the shadow player it is a
        // 60 s track with no preparation delay.
        Files.write(music.toPath(), new byte[64]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoRecordController controller = new VideoRecordController(view, activity);
        controller.startPlayback(particle, music.getPath(), 0, 10000, null, 0, false);
        // Runs the work queued on the main looper, so playback has had its chance to start before
        // isPlaying is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.isPlaying());
        // Stopped so the player does not run on past the test.
        controller.stopPlayback();
    }

    @Test
    public void fftVolumeDecidesBeatAndSpeed() throws Exception {
        File music = new File(activity.getCacheDir(), "music.mp3");
        Files.write(music.toPath(), new byte[64]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoRecordController controller = new VideoRecordController(view, activity);
        // A one-element array lets the anonymous listener store the last scale that the controller
        // reports.
        float[] scale = new float[1];
        controller.setRecordListener(new VideoRecordController.RecordListener() {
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
            }

            @Override
            public void onScaleChanged(float s) {
                scale[0] = s;
            }
        });
        controller.startPlayback(particle, music.getPath(), 0, 10000, null, 0, false);
        // The Visualizer is reached through the controller's player field; its shadow lets the
        // test supply the FFT bytes.
        ShadowVisualizer visualizer = shadowOf((Visualizer) field(field(controller, "player"), "visualizer"));
        byte[] fft = new byte[1024];
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] bytes) {
                // Copies bytes.length entries, so the capture buffer must be no longer than the
                // 1024-byte fft array.
                System.arraycopy(fft, 0, bytes, 0, bytes.length);
                return Visualizer.SUCCESS;
            }
        });
        // The first effect's timeSpeed field shows how fast the particles move.
        Object effect = ((List<?>) field(renderer, "effects")).get(0);

        // bin 2 at |(6, 8)| = 10 of 128 is below the 0.1 floor: silence, slow particles
        fft[4] = 6;
        fft[5] = 8;
        // Each capture is followed by one frame, and scale and timeSpeed are checked after that
        // frame.
        visualizer.triggerDataCapture();
        renderer.onDrawFrame(null);
        // Silence reports a scale of 0 and leaves timeSpeed at its resting value of 1.
        assertEquals(0f, scale[0], 0f);
        assertEquals(1f, (float) field(effect, "timeSpeed"), 0f);

        // |(60, 80)| = 100 of 128: a beat, the particles burst at speed 8, falling back to 1 within 175 ms
        fft[4] = 60;
        fft[5] = 80;
        visualizer.triggerDataCapture();
        renderer.onDrawFrame(null);
        // The magnitude is sqrt(60² + 80²) = 100, and 100 / 128 = 0.78125.
        assertEquals(100 / 128f, scale[0], 1e-6f);
        // Only "above 1" is checked, because the burst may already be falling back by the time it
        // is read.
        assertTrue((float) field(effect, "timeSpeed") > 1f);
        controller.stopPlayback();
    }
}
