package com.prirara.video.music.beat.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.List;

/**
 * A border around the picture, shading from one colour to the next; the colours turn with time
 * and the border thickens on the beat.
 */
public class GradientFrameEffect implements ParticleDrawer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float hue;

    @Override
    public void draw(Canvas canvas, float scale, Context context, List<Float> levels) {
        // 3 degrees per frame gives a full colour turn every 120 frames.
        hue = (hue + 3) % 360;
        float w = canvas.getWidth();
        float h = canvas.getHeight();
        int from = Color.HSVToColor(new float[]{hue, 0.8f, 1f});
        // The end colour sits 120 degrees round the wheel from the start colour.
        int to = Color.HSVToColor(new float[]{(hue + 120) % 360, 0.8f, 1f});
        // A new shader every frame, because the colours change.
        paint.setShader(new LinearGradient(0, 0, w, h, from, to, Shader.TileMode.CLAMP));
        paint.setStyle(Paint.Style.STROKE);
        float stroke = w * (0.02f + 0.03f * scale);
        paint.setStrokeWidth(stroke);
        // Inset by half the stroke so the whole border stays on the canvas.
        canvas.drawRect(stroke / 2, stroke / 2, w - stroke / 2, h - stroke / 2, paint);
    }
}
