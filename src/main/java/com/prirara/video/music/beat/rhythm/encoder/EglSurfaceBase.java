package com.prirara.video.music.beat.rhythm.encoder;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

/**
 * An EGL window surface of an EglCore; frames drawn between beginFrame and endFrame go to it.
 */
public class EglSurfaceBase {
    protected final EglCore eglCore;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    protected EglSurfaceBase(EglCore eglCore) {
        this.eglCore = eglCore;
    }

    /**
     * surface is a Surface or a SurfaceTexture.
     */
    public void createWindowSurface(Object surface) {
        eglSurface = eglCore.createWindowSurface(surface);
    }

    public void releaseEglSurface() {
        eglCore.releaseSurface(eglSurface);
        // Resetting to EGL_NO_SURFACE keeps a released surface from being handed to eglCore again.
        eglSurface = EGL14.EGL_NO_SURFACE;
    }

    public void beginFrame() {
        eglCore.makeCurrent(eglSurface);
    }

    /**
     * Stamps the frame with the monotonic clock, the time base of the audio track, and sends it.
     */
    public void endFrame() {
        // The stamp must be set before swapBuffers, because the swap is what hands the frame on.
        eglCore.setPresentationTime(eglSurface, System.nanoTime());
        eglCore.swapBuffers(eglSurface);
    }
}
