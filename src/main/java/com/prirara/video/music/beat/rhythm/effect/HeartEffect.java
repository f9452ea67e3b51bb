/*
 * draw() places a heart at each full triple of levels, sized 2% of the width times (1 + scale);
 * the static heart() builds the shape that other effects reuse.
 */
package com.prirara.video.music.beat.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.List;

/**
 * Small red hearts at the particle positions, growing with the volume.
 */
public class HeartEffect implements ParticleDrawer {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    /**
     * A heart centred on (cx, cy), size being about half its width.
     */
    static Path heart(Path path, float cx, float cy, float size) {
        // The caller's Path is reset and returned, so one Path can serve every frame, but any
        // earlier shape in it is lost.
        path.reset();
        path.moveTo(cx, cy + size * 0.9f);
        // Two mirrored cubic curves run from the bottom tip at cy + 0.9 size up to the notch at cy
        // − 0.4 size and back.
        path.cubicTo(cx - size * 1.4f, cy - size * 0.1f, cx - size * 0.6f, cy - size * 1.1f, cx, cy - size * 0.4f);
        path.cubicTo(cx + size * 0.6f, cy - size * 1.1f, cx + size * 1.4f, cy - size * 0.1f, cx, cy + size * 0.9f);
        path.close();
        return path;
    }

    @Override
    public void draw(Canvas canvas, float scale, Context context, List<Float> levels) {
        paint.setColor(0xE6FF3D6E);
        float size = canvas.getWidth() * 0.02f * (1 + scale);
        for (int i = 0; i + 2 < levels.size(); i += 3) {
            float x = (levels.get(i) + 1) / 2 * canvas.getWidth();
            float y = (1 - levels.get(i + 1)) / 2 * canvas.getHeight();
            canvas.drawPath(heart(path, x, y, size), paint);
        }
    }
}
