/*
 * For each full triple in levels, draws a cloud of three circles on a rectangle base, its radius
 * 2.5% of the width times (1 + scale).
 */
package com.prirara.video.music.beat.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

/**
 * Soft white clouds at the particle positions, puffing up with the volume.
 */
public class CloudEffect implements ParticleDrawer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void draw(Canvas canvas, float scale, Context context, List<Float> levels) {
        float w = canvas.getWidth();
        float r = w * 0.025f * (1 + scale);
        paint.setColor(0xCCFFFFFF);
        for (int i = 0; i + 2 < levels.size(); i += 3) {
            // The first two values of a triple map from -1..1 to screen space, with y flipped so
            // +1 is the top edge; the third is not read.
            float x = (levels.get(i) + 1) / 2 * w;
            float y = (1 - levels.get(i + 1)) / 2 * canvas.getHeight();
            canvas.drawCircle(x - r, y, r * 0.8f, paint);
            canvas.drawCircle(x, y - r * 0.4f, r, paint);
            canvas.drawCircle(x + r, y, r * 0.8f, paint);
            canvas.drawRect(x - r, y, x + r, y + r * 0.8f, paint);
        }
    }
}
