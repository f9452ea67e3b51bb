package com.prirara.video.music.beat.rhythm.c;

/**
 * Projection matrices for the particle renderers (column-major, as OpenGL reads them).
 */
public class MatrixUtils {

    /**
     * A perspective projection with the given vertical field of view in degrees.
     */
    public static void perspectiveM(float[] m, float fovYDegrees, float aspect, float near, float far) {
        float f = (float) (1.0 / Math.tan(Math.toRadians(fovYDegrees) / 2.0));
        java.util.Arrays.fill(m, 0, 16, 0f);
        m[0] = f / aspect;
        m[5] = f;
        m[10] = -(far + near) / (far - near);
        m[11] = -1f;
        m[14] = -(2f * far * near) / (far - near);
    }
}
