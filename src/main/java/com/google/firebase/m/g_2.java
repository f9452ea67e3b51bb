package com.google.firebase.m;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the time of the last heartbeat per SDK tag, and of the last global one, in
 * SharedPreferences. A heartbeat is due when none was sent yet or the last is a day old or more;
 * answering "due" records the given time.
 */
class g_2 {
    private static final long ONE_DAY_MS = 24L * 60 * 60 * 1000;
    private static final String GLOBAL = "fire-global";
    private static g_2 instance;
    private final SharedPreferences prefs;

    private g_2(Context context) {
        prefs = context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
    }

    static synchronized g_2 a(Context context) {
        if (instance == null) {
            instance = new g_2(context.getApplicationContext());
        }
        return instance;
    }

    synchronized boolean d(String tag, long millis) {
        return due(tag, millis);
    }

    synchronized boolean c(long millis) {
        return due(GLOBAL, millis);
    }

    private boolean due(String key, long millis) {
        if (prefs.contains(key) && millis - prefs.getLong(key, 0) < ONE_DAY_MS) {
            return false;
        }
        prefs.edit().putLong(key, millis).apply();
        return true;
    }
}
