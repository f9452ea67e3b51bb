/*
 * Checks ShareActivity's share buttons. setUp writes a 3-byte video at the device-style Movies
 * path and opens the activity with that path and the rhythm flag. Each test clicks one button and
 * reads either the started intent or the latest toast from Robolectric's shadows.
 */
package com.prirara.video.music.beat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import com.prirara.video.music.beat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private ShareActivity activity;

    @Before
    public void setUp() throws Exception {
        // A saved take where VideoRecordController puts it on a device (the host keeps its public
        // Movies folder outside its external storage, so the device's layout is built here).
        File video = new File(Environment.getExternalStorageDirectory(), "Movies/Music Beat/Video_1.mp4");
        video.getParentFile().mkdirs();
        // Only the file's location matters to these checks, so three bytes of content are enough.
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        activity = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("uri", video.getPath()).putExtra("rhythm", true)).setup().get();
    }

    @Test
    public void shareSendsTheVideoToTheInstalledApp() {
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        // Registering the package with the shadow package manager makes that app count as
        // installed.
        shadowOf(activity.getPackageManager()).installPackage(youtube);
        activity.findViewById(R.id.youtube).performClick();
        // The send goes through startActivityForResult, so it is read from that queue.
        Intent sent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("video/mp4", sent.getType());
        assertEquals("com.google.android.youtube", sent.getPackage());
        // The file provider maps the Movies folder to the movies segment, and the space in Music
        // Beat is percent-encoded as %20.
        assertEquals(Uri.parse("content://com.prirara.video.music.beat.fileprovider/movies/Music%20Beat/Video_1.mp4"),
                sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(activity.getString(R.string.share_text), sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareToAnAppNotInstalledToastsAndSendsNothing() {
        activity.findViewById(R.id.instagram).performClick();
        assertEquals("app not install", ShadowToast.getTextOfLatestToast());
        // Nothing is installed in this test, so the button's target package is missing and no
        // activity starts.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
