package org.nordavia.lib.utils;

import android.content.Context;

/**
 * String values in the SharedPreferences file of the given name.
 */
public class PreferenceUtils {

    /**
     * Returns null when the key was never written.
     */
    public static String getString(Context context, String prefsName, String key) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String prefsName, String key, String value) {
        // apply() writes to disk in the background, but getString sees the new value at once from
        // memory.
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
