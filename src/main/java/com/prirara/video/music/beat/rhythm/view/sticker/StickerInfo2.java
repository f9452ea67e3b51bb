package com.prirara.video.music.beat.rhythm.view.sticker;

/**
 * Sticker entry holding only a name.
 */
public  class StickerInfo2 {
    public String name;
}
