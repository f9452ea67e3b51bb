package org.nordavia.lib.sticker.core;

import org.nordavia.lib.graphics.sticker.Sticker;

/**
 * A picture or text sticker placed on the video's sticker canvas.
 */
public class StickerItem extends Sticker {

    /**
     * @param canvasWidth width of the canvas the item is made for; its place and size on the
     *                    canvas come from the matrices it is added with
     */
    public StickerItem(int canvasWidth) {
    }
}
