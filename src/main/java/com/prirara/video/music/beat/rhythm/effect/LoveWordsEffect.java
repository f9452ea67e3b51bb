package com.prirara.video.music.beat.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.List;

/**
 * Words of love that pop up one after another on the beats.
 */
public class LoveWordsEffect implements ParticleDrawer {
    private static final String[] WORDS = {"LOVE", "YOU", "FOREVER"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float pop;
    private int word;
    private boolean beat;

    @Override
    public void draw(Canvas canvas, float scale, Context context, List<Float> levels) {
        boolean loud = scale >= 0.35f;
        if (loud && !beat) {
            word = (word + 1) % WORDS.length;
            pop = 1;
        }
        beat = loud;
        pop *= 0.9f;
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(canvas.getWidth() * (0.1f + 0.05f * pop));
        paint.setColor(0xF2FF4081);
        canvas.drawText(WORDS[word], canvas.getWidth() / 2f, canvas.getHeight() * 0.3f, paint);
    }
}
