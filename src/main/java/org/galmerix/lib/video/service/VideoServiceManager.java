package org.galmerix.lib.video.service;

/**
 * Start and stop of live MediaStore watching around the video selector screens. The screens scan
 * once when they open, so nothing is watched between start and stop.
 */
public class VideoServiceManager {

    /**
     * Does nothing, so start and stop may be called in any order or number.
     */
    public static void start() {
    }

    public static void stop() {
    }
}
