package com.prirara.video.music.beat.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

/**
 * One line threading the particles in order, with a dot on each; it thickens with the volume.
 */
public class ParticleLine2Effect implements ParticleDrawer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    @Override
    public void draw(Canvas canvas, float scale, Context context, List<Float> levels) {
        float w = canvas.getWidth();
        float h = canvas.getHeight();
        path.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        for (int i = 0; i + 2 < levels.size(); i += 3) {
            float x = (levels.get(i) + 1) / 2 * w;
            float y = (1 - levels.get(i + 1)) / 2 * h;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            canvas.drawCircle(x, y, w * 0.008f * (1 + scale), paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(w * 0.003f * (1 + 2 * scale));
        paint.setColor(0xB3B388FF);
        canvas.drawPath(path, paint);
    }
}
