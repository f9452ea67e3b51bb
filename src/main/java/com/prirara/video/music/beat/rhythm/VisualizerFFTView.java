/*
 * Keeps the latest FFT byte array passed to updateVisualizer. onDraw draws one line upward from
 * the bottom edge, with a height in pixels equal to the byte at index 2, in the third of 48 equal
 * columns. The points buffer is reused between frames and is reallocated only when a longer
 * capture arrives.
 */
package com.prirara.video.music.beat.rhythm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * View that renders audio FFT data as a vertical bar.
 */
public class VisualizerFFTView extends View {

    private byte[] waveform;
    private float[] points;
    private Rect bounds;
    private Paint paint;

    /**
     * Number of equal columns the width is split into; integer division drops any remainder.
     */
    private int divisions = 48;

    public VisualizerFFTView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VisualizerFFTView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        bounds = new Rect();
        paint = new Paint();
        waveform = null;
        paint.setStrokeWidth(8f);
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(0, 128, 255));
    }

    /**
     * Takes the FFT capture to draw, such as Visualizer's onFftDataCapture bytes, and redraws.
     */
    public void updateVisualizer(byte[] fft) {
        waveform = fft;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (waveform == null) {
            return;
        }
        // Four floats per byte match drawLines' x0,y0,x1,y1 layout, but only slots 8 to 11, the
        // third line, are written below.
        if (points == null || points.length < waveform.length * 4) {
            points = new float[waveform.length * 4];
        }

        bounds.set(0, 0, getWidth(), getHeight());

        // For example, a width of 480 gives div 10, so startX is 10 * 2 + 5 = 25, the middle of
        // the third column.
        int div = bounds.width() / divisions;

        final int baseY = bounds.height();

        // only the magnitude at index 2 is drawn, as a single line
        if (waveform[2] < 0) {
            // Any negative byte, -128 to -1, is replaced with 127, the full height, and this
            // writes into the caller's array.
            waveform[2] = 127;
        }

        int startX = div * 2 + div / 2;
        int startY = baseY;
        int stopX = startX;
        // The height is taken directly in pixels. With a view height of 300 and a byte of 64, the
        // line runs from y 300 up to y 236.
        int stopY = baseY - waveform[2];

        points[8] = startX;
        points[9] = startY;
        points[10] = stopX;
        points[11] = stopY;

        canvas.drawLines(points, paint);
    }

}
