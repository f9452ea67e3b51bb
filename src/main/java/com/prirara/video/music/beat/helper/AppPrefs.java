/*
 * Static helpers that open the app_prefs SharedPreferences file from the given Context on every
 * call; the two rate settings are stored as the strings passed in, while the home-screen count is
 * kept as an int.
 */
package com.prirara.video.music.beat.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings in SharedPreferences: the rating-prompt config from remote config and how often the
 * home screen was opened.
 */
public class AppPrefs {
    public static final String PREFS = "app_prefs";
    public static final String KEY_RATE_CONFIG = "rate_config";
    public static final String KEY_RATE_MAX_TIMES_PER_DAY = "rate_max_times_per_day";
    public static final String KEY_MAIN_OPENED = "main_opened";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void onMainOpened(Context context) {
        SharedPreferences prefs = prefs(context);
        // An absent key reads as 0, so the first call stores 1; apply() updates the in-memory copy
        // at once and writes to disk in the background.
        prefs.edit().putInt(KEY_MAIN_OPENED, prefs.getInt(KEY_MAIN_OPENED, 0) + 1).apply();
    }

    public static void setRateConfig(Context context, String config) {
        prefs(context).edit().putString(KEY_RATE_CONFIG, config).apply();
    }

    public static void setRateMaxTimesPerDay(Context context, String maxTimes) {
        prefs(context).edit().putString(KEY_RATE_MAX_TIMES_PER_DAY, maxTimes).apply();
    }
}
