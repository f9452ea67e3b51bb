package org.nordavia.lib.sysphotoselector;

import java.util.ArrayList;
import java.util.List;

import org.nordavia.lib.service.DMImageMediaItem;

/**
 * The selection state that the photo selectors share while one is open; cleared when it closes.
 */
public class PhotoSelectorManager {

    private static PhotoSelectorManager instance;

    private final List<DMImageMediaItem> selected = new ArrayList<>();

    public static PhotoSelectorManager getInstance() {
        if (instance == null) {
            instance = new PhotoSelectorManager();
        }
        return instance;
    }

    public void clear() {
        selected.clear();
    }
}
