package com.prirara.video.music.beat.rhythm.effect;

import android.content.Context;
import android.graphics.Canvas;

import java.util.List;

/**
 * A canvas overlay drawn on every frame over the photo and the particle effects. The canvas is a
 * new transparent bitmap each frame, so a drawer keeps its own animation state. scale is the beat
 * volume (0 when quiet, 0.35 and above on a beat); levels holds particle positions as triples
 * [x, y, colour or size] in clip space (-1..1), written by the p7 and p8 effects.
 */
public interface ParticleDrawer {
    void draw(Canvas canvas, float scale, Context context, List<Float> levels);
}
