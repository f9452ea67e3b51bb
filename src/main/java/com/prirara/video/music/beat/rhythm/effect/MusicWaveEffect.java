package com.prirara.video.music.beat.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

/**
 * A sound wave rolling across the bottom; its height follows the volume.
 */
public class MusicWaveEffect implements ParticleDrawer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float phase;
    private float amplitude;

    @Override
    public void draw(Canvas canvas, float scale, Context context, List<Float> levels) {
        phase += 0.3f;
        amplitude = Math.max(amplitude * 0.9f, scale);
        float w = canvas.getWidth();
        float h = canvas.getHeight();
        float a = h * (0.01f + 0.08f * amplitude);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(w * 0.01f);
        paint.setColor(0xE6FFFFFF);
        path.reset();
        for (int x = 0; x <= w; x += 8) {
            float y = h * 0.85f + a * (float) Math.sin(x * 12.0 / w + phase);
            if (x == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, paint);
    }
}
