package org.nordavia.lib.filter.gpu.father;

import org.nordavia.lib.filter.gpu.util.ShaderLoader;

/**
 * The pass-through image filter: draws its input texture unchanged. Its GL program is built on
 * the GL thread by init(), and isInitialized() tells whether that has been done.
 */
public class GPUImageFilter {
    public static final String NO_FILTER_VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}";
    /**
     * Samples the input texture at the vertex shader's coordinates, so the output equals the
     * input.
     */
    public static final String NO_FILTER_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";

    protected int glProgId;
    private boolean isInitialized;

    /**
     * Builds the program. Call on the GL thread.
     */
    public void init() {
        // Returns 0 when the build fails.
        glProgId = ShaderLoader.loadProgram(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
        // Set even when the program is 0, so this means init ran, not that glProgId is usable.
        isInitialized = true;
    }

    /**
     * Whether init() has built the program.
     */
    public boolean isInitialized() {
        return isInitialized;
    }
}
