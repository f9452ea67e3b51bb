/*
 * Each call paints a pink body across the middle 40% of the width, a white icing band and three
 * candles; phase advances 0.5 per call, and levels are not read.
 */
package com.prirara.video.music.beat.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

/**
 * A birthday cake at the bottom with three candles whose flames flicker and flare with the beat.
 */
public class BirthdayCakeEffect implements ParticleDrawer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float phase;

    @Override
    public void draw(Canvas canvas, float scale, Context context, List<Float> levels) {
        phase += 0.5f;
        float w = canvas.getWidth();
        float h = canvas.getHeight();
        float left = w * 0.3f;
        float right = w * 0.7f;
        float top = h * 0.86f;
        paint.setColor(0xFFF48FB1);
        canvas.drawRect(left, top, right, h * 0.97f, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawRect(left, top, right, top + h * 0.02f, paint);
        for (int i = 0; i < 3; i++) {
            float x = w * (0.4f + 0.1f * i);
            paint.setColor(0xFF64B5F6);
            canvas.drawRect(x - w * 0.008f, top - h * 0.05f, x + w * 0.008f, top, paint);
            // Height is 1.5% of h, plus a 0.4% sine flicker offset by i * 2 per candle, plus 1.5%
            // per unit of scale, so scale 0 gives 1.1–1.9% of h and scale 1 gives 2.6–3.4%.
            float flame = h * (0.015f + 0.004f * (float) Math.sin(phase + i * 2) + 0.015f * scale);
            paint.setColor(0xFFFFC107);
            canvas.drawOval(x - w * 0.012f, top - h * 0.05f - flame * 2, x + w * 0.012f, top - h * 0.05f, paint);
        }
    }
}
