package org.galmerix.lib.video.service;

/**
 * Receives a finished video scan on the main thread; the result is null when MediaStore answered
 * nothing.
 */
public interface VideoScanCallback {

    /**
     * The result may be null. None of its folder lists is ever empty.
     */
    void onScanned(VideoScanResult result);
}
