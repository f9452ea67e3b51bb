package com.prirara.video.music.beat.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

/**
 * A radio in the bottom corner whose two speakers pump with the volume.
 */
public class RadioEffect implements ParticleDrawer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float pump;

    @Override
    public void draw(Canvas canvas, float scale, Context context, List<Float> levels) {
        pump = Math.max(pump * 0.8f, scale);
        float u = canvas.getWidth() * 0.05f;
        float x = canvas.getWidth() - u * 6;
        float y = canvas.getHeight() - u * 4;
        paint.setColor(0xFF424242);
        paint.setStrokeWidth(u * 0.15f);
        canvas.drawLine(x + u * 4, y, x + u * 5, y - u * 2, paint);
        paint.setColor(0xFFFF7043);
        canvas.drawRect(x, y, x + u * 5, y + u * 3, paint);
        paint.setColor(0xFF212121);
        float r = u * (0.7f + 0.2f * pump);
        canvas.drawCircle(x + u * 1.2f, y + u * 1.5f, r, paint);
        canvas.drawCircle(x + u * 3.8f, y + u * 1.5f, r, paint);
        paint.setColor(0xFFBDBDBD);
        canvas.drawCircle(x + u * 1.2f, y + u * 1.5f, r * 0.4f, paint);
        canvas.drawCircle(x + u * 3.8f, y + u * 1.5f, r * 0.4f, paint);
    }
}
