package org.galmerix.lib.video.service;

import java.util.List;

/**
 * The device's videos grouped by folder, one list per folder, in the order the folders were met.
 */
public class VideoScanResult {

    /**
     * Stored as given, not copied. A folder list exists only once a video was added to it.
     */
    private final List<List<BMVideoMediaItem>> folders;

    public VideoScanResult(List<List<BMVideoMediaItem>> folders) {
        this.folders = folders;
    }

    public List<List<BMVideoMediaItem>> getFolders() {
        return folders;
    }
}
