package org.nordavia.lib.util;

import android.content.Context;

import com.prirara.video.music.beat.utils.FlurryLogger;

/**
 * Analytics events, handed on to the app's FlurryLogger.
 */
public class EventUtil {

    public static void logEvent(Context context, String event, String param, String value) {
        // Passes all four arguments on unchanged; nothing is filtered or added here.
        FlurryLogger.logEvent(context, event, param, value);
    }
}
