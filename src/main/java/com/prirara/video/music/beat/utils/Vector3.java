package com.prirara.video.music.beat.utils;

/**
 * A point or direction in particle space.
 */
public class Vector3 {
    /**
     * Immutable; a changed point needs a new instance.
     */
    public final float x;
    public final float y;
    public final float z;

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
