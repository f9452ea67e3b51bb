package org.galmerix.lib.video.service;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * One video row of MediaStore: its id, file path and folder (bucket) name.
 */
public class BMVideoMediaItem {

    private final long id;
    private final String path;
    private final String folderName;

    public BMVideoMediaItem(long id, String path, String folderName) {
        this.id = id;
        this.path = path;
        this.folderName = folderName;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getFolderName() {
        return folderName;
    }

    /** The video's own MediaStore Uri, from which a thumbnail frame is read. */
    public Uri getThumbUri() {
        // Built from the id alone in the external video table; path plays no part.
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
    }
}
