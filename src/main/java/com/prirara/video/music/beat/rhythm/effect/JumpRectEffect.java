/*
 * Twelve bars of equal width in two alternating colours rise from the bottom edge, their heights
 * held in heights across calls.
 */
package com.prirara.video.music.beat.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;
import java.util.Random;

/**
 * Equaliser bars along the bottom: each bar jumps to the volume and falls back slowly.
 */
public class JumpRectEffect implements ParticleDrawer {
    private static final int BARS = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final float[] heights = new float[BARS];

    @Override
    public void draw(Canvas canvas, float scale, Context context, List<Float> levels) {
        float w = canvas.getWidth();
        float h = canvas.getHeight();
        float bar = w / BARS;
        for (int i = 0; i < BARS; i++) {
            // A bar jumps to between half and all of scale at random, or keeps 85% of its last
            // height if that is larger.
            heights[i] = Math.max(heights[i] * 0.85f, scale * (0.5f + 0.5f * random.nextFloat()));
            // Even at height 0 a bar is 2% of h tall, and height 1 adds 25% of h.
            float top = h - h * (0.02f + 0.25f * heights[i]);
            paint.setColor(i % 2 == 0 ? 0xCC7C4DFF : 0xCC00E5FF);
            canvas.drawRect(i * bar + bar * 0.15f, top, (i + 1) * bar - bar * 0.15f, h, paint);
        }
    }
}
