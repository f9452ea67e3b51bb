package org.nordavia.lib.service;

import android.provider.MediaStore;

/**
 * Options of an image load: the MediaStore sort order, newest first by default.
 */
public class MediaLoadOptions {

    /**
     * Passed to MediaStore as the query's sort order; only this package reads it.
     */
    String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
}
