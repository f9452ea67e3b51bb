/*
 * Formats milliseconds as minutes:seconds.tenths without zero padding; e.g. 61000 gives 1:1.0.
 */
package com.prirara.video.music.beat.utils;

public class TimeFormat {
    public static String formatDuration(long time) {
        return time / 60000 + ":" + time % 60000 / 1000 + "." + time % 1000 / 100;
    }
}
