package org.galmerix.lib.video.view;

import android.content.Context;

import org.galmerix.lib.video.service.BMVideoMediaItem;
import org.galmerix.lib.video.service.VideoScanResult;
import org.nordavia.lib.view.AlbumListAdapter;

/**
 * The video folder list: its first video's frame as cover. An item is the folder's video list.
 */
public class VideoAlbumAdapter extends AlbumListAdapter<BMVideoMediaItem> {

    public VideoAlbumAdapter(Context context) {
        super(context, 0xFF37474F);
    }

    public void setScanResult(VideoScanResult result) {
        // A missing scan result is passed on as no albums.
        setAlbums(result != null ? result.getFolders() : null);
    }

    public void release() {
        clear();
    }

    @Override
    protected String nameOf(BMVideoMediaItem item) {
        // Every item of a folder carries that folder's name, so any item names the album.
        return item.getFolderName();
    }

    @Override
    protected String pathOf(BMVideoMediaItem item) {
        // The album's cover frame is taken from this path.
        return item.getPath();
    }
}
