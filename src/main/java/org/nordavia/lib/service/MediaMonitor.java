package org.nordavia.lib.service;

/**
 * Start and stop of live MediaStore watching around the selector screens. The screens load their
 * albums once when they open, so nothing is watched between start and stop.
 */
public class MediaMonitor {

    /**
     * Does nothing; the selector screens load their albums once when they open.
     */
    public static void start() {
    }

    public static void stop() {
    }
}
