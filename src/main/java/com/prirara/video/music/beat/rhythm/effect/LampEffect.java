package com.prirara.video.music.beat.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

/**
 * A lamp hanging from the top, swinging gently; its glow brightens with the volume.
 */
public class LampEffect implements ParticleDrawer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float phase;
    private float glow;

    @Override
    public void draw(Canvas canvas, float scale, Context context, List<Float> levels) {
        phase += 0.08f;
        glow = Math.max(glow * 0.9f, scale);
        float w = canvas.getWidth();
        float cx = w / 2f;
        float cord = canvas.getHeight() * 0.15f;
        canvas.save();
        canvas.rotate(8 * (float) Math.sin(phase), cx, 0);
        paint.setColor(0xFF424242);
        paint.setStrokeWidth(w * 0.005f);
        canvas.drawLine(cx, 0, cx, cord, paint);
        paint.setColor(0xFFFFF176);
        paint.setAlpha((int) (50 + 150 * Math.min(1f, glow)));
        canvas.drawCircle(cx, cord + w * 0.08f, w * (0.1f + 0.1f * glow), paint);
        paint.setColor(0xFF00897B);
        path.reset();
        path.moveTo(cx - w * 0.04f, cord);
        path.lineTo(cx + w * 0.04f, cord);
        path.lineTo(cx + w * 0.12f, cord + w * 0.08f);
        path.lineTo(cx - w * 0.12f, cord + w * 0.08f);
        path.close();
        canvas.drawPath(path, paint);
        canvas.restore();
    }
}
