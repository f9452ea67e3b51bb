/*
 * Tests two helpers. TimeFormat.formatDuration is checked on millisecond values.
 * FileLoader.copyFromAssets is checked by comparing its copy byte for byte with the asset and by
 * reading its listener calls once the main looper has run.
 */
package com.prirara.video.music.beat.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void formatDurationSplitsMinutesSecondsAndTenths() {
        // 125300 ms is 2 min, 5 s and 300 ms, shown as "2:5.3": seconds are not zero-padded and
        // only tenths are kept.
        assertEquals("2:5.3", TimeFormat.formatDuration(125300));
        // 99 ms is under one tenth, so it is dropped, not rounded up.
        assertEquals("0:0.0", TimeFormat.formatDuration(99));
    }

    @Test
    public void copyFromAssetsWritesTheAssetAndReportsOnTheMainThread() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File out = new File(context.getCacheDir(), "copy.mp3");
        // One-element arrays let the anonymous listener store values that the test reads
        // afterwards.
        final int[] progress = {0, 0};
        final boolean[] complete = {false};
        new FileLoader().copyFromAssets(context, "music/happiness/Happiness.mp3", out.getPath(),
                new FileLoader.DownloadListener() {
                    @Override
                    public void onComplete() {
                        complete[0] = true;
                    }

                    @Override
                    public void onProgress(int sum, int total) {
                        progress[0] = sum;
                        progress[1] = total;
                    }
                });
        // Runs what was posted to the main looper, so the listener calls have happened before the
        // assertions.
        ShadowLooper.idleMainLooper();
        byte[] expected;
        try (InputStream in = context.getAssets().open("music/happiness/Happiness.mp3")) {
            expected = in.readAllBytes();
        }
        assertArrayEquals(expected, Files.readAllBytes(out.toPath()));
        assertTrue(complete[0]);
        // The last progress report's running sum equals the full asset length.
        assertEquals(expected.length, progress[0]);
    }
}
