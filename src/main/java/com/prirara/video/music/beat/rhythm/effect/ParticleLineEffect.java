package com.prirara.video.music.beat.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

/**
 * Lines joining particles that are near each other, in the particle's colour; the reach grows
 * with the volume.
 */
public class ParticleLineEffect implements ParticleDrawer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void draw(Canvas canvas, float scale, Context context, List<Float> levels) {
        float w = canvas.getWidth();
        float h = canvas.getHeight();
        float reach = w * (0.15f + 0.15f * scale);
        paint.setStrokeWidth(w * 0.004f);
        for (int i = 0; i + 2 < levels.size(); i += 3) {
            float x1 = (levels.get(i) + 1) / 2 * w;
            float y1 = (1 - levels.get(i + 1)) / 2 * h;
            // p7 hands its particle colour on as the third value
            paint.setColor((int) (float) levels.get(i + 2) | 0xFF000000);
            for (int j = i + 3; j + 2 < levels.size(); j += 3) {
                float x2 = (levels.get(j) + 1) / 2 * w;
                float y2 = (1 - levels.get(j + 1)) / 2 * h;
                float d = (float) Math.hypot(x2 - x1, y2 - y1);
                if (d < reach) {
                    paint.setAlpha((int) (255 * (1 - d / reach)));
                    canvas.drawLine(x1, y1, x2, y2, paint);
                }
            }
        }
    }
}
