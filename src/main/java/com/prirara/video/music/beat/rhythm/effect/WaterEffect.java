package com.prirara.video.music.beat.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

/**
 * Water ripples spreading from the particle positions; a loud beat makes them wider.
 */
public class WaterEffect implements ParticleDrawer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float ripple;

    @Override
    public void draw(Canvas canvas, float scale, Context context, List<Float> levels) {
        ripple = (ripple + 0.04f * (1 + scale)) % 1f;
        float w = canvas.getWidth();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(w * 0.004f);
        for (int i = 0; i + 2 < levels.size(); i += 3) {
            float x = (levels.get(i) + 1) / 2 * w;
            float y = (1 - levels.get(i + 1)) / 2 * canvas.getHeight();
            for (int k = 0; k < 2; k++) {
                float t = (ripple + k * 0.5f) % 1f;
                paint.setColor(0xFF4FC3F7);
                paint.setAlpha((int) (230 * (1 - t)));
                canvas.drawCircle(x, y, w * (0.01f + 0.05f * t) * (1 + scale), paint);
            }
        }
    }
}
