package org.nordavia.lib.sticker.core;

import android.graphics.Matrix;

import org.nordavia.lib.graphics.sticker.Sticker;

/**
 * A sticker as a canvas holds it: the sticker, its transform and whether it is shown.
 */
public class CanvasSticker {
    private final Sticker sticker;
    private final Transform transform;
    /**
     * Volatile so a show or hide on the UI thread is seen by getResultBitmap, which the recorder
     * may call from another thread.
     */
    private volatile boolean visible = true;

    public CanvasSticker(Sticker sticker, Matrix baseMatrix, Matrix translateMatrix, Matrix scaleMatrix) {
        this.sticker = sticker;
        this.transform = new Transform(baseMatrix, translateMatrix, scaleMatrix);
    }

    public Sticker getSticker() {
        return sticker;
    }

    public Transform getTransform() {
        return transform;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * The three matrices of a placed sticker: the base matrix (e.g. a flip) applies to the bitmap
     * first, then the scale about the bitmap's origin, then the translation on the canvas.
     */
    public static class Transform {
        /**
         * Final but mutable: DMStickerCanvasView edits the translate and scale matrices in place
         * while dragging and scaling.
         */
        public final Matrix baseMatrix;
        public final Matrix translateMatrix;
        public final Matrix scaleMatrix;

        Transform(Matrix baseMatrix, Matrix translateMatrix, Matrix scaleMatrix) {
            // A null matrix becomes the identity, so getMatrix can always concatenate all three.
            this.baseMatrix = baseMatrix != null ? baseMatrix : new Matrix();
            this.translateMatrix = translateMatrix != null ? translateMatrix : new Matrix();
            this.scaleMatrix = scaleMatrix != null ? scaleMatrix : new Matrix();
        }

        /** Writes the bitmap-to-canvas matrix into out and returns it. */
        public Matrix getMatrix(Matrix out) {
            // out is overwritten, so one Matrix can be reused across stickers. With an identity
            // base, scale 2 and translation (10, 0), bitmap point (5, 5) lands at (20, 10).
            out.set(baseMatrix);
            out.postConcat(scaleMatrix);
            out.postConcat(translateMatrix);
            return out;
        }
    }
}
