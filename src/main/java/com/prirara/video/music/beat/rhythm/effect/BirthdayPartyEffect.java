/*
 * Each call draws eight triangle flags from the top edge and moves four balloons up; rise holds
 * each balloon's position as a 0–1 fraction, staggered so they start spread out.
 */
package com.prirara.video.music.beat.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

/**
 * Party bunting along the top and balloons rising from the bottom, faster on loud music.
 */
public class BirthdayPartyEffect implements ParticleDrawer {
    private static final int[] COLORS = {0xFFE53935, 0xFF1E88E5, 0xFFFDD835, 0xFF43A047};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float[] rise = {0f, 0.5f, 0.25f, 0.75f};

    @Override
    public void draw(Canvas canvas, float scale, Context context, List<Float> levels) {
        float w = canvas.getWidth();
        float h = canvas.getHeight();
        float flag = w / 8;
        for (int i = 0; i < 8; i++) {
            path.reset();
            path.moveTo(i * flag, 0);
            path.lineTo((i + 1) * flag, 0);
            path.lineTo((i + 0.5f) * flag, h * 0.06f);
            path.close();
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawPath(path, paint);
        }
        float r = w * 0.06f;
        for (int i = 0; i < rise.length; i++) {
            // The step is 0.006 at scale 0 and 0.018 at scale 1, so a balloon takes about 167 or
            // 56 calls to cross; % 1 wraps it back to the bottom.
            rise[i] = (rise[i] + 0.006f * (1 + 2 * scale)) % 1f;
            float x = w * (0.15f + 0.23f * i);
            // y runs from 1.1 h down to -0.1 h, so a balloon enters below the screen and leaves
            // above it before wrapping.
            float y = h * 1.1f - rise[i] * h * 1.2f;
            paint.setColor(0xFF9E9E9E);
            canvas.drawLine(x, y + r * 1.2f, x, y + r * 3, paint);
            paint.setColor(COLORS[i]);
            canvas.drawOval(x - r, y - r * 1.2f, x + r, y + r * 1.2f, paint);
        }
    }
}
