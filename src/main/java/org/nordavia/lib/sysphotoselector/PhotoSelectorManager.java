package org.nordavia.lib.sysphotoselector;

/**
 * The selection state of the photo selectors, cleared when one closes. The selectors keep their
 * picks in their own views, so there is nothing shared to clear.
 */
public class PhotoSelectorManager {

    private static PhotoSelectorManager instance;

    /**
     * Made on first call and kept for the process.
     */
    public static PhotoSelectorManager getInstance() {
        if (instance == null) {
            instance = new PhotoSelectorManager();
        }
        return instance;
    }

    public void clear() {
    }
}
