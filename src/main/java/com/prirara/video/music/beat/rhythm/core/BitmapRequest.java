package com.prirara.video.music.beat.rhythm.core;

/**
 * What BitmapLoader decodes: a file path or an asset path, and the size to crop it to.
 */
public class BitmapRequest {
    /**
     * The target size in pixels. RhythmBean passes int sizes, which widen to float.
     */
    public final float width;
    public final float height;
    public final String path;
    /**
     * false means path is a file path.
     */
    public final boolean fromAssets;

    public BitmapRequest(float width, float height, String path, boolean fromAssets) {
        this.width = width;
        this.height = height;
        this.path = path;
        this.fromAssets = fromAssets;
    }
}
