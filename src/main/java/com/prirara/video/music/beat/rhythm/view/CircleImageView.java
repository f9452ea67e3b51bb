/*
 * Shows the view's image clipped to a circle. Whenever an image is set, it becomes a bitmap
 * (through toBitmap for drawables), and that bitmap is wrapped in a clamped BitmapShader on
 * fillPaint. onDraw then fills a circle with that paint, positioned by the image matrix, centred
 * in the padded content area and as wide as its shorter side. The drawable is not painted by
 * ImageView itself, because onDraw does not call super. An outline in borderColor, 2 px wide, is
 * stroked over the same circle once setShowBorder(true) has been called.
 */
package com.prirara.video.music.beat.rhythm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import org.nordavia.lib.view.image.DMIgnoreRecycleImageView;

public class CircleImageView extends DMIgnoreRecycleImageView {
    /**
     * Has no initializer, so a value assigned while the base constructor runs is not reset
     * afterwards; null when no usable bitmap was set, and then onDraw skips setting its matrix.
     */
    private BitmapShader shader;
    private Paint fillPaint,borderPaint;

    public CircleImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * Returns the bitmap a BitmapDrawable already holds; other drawables are drawn into a new
     * ARGB_8888 bitmap of their size (2x2 for a ColorDrawable or a drawable with no intrinsic size).
     * Returns null for a null drawable or when allocation runs out of memory.
     */
    private Bitmap toBitmap(final Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            // A drawable with no intrinsic size reports -1, which createBitmap rejects.
            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(borderColor);
        // An image source set in XML reaches setImageDrawable from the base constructor, before
        // the paints exist.
        fillPaint.setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        if (drawable == null) {
            return;
        }

        int saveCount = canvas.getSaveCount();
        canvas.save();

        // With cropToPadding set, clips to the padded box shifted by the scroll offset so the
        // image cannot paint into the padding.
        if (getCropToPadding()) {
            final int scrollX = getScrollX();
            final int scrollY = getScrollY();
            canvas.clipRect(scrollX + getPaddingLeft(), scrollY + getPaddingTop(), scrollX + getRight() - getLeft() - getPaddingRight(), scrollY + getBottom() - getTop() - getPaddingBottom());
        }

        canvas.translate(getPaddingLeft(), getPaddingTop());

        // Scales and offsets the shader's bitmap by the view's image matrix, so the circle shows
        // the part of the image that matrix selects.
        if (getImageMatrix() != null && shader != null) {
            shader.setLocalMatrix(getImageMatrix());
        }

        final int viewHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        final int viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // Half the shorter padded side: a 100x60 content area gives radius 30, centred at (50,
        // 30); the unsigned shift halves a non-negative size.
        final float radius = viewHeight > viewWidth ? viewWidth >>> 1 : viewHeight >>> 1;

        canvas.drawCircle(viewWidth >>> 1, viewHeight >>> 1, radius, fillPaint);
        // The canvas is restored before the border, so the border is not clipped by cropToPadding;
        // it therefore re-applies the padding translation itself and undoes it afterwards.
        canvas.restoreToCount(saveCount);

        if (showBorder) {
            canvas.translate(getPaddingLeft(), getPaddingTop());
            canvas.drawCircle(viewWidth >>> 1, viewHeight >>> 1, radius, borderPaint);
            canvas.translate(getPaddingLeft() * -1, getPaddingTop() * -1);
        }
    }

    int bitmapWidth = 0,bitmapHeight = 0;

    private int borderColor = 0xffff0000;
    private boolean showBorder = false;

    /**
     * Does not invalidate, so the new colour shows at the next redraw.
     */
    public void setBorderColor(int color) {
        borderColor = color;
        borderPaint.setColor(color);
    }

    @Override
    public void setImageBitmap(final Bitmap bm) {
        super.setImageBitmap(bm);

        if (bm != null && !bm.isRecycled()) {
            // CLAMP repeats the edge pixels wherever the matrix leaves part of the circle outside
            // the bitmap.
            shader = new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            fillPaint.setShader(shader);
        } else {
            shader = null;
        }
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);

        // Non-bitmap drawables are rendered into a new bitmap here, at their intrinsic size or
        // 2x2, so they also fill the circle.
        final Bitmap bm = toBitmap(drawable);

        if (bm != null) {
            shader = new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            if (fillPaint != null) {
                fillPaint.setShader(shader);
            }
            bitmapWidth = bm.getWidth();
            bitmapHeight = bm.getHeight();
        } else {
            shader = null;
        }
    }


    @Override
    public void setPadding(final int left, final int top, final int right, final int bottom) {
        super.setPadding(left, top, right, bottom);
        // Redraws because onDraw derives the circle's centre and radius from the padding.
        invalidate();
    }

    public void setShowBorder(final boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

}
