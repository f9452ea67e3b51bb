package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics SDK's agent (not served by any registry): the builder's init and
 * each logged event go to logcat, nothing is sent anywhere.
 */
public final class b_2 {
    private static final String TAG = "Analytics";

    public static void c(String event, Map<String, String> params) {
        Log.i(TAG, event + " " + params);
    }

    public static class a_2 {
        public a_2 b(boolean logEnabled) {
            return this;
        }

        public a_2 c(boolean captureUncaughtExceptions) {
            return this;
        }

        public a_2 d(boolean option) {
            return this;
        }

        public a_2 e(int logLevel) {
            return this;
        }

        public a_2 f(int performanceMetrics) {
            return this;
        }

        public void a(Context context, String apiKey) {
            Log.i(TAG, "init " + context.getPackageName());
        }
    }
}
