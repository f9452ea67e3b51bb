/*
 * Draws an elephant of rectangles and ovals sized in u, 5% of the canvas width, standing at the
 * bottom a quarter of the way in; only the trunk moves.
 */
package com.prirara.video.music.beat.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

/**
 * A grey elephant in the bottom corner that raises its trunk with the beat.
 */
public class ElephantEffect implements ParticleDrawer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float trunk;

    @Override
    public void draw(Canvas canvas, float scale, Context context, List<Float> levels) {
        // trunk jumps to scale on a loud frame and keeps 85% per call after, e.g. 1 falls to about
        // 0.44 after five quiet calls.
        trunk = Math.max(trunk * 0.85f, scale);
        float u = canvas.getWidth() * 0.05f;
        float x = canvas.getWidth() * 0.25f;
        float y = canvas.getHeight() - u * 3;
        paint.setColor(0xFF90A4AE);
        for (int i = 0; i < 4; i++) {
            canvas.drawRect(x - u * 1.8f + i * u, y, x - u * 1.2f + i * u, y + u * 2.6f, paint);
        }
        canvas.drawOval(x - u * 2.2f, y - u * 1.5f, x + u * 2.2f, y + u * 1.2f, paint);
        canvas.drawCircle(x + u * 2.4f, y - u * 1.2f, u * 1.2f, paint);
        canvas.save();
        // Rotating about the trunk's top by -90 × trunk swings it from hanging down to pointing
        // straight right at trunk 1; restore keeps the ear and eye unrotated.
        canvas.rotate(-90 * trunk, x + u * 3.2f, y - u * 1f);
        canvas.drawRect(x + u * 3.0f, y - u * 1f, x + u * 3.5f, y + u * 1.6f, paint);
        canvas.restore();
        paint.setColor(0xFF607D8B);
        canvas.drawOval(x + u * 1.4f, y - u * 1.8f, x + u * 2.2f, y - u * 0.4f, paint);
        paint.setColor(0xFF263238);
        canvas.drawCircle(x + u * 2.8f, y - u * 1.5f, u * 0.15f, paint);
    }
}
