/*
 * Sends an analytics event with a single key/value parameter through FlurryAgent. If the event
 * name, key or value is null or empty, nothing is sent; any exception from the call is printed
 * rather than thrown.
 */
package com.prirara.video.music.beat.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class FlurryLogger {
    public static void logEvent(Context context, String event, String param, String value) {
        try {
            if (TextUtils.isEmpty(event) || TextUtils.isEmpty(param) || TextUtils.isEmpty(value)) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put(param, value);
            com.flurry.android.FlurryAgent.logEvent(event, params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
