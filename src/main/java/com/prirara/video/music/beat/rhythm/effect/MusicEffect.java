package com.prirara.video.music.beat.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

/**
 * Music notes at the particle positions, swaying in time and growing with the volume.
 */
public class MusicEffect implements ParticleDrawer {
    private static final int[] COLORS = {0xFFFFEB3B, 0xFF00E5FF, 0xFFFF4081};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float phase;

    @Override
    public void draw(Canvas canvas, float scale, Context context, List<Float> levels) {
        phase += 0.15f;
        float w = canvas.getWidth();
        float u = w * 0.015f * (1 + scale);
        paint.setStrokeWidth(u * 0.3f);
        for (int i = 0; i + 2 < levels.size(); i += 3) {
            float x = (levels.get(i) + 1) / 2 * w;
            float y = (1 - levels.get(i + 1)) / 2 * canvas.getHeight();
            paint.setColor(COLORS[(i / 3) % COLORS.length]);
            canvas.save();
            canvas.rotate(15 * (float) Math.sin(phase + i), x, y);
            canvas.drawOval(x - u, y - u * 0.7f, x + u, y + u * 0.7f, paint);
            canvas.drawLine(x + u * 0.85f, y, x + u * 0.85f, y - u * 3.5f, paint);
            canvas.drawLine(x + u * 0.85f, y - u * 3.5f, x + u * 2, y - u * 2.5f, paint);
            canvas.restore();
        }
    }
}
