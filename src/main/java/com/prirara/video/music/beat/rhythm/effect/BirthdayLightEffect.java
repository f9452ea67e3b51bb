/*
 * Draws a wire at 5% of the height with nine bulbs hanging below it; frame counts calls to time
 * the blinking, and levels are not read.
 */
package com.prirara.video.music.beat.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

/**
 * A string of coloured bulbs across the top; every other bulb lights in turn, all light on a beat.
 */
public class BirthdayLightEffect implements ParticleDrawer {
    private static final int[] COLORS = {0xFFFF5252, 0xFFFFEB3B, 0xFF69F0AE, 0xFF40C4FF};
    private static final int BULBS = 9;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int frame;

    @Override
    public void draw(Canvas canvas, float scale, Context context, List<Float> levels) {
        frame++;
        float w = canvas.getWidth();
        float h = canvas.getHeight();
        paint.setColor(0xFF5D4037);
        paint.setStrokeWidth(w * 0.005f);
        canvas.drawLine(0, h * 0.05f, w, h * 0.05f, paint);
        for (int i = 0; i < BULBS; i++) {
            // At scale 0.35 or more every bulb is lit; below that, frame / 6 flips parity every
            // six calls, so odd and even bulbs swap, e.g. frames 6–11 light bulbs 1, 3, 5 and 7.
            boolean lit = scale >= 0.35f || (i + frame / 6) % 2 == 0;
            paint.setColor(COLORS[i % COLORS.length]);
            paint.setAlpha(lit ? 255 : 70);
            float x = w * (i + 0.5f) / BULBS;
            canvas.drawCircle(x, h * 0.07f, w * (0.02f + (lit ? 0.01f * scale : 0)), paint);
        }
    }
}
