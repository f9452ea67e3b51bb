package com.prirara.video.music.beat.rhythm.view.sticker;

import java.util.List;

/**
 * Supplies the sticker entries of a group.
 */
public interface StickerGroupProvider {
    List<StickerInfo2> getStickers();
}
