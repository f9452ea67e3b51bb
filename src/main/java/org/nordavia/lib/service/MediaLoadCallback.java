package org.nordavia.lib.service;

/**
 * Receives a finished image load on the main thread; the result is null when MediaStore answered
 * nothing.
 */
public interface MediaLoadCallback {

    /**
     * Runs on the main thread; result is null when the query gave no cursor or failed.
     */
    void onLoaded(MediaLoadResult result);
}
