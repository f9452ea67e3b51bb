package org.nordavia.lib.view;

import android.content.Context;

import java.util.List;

import org.nordavia.lib.service.DMImageMediaItem;
import org.nordavia.lib.service.MediaLoadResult;

/**
 * The photo album list: its first photo as cover. An item is the album's photo list.
 */
public class PhotoGridAdapter extends AlbumListAdapter<DMImageMediaItem> {

    public PhotoGridAdapter(Context context) {
        // Same cover background colour as the chooser bar's thumbnails.
        super(context, 0xFFB0BEC5);
    }

    public void setData(MediaLoadResult result, List<List<DMImageMediaItem>> albums) {
        setAlbums(albums);
    }

    public void dispose() {
        // Drops the albums and detaches the adapter from its list view if that view still shows
        // it.
        clear();
    }

    @Override
    protected String nameOf(DMImageMediaItem item) {
        // An album is named by its first photo's bucket name.
        return item.getBucketName();
    }

    @Override
    protected String pathOf(DMImageMediaItem item) {
        return item.getPath();
    }
}
