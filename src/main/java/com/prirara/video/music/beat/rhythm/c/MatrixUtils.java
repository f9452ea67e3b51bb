package com.prirara.video.music.beat.rhythm.c;

import android.opengl.Matrix;

/**
 * Projection matrices for the particle renderers (column-major, as OpenGL reads them).
 */
public class MatrixUtils {

    /**
     * A perspective projection with the given vertical field of view in degrees.
     */
    public static void perspectiveM(float[] m, float fovYDegrees, float aspect, float near, float far) {
        // Writes 16 floats from index 0, so m must hold at least 16.
        Matrix.perspectiveM(m, 0, fovYDegrees, aspect, near, far);
    }
}
