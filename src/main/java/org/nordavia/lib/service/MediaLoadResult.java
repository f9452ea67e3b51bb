package org.nordavia.lib.service;

import java.util.List;

/**
 * The device's images grouped by album, one list per album, in the order the albums were met.
 */
public class MediaLoadResult {

    /**
     * Each inner list holds one album and is never empty; items keep the query's sort order.
     */
    private final List<List<DMImageMediaItem>> imageGroups;

    public MediaLoadResult(List<List<DMImageMediaItem>> imageGroups) {
        this.imageGroups = imageGroups;
    }

    public List<List<DMImageMediaItem>> getImageGroups() {
        return imageGroups;
    }
}
