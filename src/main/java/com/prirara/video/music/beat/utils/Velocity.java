package com.prirara.video.music.beat.utils;

/**
 * A particle's speed along x, y and z.
 */
public class Velocity {
    /**
     * Immutable; a changed speed needs a new instance.
     */
    public final float x;
    public final float y;
    public final float z;

    public Velocity(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
