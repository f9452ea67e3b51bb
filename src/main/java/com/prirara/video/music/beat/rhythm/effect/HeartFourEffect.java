/*
 * phase advances 0.1 per call, twice as fast at scale 1, and drives both the size wobble and the
 * tilt of the hearts in the four corners.
 */
package com.prirara.video.music.beat.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

/**
 * Four hearts in the corners, each swinging on its own beat phase; the volume swells them.
 */
public class HeartFourEffect implements ParticleDrawer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float phase;

    @Override
    public void draw(Canvas canvas, float scale, Context context, List<Float> levels) {
        phase += 0.1f * (1 + scale);
        float w = canvas.getWidth();
        float h = canvas.getHeight();
        paint.setColor(0xD9E91E63);
        for (int i = 0; i < 4; i++) {
            float x = (i % 2 == 0 ? 0.15f : 0.85f) * w;
            float y = (i < 2 ? 0.12f : 0.88f) * h;
            // The base is 5% of the width, with a ±1% wobble offset by 1.57 per heart so each is a
            // quarter cycle apart, plus 4% per unit of scale.
            float size = w * (0.05f + 0.01f * (float) Math.sin(phase + i * 1.57f) + 0.04f * scale);
            canvas.save();
            canvas.rotate(15f * (float) Math.sin(phase + i), x, y);
            canvas.drawPath(HeartEffect.heart(path, x, y, size), paint);
            canvas.restore();
        }
    }
}
