/*
 * For each full triple in levels, draws a yellow face of radius 3% of the width at the first two
 * values mapped from -1..1, with two eyes and an oval mouth.
 */
package com.prirara.video.music.beat.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

/**
 * Smiley faces at the particle positions; their mouths open wide on loud music.
 */
public class EmojiEffect implements ParticleDrawer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void draw(Canvas canvas, float scale, Context context, List<Float> levels) {
        float r = canvas.getWidth() * 0.03f;
        for (int i = 0; i + 2 < levels.size(); i += 3) {
            float x = (levels.get(i) + 1) / 2 * canvas.getWidth();
            float y = (1 - levels.get(i + 1)) / 2 * canvas.getHeight();
            paint.setColor(0xFFFFCA28);
            canvas.drawCircle(x, y, r, paint);
            paint.setColor(0xFF4E342E);
            canvas.drawCircle(x - r * 0.35f, y - r * 0.25f, r * 0.12f, paint);
            canvas.drawCircle(x + r * 0.35f, y - r * 0.25f, r * 0.12f, paint);
            // scale is capped at 1, so the mouth's half-height runs from 0.08 r when quiet to 0.38
            // r at full volume.
            float open = r * (0.08f + 0.3f * Math.min(1f, scale));
            canvas.drawOval(x - r * 0.45f, y + r * 0.3f - open, x + r * 0.45f, y + r * 0.3f + open, paint);
        }
    }
}
