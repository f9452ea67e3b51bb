/*
 * Empty class; it declares no fields, methods or constructors.
 */
package com.prirara.video.music.beat.rhythm.view.sticker;

public class StickerPlaceholder {
}
