/*
 * Mutable record for one placed sticker: its type code, id, position, a time range that defaults
 * to 0 to 1, order, track, canvas size and library objects. StickerManager sorts entries by type,
 * and the adapters edit the range fields in place.
 */
package com.prirara.video.music.beat.rhythm.view.sticker;

import org.nordavia.lib.material.Material;
import org.nordavia.lib.resource.image.ImageResource;
import org.nordavia.lib.sticker.core.StickerItem;

public class StickerInfo {
    public boolean enabled = false;
    public ImageResource source;
    // 1: image, 2: text, 3: effect, 4: adjust
    public int type = 1;

    public int id = 0;
    public int posX = 0;
    public int posY = 0;
    public float rangeStart = 0;
    public float rangeEnd = 1;

    public int order;
    public int track;
    public Material material;
    public StickerItem sticker;
    public int canvasWidth;
    public int canvasHeight;
}
