package b.a.a.a.d;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the router SDK's entry point (not served by any registry). The app declares no
 * routes, so init has nothing to set up; with the log or debug switch on it logs the init.
 */
public final class a_2 {
    private static boolean logEnabled;
    private static boolean debugEnabled;

    public static void h() {
        logEnabled = true;
    }

    public static void g() {
        debugEnabled = true;
    }

    public static void d(Application app) {
        if (logEnabled || debugEnabled) {
            Log.d("Router", "init " + app.getPackageName());
        }
    }
}
