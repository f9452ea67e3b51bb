package org.nordavia.lib.service;

/**
 * One image row of MediaStore: its file path and album (bucket) name.
 */
public class DMImageMediaItem {

    private final String path;
    /**
     * Empty, not null, when MediaStore has no album name for the row, as MediaLoader stores it.
     */
    private final String bucketName;

    public DMImageMediaItem(String path, String bucketName) {
        this.path = path;
        this.bucketName = bucketName;
    }

    public String getPath() {
        return path;
    }

    public String getBucketName() {
        return bucketName;
    }
}
