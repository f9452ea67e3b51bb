/*
 * Keeps stickers in drawing order and edits them through their translate and scale matrices.
 * onTouchEvent picks a mode on ACTION_DOWN (delete handle, scale handle, drag of the sticker under
 * the finger, or clearing the selection). ACTION_MOVE then applies that mode to the selected
 * sticker, and ACTION_UP reports the end of the edit. onDraw and getResultBitmap share
 * drawStickers, so the screen and the recorder see the same stickers. prepare must run before
 * handles are drawn or hit-tested, since the handle radius stays 0 until then.
 */
package org.nordavia.lib.sticker.drawonview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.nordavia.lib.graphics.sticker.Sticker;
import org.nordavia.lib.sticker.core.CanvasSticker;
import org.nordavia.lib.sticker.core.StickerItem;
import org.nordavia.lib.stickerkit.event.StickerStateCallback;

/**
 * Draws stickers over the video and, once activated, lets the user select a sticker by tapping
 * it, move it by dragging, scale it by its bottom-right handle or by pinching, and delete it by
 * its top-left handle. Touches are reported to the StickerStateCallback; the callback removes a
 * deleted sticker. getResultBitmap renders the shown stickers, without selection frame, for the
 * recorder, which may call it from another thread.
 */
public class DMStickerCanvasView extends View {
    /**
     * NONE ignores moves; DRAG shifts by the finger delta; SCALE scales by the change in the
     * finger's distance from the sticker centre; PINCH scales by the change in two-finger spacing.
     */
    private static final int NONE = 0, DRAG = 1, SCALE = 2, PINCH = 3;

    /**
     * Copy-on-write lets getResultBitmap iterate on another thread while the UI thread adds or
     * removes stickers. Later entries are drawn over earlier ones, so findAt searches from the
     * end.
     */
    private final List<CanvasSticker> stickers = new CopyOnWriteArrayList<>();
    /**
     * Methods copy this into a local first, so a concurrent clear cannot null it halfway through a
     * method.
     */
    private volatile CanvasSticker current;
    private StickerStateCallback callback;
    private boolean active;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Sets the drawn handle size, the touch tolerance (1.5 times this) and the smallest on-canvas
     * width scaleBy allows.
     */
    private float handleRadius;
    private int mode = NONE;
    /**
     * True only after an ACTION_DOWN that selected a sticker or grabbed the scale handle, so
     * onEditEnd fires only for those gestures.
     */
    private boolean edited;
    /**
     * Position of the first pointer at the previous handled event, and the two-finger spacing at
     * the previous pinch step.
     */
    private float lastX, lastY, lastSpacing;

    public DMStickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets up the paints and the handle size. */
    public void prepare() {
        float density = getResources().getDisplayMetrics().density;
        // At density 2 the radius is 24 px, and a touch within 36 px of a handle counts.
        handleRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        scalePaint.setColor(Color.BLUE);
    }

    /** Lets touches edit the stickers. */
    public void activate() {
        active = true;
    }

    public void setStickerCallBack(StickerStateCallback callback) {
        this.callback = callback;
    }

    /**
     * Places a sticker: the base matrix applies to its bitmap first, then the scale, then the
     * translation. Returns the sticker's id.
     */
    public int addSticker(Sticker sticker, Matrix baseMatrix, Matrix translateMatrix, Matrix scaleMatrix) {
        // Appended last, so the new sticker draws on top and wins hit tests.
        stickers.add(new CanvasSticker(sticker, baseMatrix, translateMatrix, scaleMatrix));
        invalidate();
        // find looks stickers up by this id; with duplicate ids it finds only the first.
        return sticker.id;
    }

    public List<CanvasSticker> getStickers() {
        return stickers;
    }

    public int getStickersCount() {
        return stickers.size();
    }

    public void removeCurrentSticker() {
        CanvasSticker sticker = current;
        if (sticker != null) {
            stickers.remove(sticker);
            current = null;
            invalidate();
        }
    }

    public void clearSelection() {
        current = null;
    }

    public void setCurSelected(int stickerId) {
        // An unknown id yields null and so clears the selection.
        current = find(stickerId);
    }

    public void showSticker(int stickerId) {
        CanvasSticker sticker = find(stickerId);
        if (sticker != null) {
            sticker.setVisible(true);
        }
    }

    public void hideSticker(int stickerId) {
        CanvasSticker sticker = find(stickerId);
        if (sticker != null) {
            sticker.setVisible(false);
        }
    }

    /** A new canvas-sized bitmap of the shown stickers on a transparent ground, or null before layout. */
    public Bitmap getResultBitmap() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        // The new bitmap starts fully transparent, and only drawStickers paints it, so the
        // selection frame and handles never reach the recorder.
        Bitmap result = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawStickers(new Canvas(result));
        return result;
    }

    /**
     * Draws the stickers, then, for a visible selection, its outline plus a delete circle at the
     * bitmap's top-left corner and a scale circle at its bottom-right. After a flip these can land
     * at other screen corners.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStickers(canvas);
        CanvasSticker sticker = current;
        if (sticker != null && sticker.isVisible()) {
            float[] c = corners(sticker);
            for (int i = 0; i < 8; i += 2) {
                // Joins each corner to the next, wrapping with % 8 from the last back to the
                // first, so the outline follows a rotated or flipped sticker.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, scalePaint);
        }
    }

    private void drawStickers(Canvas canvas) {
        // getMatrix overwrites this one matrix for each sticker, so no per-sticker allocation is
        // needed.
        Matrix matrix = new Matrix();
        for (CanvasSticker sticker : stickers) {
            Bitmap bitmap = sticker.getSticker().getBitmap();
            if (sticker.isVisible() && bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, sticker.getTransform().getMatrix(matrix), bitmapPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while inactive lets touches reach views beneath.
        if (!active) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        CanvasSticker sticker = current;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                edited = false;
                float[] c = sticker != null && sticker.isVisible() ? corners(sticker) : null;
                // The delete handle is checked before the scale handle, so on a tiny sticker with
                // overlapping handles delete wins. The selection is kept for the callback to
                // remove, and edited stays false, so no onEditEnd follows.
                if (c != null && near(c[0], c[1], x, y)) {
                    mode = NONE;
                    if (callback != null) {
                        callback.onStickerDeleted();
                    }
                    return true;
                }
                if (c != null && near(c[4], c[5], x, y)) {
                    mode = SCALE;
                } else {
                    // On a miss, onReset fires only if something was selected. Returning false
                    // from ACTION_DOWN stops Android from sending the rest of this gesture here.
                    CanvasSticker hit = findAt(x, y);
                    if (hit == null) {
                        mode = NONE;
                        if (sticker != null) {
                            current = null;
                            invalidate();
                            if (callback != null) {
                                callback.onReset();
                            }
                        }
                        return false;
                    }
                    current = hit;
                    mode = DRAG;
                }
                // Both a scale-handle grab and a sticker hit report onStart and onStickerSelected;
                // item gives null for stickers that are not StickerItem.
                edited = true;
                if (callback != null) {
                    callback.onStart();
                    callback.onStickerSelected(item(current));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The baseline spacing is taken only when a sticker is selected; it is needed
                // before the first PINCH move can compute a ratio.
                if (sticker != null && event.getPointerCount() >= 2) {
                    mode = PINCH;
                    lastSpacing = spacing(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (sticker == null || mode == NONE) {
                    break;
                }
                if (mode == DRAG) {
                    sticker.getTransform().translateMatrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE) {
                    // Example: centre (100,100), last point (130,140) is 50 away and the new point
                    // (160,180) is 100 away, so the factor is 2.
                    float[] center = center(sticker);
                    float before = (float) Math.hypot(lastX - center[0], lastY - center[1]);
                    scaleBy(sticker, (float) Math.hypot(x - center[0], y - center[1]) / before, center);
                } else if (event.getPointerCount() >= 2) {
                    float spacing = spacing(event);
                    scaleBy(sticker, spacing / lastSpacing, center(sticker));
                    lastSpacing = spacing;
                }
                // Fires on every move in an active mode, even when scaleBy rejected the factor.
                if (callback != null) {
                    callback.onStickerChanged(item(sticker));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger would jump the sticker; the gesture stops editing here.
                mode = NONE;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                // Reports only gestures whose ACTION_DOWN selected a sticker or its scale handle.
                if (edited && callback != null) {
                    callback.onEditEnd();
                }
                edited = false;
                break;
            default:
                break;
        }
        // Stored after every handled event, including ACTION_DOWN, so the first ACTION_MOVE has a
        // baseline.
        lastX = x;
        lastY = y;
        return true;
    }

    /** Scales about a canvas point: the scale grows by factor, the translation keeps that point. */
    private void scaleBy(CanvasSticker sticker, float factor, float[] center) {
        // Rejects zero, negative and NaN factors (the !(factor > 0) form catches NaN) and infinite
        // ones from a zero baseline distance. It also rejects steps that would shrink the
        // on-canvas width below handleRadius: a 200 px bitmap at scale 0.5 is 100 px, and a factor
        // of 0.1 would give 10 px, under 24.
        if (!(factor > 0) || Float.isInfinite(factor)
                || sticker.getSticker().getWidth() * scaleOf(sticker) * factor < handleRadius) {
            return;
        }
        CanvasSticker.Transform transform = sticker.getTransform();
        transform.scaleMatrix.postScale(factor, factor);
        float[] values = new float[9];
        transform.translateMatrix.getValues(values);
        // New translation = f·t + (1−f)·c keeps c fixed. With t=(50,0), c=(150,100), f=2 it gives
        // (−50,−100), and the point that sat at c, (100,100) before translation, maps to
        // 2·(100,100)+(−50,−100) = (150,100).
        transform.translateMatrix.setTranslate(factor * values[Matrix.MTRANS_X] + (1 - factor) * center[0],
                factor * values[Matrix.MTRANS_Y] + (1 - factor) * center[1]);
    }

    private float scaleOf(CanvasSticker sticker) {
        float[] c = corners(sticker);
        // Scale is the canvas length of the top edge over the bitmap width; Math.max(1, …) avoids
        // dividing by a zero width.
        return (float) Math.hypot(c[2] - c[0], c[3] - c[1]) / Math.max(1, sticker.getSticker().getWidth());
    }

    private CanvasSticker find(int stickerId) {
        for (CanvasSticker sticker : stickers) {
            if (sticker.getSticker().id == stickerId) {
                return sticker;
            }
        }
        return null;
    }

    /** The top-most shown sticker under a canvas point. */
    private CanvasSticker findAt(float x, float y) {
        Matrix matrix = new Matrix();
        Matrix inverse = new Matrix();
        // Walks from the last-drawn sticker back, so the top-most one under the point is returned.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            CanvasSticker sticker = stickers.get(i);
            // A non-invertible matrix, such as one at zero scale, cannot map the touch back, so
            // that sticker is skipped.
            if (!sticker.isVisible() || !sticker.getTransform().getMatrix(matrix).invert(inverse)) {
                continue;
            }
            float[] p = {x, y};
            // Mapping the touch into bitmap space turns the hit test into a plain rectangle check
            // that also holds for rotated or flipped stickers.
            inverse.mapPoints(p);
            if (p[0] >= 0 && p[1] >= 0 && p[0] < sticker.getSticker().getWidth() && p[1] < sticker.getSticker().getHeight()) {
                return sticker;
            }
        }
        return null;
    }

    /** Canvas points of the bitmap's corners: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners(CanvasSticker sticker) {
        float w = sticker.getSticker().getWidth();
        float h = sticker.getSticker().getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        sticker.getTransform().getMatrix(new Matrix()).mapPoints(points);
        return points;
    }

    private float[] center(CanvasSticker sticker) {
        float[] c = corners(sticker);
        // The midpoint of the top-left–bottom-right diagonal is the image of the bitmap's centre
        // under any affine matrix.
        return new float[]{(c[0] + c[4]) / 2, (c[1] + c[5]) / 2};
    }

    private boolean near(float hx, float hy, float x, float y) {
        return Math.hypot(x - hx, y - hy) <= handleRadius * 1.5f;
    }

    private static float spacing(MotionEvent event) {
        // Uses pointers 0 and 1 only; extra fingers are ignored.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static StickerItem item(CanvasSticker sticker) {
        return sticker != null && sticker.getSticker() instanceof StickerItem ? (StickerItem) sticker.getSticker() : null;
    }
}
