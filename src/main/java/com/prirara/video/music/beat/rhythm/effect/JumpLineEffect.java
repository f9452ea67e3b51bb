/*
 * heights keeps one level per point across calls; each call updates them and strokes a single
 * polyline from the left edge to the right, based at 80% of the height.
 */
package com.prirara.video.music.beat.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;
import java.util.Random;

/**
 * A line across the lower screen whose points jump with the volume and settle back.
 */
public class JumpLineEffect implements ParticleDrawer {
    private static final int POINTS = 24;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Random random = new Random();
    private final float[] heights = new float[POINTS];

    @Override
    public void draw(Canvas canvas, float scale, Context context, List<Float> levels) {
        float w = canvas.getWidth();
        float base = canvas.getHeight() * 0.8f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(w * 0.008f);
        paint.setColor(0xFF4DD0E1);
        path.reset();
        for (int i = 0; i < POINTS; i++) {
            // Peak hold: a point jumps to a random share of scale and otherwise keeps 80% per
            // call, e.g. 0.5 becomes 0.4, then 0.32.
            heights[i] = Math.max(heights[i] * 0.8f, scale * random.nextFloat());
            // Dividing by POINTS − 1 puts point 0 at x = 0 and point 23 at x = w.
            float x = w * i / (POINTS - 1);
            float y = base - heights[i] * canvas.getHeight() * 0.15f;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, paint);
    }
}
