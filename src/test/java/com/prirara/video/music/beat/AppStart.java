package com.prirara.video.music.beat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command, not one of the tests (surefire leaves it out unless named):
 * runs the app on its host, Robolectric, the way a phone starts it. Starts the stand-in music
 * server, lets Robolectric create the manifest's application, launches the launcher activity and
 * follows each activity that the shown one starts (the splash timer opens the home screen),
 * printing each and saving a PNG of its screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server's URL property is set before any activity is started.
        System.out.println("music server: " + TestMusicServer.start());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        File screens = new File("target/screens");
        // The result of mkdirs is not checked; a directory left from a run before is fine.
        screens.mkdirs();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // n numbers the screenshots in the order shown. The loop ends once no activity starts
        // within the timeout.
        for (int n = 1; intent != null; n++) {
            // asSubclass throws if the launched class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs the posted work so the saved picture shows the first laid-out frame.
            shadowOf(Looper.getMainLooper()).idle();
            File png = new File(screens, n + "-" + type.getSimpleName() + ".png");
            save(activity.getWindow().getDecorView(), png);
            System.out.println("shown: " + type.getName() + " -> " + png);
            // 5000 ms must be longer than the splash's two-second delay, or the home screen is
            // never followed.
            intent = next(app, 5000);
        }
    }

    /** The next activity that the app starts, waiting up to timeoutMs while the main looper runs. */
    private static Intent next(Application app, long timeoutMs) throws InterruptedException {
        // waited counts 20 ms steps, not measured time, so the real wait is somewhat longer: 250
        // steps of idling plus sleeping.
        for (long waited = 0; waited < timeoutMs; waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity takes the intent off the queue, so the same activity is not
            // followed twice.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void save(View root, File png) throws Exception {
        // createBitmap throws on a zero width or height, so the decor view must be laid out by
        // setup(). At w360dp-h640dp-xhdpi (density 2), a full-screen view is 720 x 1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
