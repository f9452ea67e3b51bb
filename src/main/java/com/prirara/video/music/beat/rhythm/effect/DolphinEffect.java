/*
 * progress carries the dolphin through one leap from left to right, and the translucent sea drawn
 * last covers its lower body.
 */
package com.prirara.video.music.beat.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

/**
 * A dolphin leaping out of a blue sea across the bottom; it jumps higher on loud music.
 */
public class DolphinEffect implements ParticleDrawer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float progress;
    private float height;

    @Override
    public void draw(Canvas canvas, float scale, Context context, List<Float> levels) {
        progress = (progress + 0.02f) % 1f;
        // height drops 2% per call but never below 0.1 + 0.2 × scale, so a loud frame lifts the
        // leap at once and it sinks back slowly.
        height = Math.max(height * 0.98f, 0.1f + 0.2f * scale);
        float w = canvas.getWidth();
        float h = canvas.getHeight();
        float sea = h * 0.9f;
        float x = w * (0.1f + 0.8f * progress);
        // 4p(1 − p) is 0 at both ends and 1 at p = 0.5, so the peak sits height × h above the sea,
        // e.g. 30% of h at height 0.3.
        float y = sea - 4 * progress * (1 - progress) * height * h;
        float size = w * 0.08f;
        canvas.save();
        canvas.rotate(-60 + 120 * progress, x, y);
        paint.setColor(0xFF78909C);
        canvas.drawOval(x - size, y - size * 0.35f, x + size, y + size * 0.35f, paint);
        path.reset();
        path.moveTo(x - size * 0.8f, y);
        path.lineTo(x - size * 1.4f, y - size * 0.4f);
        path.lineTo(x - size * 1.4f, y + size * 0.4f);
        path.close();
        canvas.drawPath(path, paint);
        canvas.restore();
        paint.setColor(0xB31565C0);
        canvas.drawRect(0, sea, w, h, paint);
    }
}
