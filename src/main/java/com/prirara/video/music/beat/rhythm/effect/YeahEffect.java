package com.prirara.video.music.beat.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.List;

/**
 * "YEAH!" in a yellow burst that jumps and tilts on each beat.
 */
public class YeahEffect implements ParticleDrawer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float pop;

    @Override
    public void draw(Canvas canvas, float scale, Context context, List<Float> levels) {
        pop = Math.max(pop * 0.85f, scale);
        float w = canvas.getWidth();
        float cx = w / 2f;
        float cy = canvas.getHeight() * 0.7f;
        canvas.save();
        canvas.rotate(-10 * pop, cx, cy);
        paint.setColor(0xE6FFD600);
        canvas.drawCircle(cx, cy, w * (0.15f + 0.08f * pop), paint);
        paint.setColor(0xFFD50000);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(w * (0.08f + 0.05f * pop));
        canvas.drawText("YEAH!", cx, cy + paint.getTextSize() / 3, paint);
        canvas.restore();
    }
}
