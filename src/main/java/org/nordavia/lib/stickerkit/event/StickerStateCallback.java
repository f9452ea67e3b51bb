package org.nordavia.lib.stickerkit.event;

import org.nordavia.lib.sticker.core.StickerItem;

/**
 * What a sticker canvas reports while the user touches its stickers.
 */
public interface StickerStateCallback {
    /** A tap on no sticker cleared the selection. */
    void onReset();

    /** A touch on a sticker or its handle began. */
    void onStart();

    /** The delete handle of the selected sticker was tapped; the listener removes it. */
    void onStickerDeleted();

    /** The selected sticker was moved or scaled. */
    void onStickerChanged(StickerItem item);

    /** A sticker was selected; null when none is. */
    void onStickerSelected(StickerItem item);

    /** The touch that moved or scaled a sticker ended. */
    void onEditEnd();
}
