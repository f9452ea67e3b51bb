/*
 * Canvas view that records every sticker passed through addSticker in its own list before handing
 * it to the superclass, so setTime can reach the added stickers.
 */
package com.prirara.video.music.beat.rhythm.view.sticker;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import org.nordavia.lib.graphics.sticker.Sticker;
import org.nordavia.lib.sticker.drawonview.DMStickerCanvasView;

public class GifStickerCanvasView extends DMStickerCanvasView {
    private List<Sticker> stickers = new ArrayList<>();

    public GifStickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int addSticker(Sticker sticker, Matrix matrix, Matrix zoomMatrix, Matrix screenMatrix) {
        // Nothing in this class removes entries from this list, so it holds each sticker added
        // since construction.
        stickers.add(sticker);
        return super.addSticker(sticker, matrix, zoomMatrix, screenMatrix);
    }

    public void setTime(int time) {
        if (stickers.size() == 0) {
            return;
        }
        for (Sticker sticker : stickers) {
        }
    }
}
