package com.prirara.video.music.beat.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

/**
 * A car driving through the night along the bottom, its headlights flashing with the beat.
 */
public class NightCarEffect implements ParticleDrawer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float position;

    @Override
    public void draw(Canvas canvas, float scale, Context context, List<Float> levels) {
        float w = canvas.getWidth();
        float h = canvas.getHeight();
        position = (position + 0.005f * (1 + scale)) % 1.4f;
        float u = w * 0.05f;
        float x = -u * 4 + position * w;
        float road = h * 0.95f;
        paint.setColor(0xFF212121);
        canvas.drawRect(0, road, w, h, paint);
        paint.setColor(0xFFFFF59D);
        paint.setAlpha((int) (60 + 160 * Math.min(1f, scale)));
        path.reset();
        path.moveTo(x + u * 4, road - u * 1.2f);
        path.lineTo(x + u * 10, road - u * 2.5f);
        path.lineTo(x + u * 10, road);
        path.close();
        canvas.drawPath(path, paint);
        paint.setColor(0xFFD32F2F);
        canvas.drawRect(x, road - u * 1.6f, x + u * 4, road - u * 0.5f, paint);
        canvas.drawRect(x + u, road - u * 2.4f, x + u * 3, road - u * 1.6f, paint);
        paint.setColor(0xFF000000);
        canvas.drawCircle(x + u, road - u * 0.5f, u * 0.5f, paint);
        canvas.drawCircle(x + u * 3, road - u * 0.5f, u * 0.5f, paint);
    }
}
