/*
 * Wraps an Android Surface in an EGL window surface on a shared EglCore so that GL output can be
 * drawn into it. releaseSurface frees the EGL surface and frees the Surface itself only when the
 * constructor was told to.
 */
package com.prirara.video.music.beat.rhythm.encoder;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Surface;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class SurfaceRenderer extends EglSurfaceBase {

    private boolean releaseOnDestroy;
    private Surface surface;

    public SurfaceRenderer(EglCore eglCore, Surface surface, boolean releaseOnDestroy) {
        super(eglCore);
        createWindowSurface(surface);

        this.surface = surface;
        this.releaseOnDestroy = releaseOnDestroy;
    }

    public void releaseSurface() {
        releaseEglSurface();
        if (surface == null) {
            return;
        }
        // When the flag is false, the Surface stays with the caller, who must release it.
        if (releaseOnDestroy) {
            surface.release();
        }
        surface = null;
    }
}
