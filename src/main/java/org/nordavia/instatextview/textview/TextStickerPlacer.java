package org.nordavia.instatextview.textview;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import org.nordavia.lib.sticker.core.StickerItem;
import org.nordavia.lib.sticker.drawonview.DMStickerCanvasView;
import org.nordavia.lib.stickerkit.event.StickerStateCallback;

/**
 * Puts finished texts on the sticker canvas it is given, where they are moved, scaled and deleted
 * like any sticker.
 */
public class TextStickerPlacer implements StickerStateCallback {
    private DMStickerCanvasView canvasView;

    public void setStickerCanvasView(DMStickerCanvasView canvasView) {
        this.canvasView = canvasView;
    }

    /**
     * Adds a text bitmap centred on the canvas, scaled down to at most three fifths of the canvas
     * width; null without a canvas.
     */
    StickerItem addText(Bitmap bitmap) {
        if (canvasView == null) {
            return null;
        }
        int width = canvasView.getWidth();
        int height = canvasView.getHeight();
        StickerItem item = new StickerItem(width);
        item.setBitmap(bitmap);
        // Only ever shrinks. A 1000px canvas and an 800px bitmap give 600 / 800 = 0.75, and
        // narrower bitmaps stay at 1.
        float scale = Math.min(1f, width * 0.6f / bitmap.getWidth());
        Matrix translate = new Matrix();
        // Centres the scaled size. With a 1000px canvas and an 800px bitmap at 0.75, x = (1000 -
        // 600) / 2 = 200.
        translate.setTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
        Matrix zoom = new Matrix();
        zoom.setScale(scale, scale);
        canvasView.addSticker(item, new Matrix(), translate, zoom);
        // Redraws now so the new sticker shows at once.
        canvasView.invalidate();
        return item;
    }

    // A placed text needs nothing more from the canvas' events: the sticker controller handles
    // selection and deletion for texts and pictures alike.
    @Override
    public void onReset() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStickerDeleted() {
    }

    @Override
    public void onStickerChanged(StickerItem item) {
    }

    @Override
    public void onStickerSelected(StickerItem item) {
    }

    @Override
    public void onEditEnd() {
    }
}
