/*
 * rise keeps each heart's height as a 0–1 fraction, staggered across the five columns, and wraps
 * to the bottom on reaching 1.
 */
package com.prirara.video.music.beat.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

/**
 * Five hearts floating up from the bottom in a row, faster while the music is loud.
 */
public class HeartFiveEffect implements ParticleDrawer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float[] rise = {0f, 0.4f, 0.8f, 0.2f, 0.6f};

    @Override
    public void draw(Canvas canvas, float scale, Context context, List<Float> levels) {
        float w = canvas.getWidth();
        float h = canvas.getHeight();
        for (int i = 0; i < 5; i++) {
            rise[i] = (rise[i] + 0.01f * (1 + 2 * scale)) % 1f;
            paint.setColor(0xFFFF5C8A);
            // This comes after setColor, which resets alpha; each heart fades from 230 at the
            // bottom to 0 at the top.
            paint.setAlpha((int) (230 * (1 - rise[i])));
            // Each heart sways 3% of the width to either side as it rises.
            float x = w * (0.1f + 0.2f * i) + w * 0.03f * (float) Math.sin(rise[i] * 12);
            canvas.drawPath(HeartEffect.heart(path, x, h * (1.05f - rise[i]), w * (0.04f + 0.02f * scale)), paint);
        }
    }
}
