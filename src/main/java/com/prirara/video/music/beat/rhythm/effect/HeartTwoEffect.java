/*
 * turn selects which heart swells; beat remembers whether the last call was loud, so turn flips
 * once per rising edge and not on every loud frame.
 */
package com.prirara.video.music.beat.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

/**
 * Two hearts, left and right, that take turns to swell with each beat.
 */
public class HeartTwoEffect implements ParticleDrawer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean beat;
    private int turn;

    @Override
    public void draw(Canvas canvas, float scale, Context context, List<Float> levels) {
        boolean loud = scale >= 0.35f;
        if (loud && !beat) {
            turn = 1 - turn;
        }
        beat = loud;
        float w = canvas.getWidth();
        float y = canvas.getHeight() * 0.2f;
        for (int i = 0; i < 2; i++) {
            // The active heart is 7% of the width plus 5% per unit of scale; the other stays at
            // 6%.
            float size = w * (i == turn ? 0.07f + 0.05f * scale : 0.06f);
            paint.setColor(i == 0 ? 0xDDFF4F81 : 0xDDFF8FB1);
            canvas.drawPath(HeartEffect.heart(path, w * (0.25f + 0.5f * i), y, size), paint);
        }
    }
}
