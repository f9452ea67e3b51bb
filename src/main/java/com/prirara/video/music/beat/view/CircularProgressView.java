/*
 * Draws a translucent full ring and then a white arc over it whose sweep is the stored progress.
 * setProgress clamps the value and redraws.
 */
package com.prirara.video.music.beat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose arc shows a progress from 0 to 1 (the download progress of a track).
 */
public class CircularProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // A stroke of 3 dp in pixels, so density 2 gives 6 px.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(float progress) {
        // NaN would pass through min and max unchanged, so it is dropped and the old progress
        // stays.
        if (Float.isNaN(progress)) {
            return;
        }
        // Clamps to 0..1, so 1.3 draws a full ring.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke so the stroke, which is centred on the oval's edge, stays
        // inside the view.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(0x66FFFFFF);
        canvas.drawOval(oval, paint);
        paint.setColor(Color.WHITE);
        // Starts at the top (-90°) and sweeps clockwise; progress 0.25 sweeps 90°.
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
    }
}
