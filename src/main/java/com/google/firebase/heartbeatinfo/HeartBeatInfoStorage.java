package com.google.firebase.heartbeatinfo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the time of the last heartbeat per SDK tag, and of the last global one, in
 * SharedPreferences. A heartbeat is due when none was sent yet or the last is a day old or more;
 * answering "due" records the given time.
 */
class HeartBeatInfoStorage {
    /**
     * 86,400,000 ms. A heartbeat exactly this old counts as due again.
     */
    private static final long ONE_DAY_MS = 24L * 60 * 60 * 1000;
    private static final String GLOBAL = "fire-global";
    private static HeartBeatInfoStorage instance;
    private final SharedPreferences prefs;

    private HeartBeatInfoStorage(Context context) {
        prefs = context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
    }

    /**
     * Keeps the application context, so the singleton never holds an Activity.
     */
    static synchronized HeartBeatInfoStorage getInstance(Context context) {
        if (instance == null) {
            instance = new HeartBeatInfoStorage(context.getApplicationContext());
        }
        return instance;
    }

    synchronized boolean shouldSendSdkHeartBeat(String tag, long millis) {
        return due(tag, millis);
    }

    synchronized boolean shouldSendGlobalHeartBeat(long millis) {
        return due(GLOBAL, millis);
    }

    /**
     * Called only under the instance lock, so check and stamp do not interleave. If the clock is
     * set back, the key stays not due until a day after the stored time.
     */
    private boolean due(String key, long millis) {
        if (prefs.contains(key) && millis - prefs.getLong(key, 0) < ONE_DAY_MS) {
            return false;
        }
        prefs.edit().putLong(key, millis).apply();
        return true;
    }
}
