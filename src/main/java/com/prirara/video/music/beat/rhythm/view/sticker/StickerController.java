/*
 * Connects a DMStickerCanvasView to the rest of the app. The constructor prepares and activates
 * the view and registers this object as its StickerStateCallback, so canvas events arrive here.
 * Each event first updates currentSticker and selectedId, then is forwarded to the optional
 * StickerCallback with sticker ids and to the registered listeners with the items themselves.
 * addSticker centres a new bitmap on the canvas and records it, so that onStickerDeleted can later
 * recycle it. updateVisibilityByRatio shows or hides the stickers described by the StickerManager
 * for a given aspect ratio.
 */
package com.prirara.video.music.beat.rhythm.view.sticker;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.nordavia.lib.sticker.drawonview.DMStickerCanvasView;
import org.nordavia.lib.stickerkit.event.StickerStateCallback;
import org.nordavia.lib.sticker.core.StickerItem;

public class StickerController implements StickerStateCallback {
    private DMStickerCanvasView canvasView;
    private StickerItem currentSticker;
    /**
     * Holds bitmaps given to addSticker or recordBitmap. onStickerDeleted recycles a deleted
     * sticker's bitmap only if it is found in this list.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Created only when the constructor gets a non-null view. While it is null, addListener drops
     * its argument and no events are fanned out.
     */
    private List<StickerStateCallback> listeners;
    /**
     * -1 means nothing is selected. The selection, reset and clear paths keep it in step with
     * currentSticker.
     */
    private int selectedId = -1;
   public StickerCallback callback;
    StickerManager stickerManager;

    public StickerController(DMStickerCanvasView mainShowView) {
        this.canvasView = mainShowView;
        if (canvasView != null) {
            // The view is prepared, then activated, and only then gets this object as its
            // callback, so later canvas events are routed back here.
            canvasView.prepare();
            canvasView.activate();
            canvasView.setStickerCallBack(this);

            listeners = new ArrayList<>();
        }
    }

    @Override
    public void onReset() {
        currentSticker = null;
        selectedId = -1;
        if (listeners != null) {
            for (StickerStateCallback listener: listeners) {
                listener.onReset();
            }
        }
        if (callback != null) {
            callback.onReset();
        }
    }

    @Override
    public void onStart() {
        if (listeners != null) {
            for (StickerStateCallback listener: listeners) {
                listener.onStart();
            }
        }
        if (callback != null) {
            callback.onStickerStarted();
        }
    }

    @Override
    public void onStickerDeleted() {
        // Starts from the last selected id, so the callback still gets an id (-1 if none) when no
        // item is current.
        int  stickerId = this.selectedId;
        if (currentSticker != null) {
            canvasView.removeCurrentSticker();
            stickerId = currentSticker.id;
            Bitmap bitmap = currentSticker.getBitmap();
            // The bitmap is matched by reference. When found it is removed from the list and
            // recycled, and the scan stops; a bitmap that was never recorded is left alone.
            for (int i = 0; i < bitmaps.size(); i++) {
                if (bitmap == bitmaps.get(i)) {
                    bitmaps.remove(bitmap);
                    bitmap.recycle();
                    stickerId = currentSticker.id;
                    break;
                }
            }
            currentSticker = null;
            selectedId = -1;
        }
        // The callback is told even when nothing was current.
        if (callback != null) {
            callback.onStickerRemoved(stickerId);
        }

        if (listeners != null) {
            for (StickerStateCallback listener: listeners) {
                listener.onStickerDeleted();
            }
        }
    }

    @Override
    public void onStickerChanged(StickerItem sticker) {
        // Only the tracked item changes. selectedId is left as it is and nothing is forwarded.
        this.currentSticker = sticker;
    }

    @Override
    public void onStickerSelected(StickerItem sticker) {
        // A null sticker means deselection: the callback is skipped, selectedId becomes -1, and
        // listeners still receive the null.
        this.currentSticker = sticker;
        StickerCallback stickerCallback = this.callback;
        if (stickerCallback != null && sticker != null) {
            stickerCallback.onStickerSelected(sticker.id);
        }
        selectedId = sticker != null ? sticker.id : -1;
        if (listeners != null) {
            for (StickerStateCallback listener: listeners) {
                listener.onStickerSelected(sticker);
            }
        }
    }

    @Override
    public void onEditEnd() {
        // Only the callback hears about this event; the listeners do not.
        if (callback != null) {
            callback.onStickerEditEnd();
        }
    }

    /**
     * Returns null for a missing, recycled or empty bitmap or a non-positive canvas size.
     * Otherwise the controller must have been built with a non-null view.
     */
    public StickerItem addSticker(Bitmap bitmap, int width, int height) {
        if (bitmap == null
                || bitmap.isRecycled()
                || bitmap.getWidth() <= 0
                || bitmap.getHeight() <= 0
                || width <= 0
                || height <= 0
        ) {
            return null;
        }
        // For a 1000x500 canvas and a square bitmap this gives 200x200, so the translation is
        // (400, 150).
        float defaultWidth = 1.0f * width / 5;
        // Keeps the bitmap's aspect ratio, for example 200 wide and 100 high for a 2:1 bitmap.
        float defaultHeight = defaultWidth * bitmap.getHeight() / bitmap.getWidth();
        StickerItem sticker = new StickerItem(width);
        sticker.setBitmap(bitmap);
        // This scale brings the item's reported width to the default width.
        float stickerScale = defaultWidth / sticker.getWidth();
        // Left as the identity matrix, so the new sticker is not flipped.
        Matrix flipMatrix = new Matrix();
        Matrix transMatrix = new Matrix();
        Matrix zoomMatrix = new Matrix();
        zoomMatrix.postScale(stickerScale, stickerScale);
        transMatrix.postTranslate((width - defaultWidth) / 2, (height - defaultHeight) / 2);

        // Recorded so that deleting this sticker recycles its bitmap.
        bitmaps.add(bitmap);
        canvasView.addSticker(sticker, flipMatrix, transMatrix, zoomMatrix);
        // The canvas highlight is cleared while the new item becomes current; selectedId is not
        // changed.
        canvasView.clearSelection();
        currentSticker = sticker;
        canvasView.invalidate();
        return sticker;
    }

    /**
     * Adds a bitmap to the list scanned by onStickerDeleted, so it is recycled if a deleted
     * sticker carries it.
     */
    public void  recordBitmap(Bitmap resultBitmap) {
        if (bitmaps != null) {
            bitmaps.add(resultBitmap);
        }
    }

    public void addListener(StickerStateCallback listener) {
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    public Bitmap getResultBitmap() {
        if (canvasView != null) {
            return canvasView.getResultBitmap();
        }
        return null;
    }

    public int getStickersCount() {
       if (canvasView != null) {
          return canvasView.getStickersCount();
       } else {
           return 0;
       }
    }

    /**
     * Selects a sticker from code without notifying the callback or the listeners. A null argument
     * resets the ids but leaves the canvas highlight as it is.
     */
    public void selectSticker(StickerItem sticker) {
        currentSticker = sticker;
        if (sticker != null) {
            selectedId = sticker.id;
            if (canvasView != null) {
                canvasView.clearSelection();
                canvasView.setCurSelected(selectedId);
                canvasView.invalidate();
            }
        } else {
            selectedId = -1;
        }
    }

    public void setStickerCallback(StickerCallback callback) {
        this.callback = callback;
    }

    public void setStickerManager(StickerManager stickerManager) {
        this.stickerManager = stickerManager;
    }

    /**
     * Bounds are inclusive. For example, w=1080 and h=1920 give a ratio of 0.5625, so a sticker
     * with the range 0.5 to 1.0 is shown. If h is 0 the ratio is infinite or NaN, which hides
     * every sticker whose range is finite.
     */
    public void updateVisibilityByRatio(int w,int  h) {
        if (this.stickerManager == null) {
            return;
        }
        float ratio = w * 1.0f / h;
        // Nothing changes without stickers or a view.
        if (stickerManager.size() <= 0 || stickerManager == null || canvasView == null) {
           return;
        }

        for (int i = 0; i < stickerManager.size(); i++) {
            StickerInfo stickerInfo = stickerManager.getSticker(i);
            if (stickerInfo == null) {
                Log.d("TAG", "showSticker: sss");
                continue;
            }
            if (ratio >= stickerInfo.rangeStart && ratio <= stickerInfo.rangeEnd) {
                canvasView.showSticker(stickerInfo.id);
            } else {
                canvasView.hideSticker(stickerInfo.id);
                // A hidden sticker cannot stay selected, so its selection is dropped.
                if (stickerInfo.id == selectedId) {
                    clearSelection();
                }
            }
        }
        // The view is redrawn once, after all show and hide calls.
        canvasView.invalidate();
    }

    /**
     * Resets the selection here and on the canvas without notifying the callback or the listeners.
     */
    public void clearSelection() {
        selectedId = -1;
        currentSticker = null;
        if (canvasView != null) {
            canvasView.clearSelection();
            canvasView.invalidate();
        }
    }

    /**
     * Id-based events for the app. onStickerRemoved may receive -1 when no sticker was current.
     */
    public   interface StickerCallback {
        void onReset();
        void onStickerStarted();
        void onStickerRemoved(int stickerId);
        void onStickerSelected(int stickerId);
        void onStickerEditEnd();
    }
}
