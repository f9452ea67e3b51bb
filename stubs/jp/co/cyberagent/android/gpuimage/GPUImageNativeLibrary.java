package jp.co.cyberagent.android.gpuimage;

import android.content.Context;

/**
 * Stand-in for the GPU image library's native loader: the JVM host cannot load its Android
 * native library, and nothing in the app calls into it, so init has nothing to load.
 */
public class GPUImageNativeLibrary {

    public static void initGpuNativeLibrary(Context context) {
    }
}
