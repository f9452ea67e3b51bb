/*
 * Checks every named particle drawer and the FFT bar view with native graphics. Each drawer is
 * made by ParticleFactory.createEffect and drawn five times at volume 0. A new instance is then
 * drawn five times at volume 1, using the same position list. Both final frames must have painted
 * pixels, and they must differ. The FFT view is laid out, fed one bin, and sampled inside and
 * above where its bar should be.
 */
package com.prirara.video.music.beat.rhythm.effect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.prirara.video.music.beat.rhythm.VisualizerFFTView;
import com.prirara.video.music.beat.rhythm.core.ParticleFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawerTest {
    /**
     * Names passed to ParticleFactory.createEffect; a drawer whose name is not in this list is not
     * checked.
     */
    private static final String[] NAMES = {"BirthdayCake", "BirthdayLight", "BirthdayParty", "Dolphin", "Elephant",
            "GradientFrame", "HeartFive", "HeartFour", "HeartTwo", "JumpLine", "JumpRect", "Lamp", "LoveWords",
            "NightCar", "Radio", "Yeah", "cloud", "ParticleLine", "heart", "music", "emoji", "HeatOne",
            "ParticleLine2", "MusicWave", "water"};

    /**
     * Draws several frames in a row, as the renderer does, each on a fresh transparent bitmap, and
     * returns the last one's pixels.
     */
    private static int[] drawFrames(ParticleDrawer drawer, float volume, Context context, List<Float> levels) {
        Bitmap bitmap = null;
        for (int frame = 0; frame < 5; frame++) {
            // A new transparent bitmap each frame means the result holds one frame's drawing,
            // while the drawer keeps its own state across the five calls.
            bitmap = Bitmap.createBitmap(180, 320, Bitmap.Config.ARGB_8888);
            drawer.draw(new Canvas(bitmap), volume, context, levels);
        }
        int[] pixels = new int[180 * 320];
        bitmap.getPixels(pixels, 0, 180, 0, 0, 180, 320);
        return pixels;
    }

    private static boolean painted(int[] pixels) {
        for (int p : pixels) {
            // A nonzero alpha byte marks a painted pixel.
            if (p >>> 24 != 0) return true;
        }
        return false;
    }

    @Test
    public void eachDrawerPaintsAndFollowsTheVolume() {
        Context context = RuntimeEnvironment.getApplication();
        // p7 style triples: clip-space x, y and an ARGB colour
        List<Float> levels = new CopyOnWriteArrayList<>(Arrays.asList(
                -0.5f, 0.5f, (float) 0xFFFF0000, -0.4f, 0.45f, (float) 0xFF00FF00,
                0.5f, -0.5f, (float) 0xFF0000FF, 0f, 0f, (float) 0xFFFFFFFF));
        for (String name : NAMES) {
            // Separate instances for quiet and loud, so state built at one volume cannot carry
            // into the other.
            int[] quiet = drawFrames(ParticleFactory.createEffect(name), 0f, context, levels);
            int[] loud = drawFrames(ParticleFactory.createEffect(name), 1f, context, levels);
            assertTrue(name + " paints when quiet", painted(quiet));
            assertTrue(name + " paints when loud", painted(loud));
            assertFalse(name + " follows the volume", Arrays.equals(quiet, loud));
        }
    }

    @Test
    public void visualizerViewDrawsTheFftBar() {
        VisualizerFFTView view = new VisualizerFFTView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 960, 200);
        byte[] fft = new byte[128];
        // Only bin 2 is nonzero, with a value of 100.
        fft[2] = 100;
        view.updateVisualizer(fft);
        Bitmap bitmap = Bitmap.createBitmap(960, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // column 2 of 48 is centred at x 50; its bar rises 100 px from the bottom
        assertTrue(bitmap.getPixel(50, 150) >>> 24 != 0);
        assertFalse(bitmap.getPixel(50, 50) >>> 24 != 0);
    }
}
