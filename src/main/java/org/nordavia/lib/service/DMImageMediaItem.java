package org.nordavia.lib.service;

/**
 * One image row of MediaStore: its id, file path and album (bucket) name.
 */
public class DMImageMediaItem {

    private final long id;
    private final String path;
    private final String bucketName;

    public DMImageMediaItem(long id, String path, String bucketName) {
        this.id = id;
        this.path = path;
        this.bucketName = bucketName;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getBucketName() {
        return bucketName;
    }
}
