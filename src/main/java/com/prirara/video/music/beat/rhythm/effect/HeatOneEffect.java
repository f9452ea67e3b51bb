package com.prirara.video.music.beat.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

/**
 * One big heart in the middle that beats: it jumps on a loud frame and shrinks back.
 */
public class HeatOneEffect implements ParticleDrawer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float pulse;

    @Override
    public void draw(Canvas canvas, float scale, Context context, List<Float> levels) {
        pulse = Math.max(pulse * 0.85f, scale);
        paint.setColor(0xCCFF2255);
        float size = canvas.getWidth() * (0.12f + 0.08f * pulse);
        canvas.drawPath(HeartEffect.heart(path, canvas.getWidth() / 2f, canvas.getHeight() / 2f, size), paint);
    }
}
