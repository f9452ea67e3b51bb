/*
 * Robolectric tests of the app shell. They cover the settings screen's four buttons, the
 * remote-config defaults written into AppPrefs, the Firebase heartbeat's once-a-day codes, the
 * splash leading to MainActivity while the music catalogue loads from TestMusicServer, the create
 * button's permission gate, and the double-back exit. Each test builds its own activities. The
 * launch test drives the main looper through TestMusicServer.await.
 */
package com.prirara.video.music.beat.activity;

import static org.junit.Assert.assertArrayEquals;
import static com.prirara.video.music.beat.TestMusicServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatInfo;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;
import com.prirara.video.music.beat.R;
import com.prirara.video.music.beat.TestMusicServer;
import com.prirara.video.music.beat.helper.AppPrefs;
import com.prirara.video.music.beat.policy.PolicyInfo;
import com.prirara.video.music.beat.rate.RateManager;
import com.prirara.video.music.beat.slidephoto.SlidePhotoActivity;
import com.prirara.video.music.beat.store.music.MusicDataWrapper;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

    /**
     * Each button starts a chooser, and chosen takes it off the started-activity queue, so the
     * checks must follow the click order.
     */
    @Test
    public void settingsButtonsSendTheirIntents() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);

        activity.findViewById(R.id.share_button).performClick();
        Intent share = chosen(activity, "Share with");
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text has to carry the app's package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));

        activity.findViewById(R.id.privacy_button).performClick();
        Intent privacy = chosen(activity, "Open with");
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Uri.parse(PolicyInfo.getPrivacyPolicyUrl()), privacy.getData());

        activity.findViewById(R.id.contact_button).performClick();
        Intent mail = chosen(activity, "Contact us!");
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertArrayEquals(PolicyInfo.getEmails(), mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Takes the next started activity, checks that it is a chooser with this title, and returns
     * the intent wrapped inside it.
     */
    private static Intent chosen(Activity activity, String title) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void remoteConfigDefaultsReachAppPrefs() {
        Context context = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.setupActivity(Activity.class);
        new RateManager(context).fetchRemoteConfig(activity);
        // Runs the callbacks posted by the fetch, so the prefs are written before they are read.
        ShadowLooper.idleMainLooper();
        SharedPreferences prefs = context.getSharedPreferences(AppPrefs.PREFS, Context.MODE_PRIVATE);
        // Both defaults are stored as strings: "{}" for the rate config and "1" for the daily
        // maximum.
        assertEquals("{}", prefs.getString(AppPrefs.KEY_RATE_CONFIG, null));
        assertEquals("1", prefs.getString(AppPrefs.KEY_RATE_MAX_TIMES_PER_DAY, null));
    }

    @Test
    public void heartbeatIsDueOncePerDayForEachSdkAndGlobally() {
        Context context = RuntimeEnvironment.getApplication();
        // The runtime knows only the Context and the default heartbeat component, and
        // Runnable::run makes its executor run work inline.
        ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.emptyList(),
                Component.of(context, Context.class), DefaultHeartBeatInfo.component());
        HeartBeatInfo heartbeat = runtime.get(HeartBeatInfo.class);
        // The heartbeat keeps a last-sent time per key in this prefs file; the test ages those
        // times by hand.
        SharedPreferences stored = context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
        // One millisecond past a full day ago, so a stored time counts as more than 24 hours old.
        long dayAgo = System.currentTimeMillis() - 24L * 60 * 60 * 1000 - 1;

        // A fresh key is due both per SDK and globally; asked again at once, it is due for
        // neither.
        assertEquals(HeartBeatInfo.HeartBeat.COMBINED, heartbeat.getHeartBeatCode("fire-app"));
        assertEquals(HeartBeatInfo.HeartBeat.NONE, heartbeat.getHeartBeatCode("fire-app"));
        stored.edit().putLong("fire-app", dayAgo).commit();
        // With only the SDK's time aged, only the SDK heartbeat is due.
        assertEquals(HeartBeatInfo.HeartBeat.SDK, heartbeat.getHeartBeatCode("fire-app"));
        stored.edit().putLong("fire-global", dayAgo).commit();
        // After aging the global time, GLOBAL alone is expected, so the call just before must have
        // renewed fire-app's time.
        assertEquals(HeartBeatInfo.HeartBeat.GLOBAL, heartbeat.getHeartBeatCode("fire-app"));
    }

    @Test
    public void launchShowsTheSplashFetchesTheCatalogueAndOpensMainAfterTwoSeconds() throws Exception {
        TestMusicServer.start();
        // Empties the shared catalogue so that the last await proves this launch filled it again.
        MusicDataWrapper.getInstance().getMusicList().clear();
        // A splash left before its two seconds (back) opens nothing.
        Robolectric.buildActivity(LauncherActivity.class).setup().pause().stop().destroy();
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Advances the looper 10 ms per step until the splash's two-second timer starts an
        // activity.
        await(() -> app.peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // The launcher finishes itself once it has opened the main screen.
        assertTrue(launcher.isFinishing());
        // Another half second, with the looper run, must start nothing, neither a second timer
        // from this launcher nor one from the splash destroyed early.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertNull(app.getNextStartedActivity());
        // The catalogue fetched from the test server ends up in MusicDataWrapper's list.
        await(() -> !MusicDataWrapper.getInstance().getMusicList().isEmpty());
    }

    @Test
    public void createOpensThePickerWithTheEditorNextOnlyWhenAllPermissionsAreGranted() {
        MainActivity denied = Robolectric.setupActivity(MainActivity.class);
        denied.findViewById(R.id.action_create).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(denied).getLastRequestedPermission();
        // Create asks for three permissions in one request.
        assertEquals(3, request.requestedPermissions.length);
        // Drops the queued dialog, so the next check sees only what the app itself starts.
        shadowOf(denied).getNextStartedActivity(); // the system's permission dialog
        // One denial among the three grants is enough to start nothing.
        denied.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(denied).getNextStartedActivity());

        // With every permission granted beforehand, a new MainActivity opens the picker at once,
        // carrying the editor's intent in its "next" extra.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        MainActivity granted = Robolectric.setupActivity(MainActivity.class);
        granted.findViewById(R.id.action_create).performClick();
        // Runs any work posted by the click before the started activity is read.
        ShadowLooper.idleMainLooper();
        Intent picker = shadowOf(granted).getNextStartedActivity();
        assertEquals(SlidePhotoActivity.class.getName(), picker.getComponent().getClassName());
        Intent next = picker.getParcelableExtra("next");
        assertEquals(RhythmActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backShowsTheToastThenExitsOnASecondPressWithinTwoSeconds() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        String exitHint = activity.getString(R.string.back_press_exit);
        // The first press only shows the exit hint.
        activity.onBackPressed();
        assertTrue(ShadowToast.showedToast(exitHint));
        assertFalse(activity.isFinishing());

        ShadowToast.reset();
        // Waiting past two seconds makes the next press count as a first press again: toast, no
        // exit.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertTrue(ShadowToast.showedToast(exitHint));
        assertFalse(activity.isFinishing());

        // A second press within two seconds finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
