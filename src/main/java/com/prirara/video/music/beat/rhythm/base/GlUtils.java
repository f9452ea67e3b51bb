/*
 * Static helpers for OpenGL ES 2.0 setup. They wrap float arrays in direct native-order buffers,
 * supply preset quad vertex and texture coordinate buffers, create textures from bitmaps and an
 * offscreen framebuffer with a color texture, create shaders and link programs, and read raw text
 * resources. Every GL call here needs a current GL context on the calling thread. Failures come
 * back as 0 (GL_NONE) or null rather than as exceptions, so callers must check results. The vertex
 * and texture coordinate buffers list corners in the same order, so index i of one pairs with
 * index i of the other.
 */
package com.prirara.video.music.beat.rhythm.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GlUtils {

    /**
     * Returns null for null or empty input. Uses 4 bytes per float, so 8 floats take 32 bytes. The
     * buffer is direct and in native byte order so GL can read it, and its position is reset to 0
     * so reads start at the first value.
     */
    public static FloatBuffer createFloatBuffer(float[] coords) {
        if (coords == null || coords.length == 0) {
            return null;
        }
        FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(coords, 0, coords.length).position(0);
        return buffer;
    }

    public static int createTexture(Bitmap bitmap) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        String errMsg = "";
        // A zero name means generation failed, which happens when there is no current GL context;
        // the method then logs and returns 0.
        if (textures[0] == GLES20.GL_NONE) {
            errMsg = "纹理创建失败.....请检查是否在GL线程";
        } else {
            if (bitmap == null || bitmap.isRecycled()) {
                errMsg = "纹理创建失败.....Bitmap不存在";
                // The name generated above is deleted before returning 0 so it is not left
                // allocated.
                GLES20.glDeleteTextures(1, textures, 0);
            } else {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_MIRRORED_REPEAT);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_MIRRORED_REPEAT);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
                // Unbinding here means later texture calls on this unit do not change this
                // texture.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, GLES20.GL_NONE);
                return textures[0];
            }
        }
        Log.e("OpenGLESUtils", errMsg);
        return GLES20.GL_NONE;
    }

    /**
     * Returns {framebufferId, textureId}, both unbound on return and owned by the caller. An
     * incomplete framebuffer is only logged, so the ids are returned even then.
     */
    public static int[] createFramebuffer(int width, int height) {
        int[] frame = new int[1];
        GLES20.glGenFramebuffers(1, frame, 0);
        int frameId = frame[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameId);

        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        int textureId = texture[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_MIRRORED_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_MIRRORED_REPEAT);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);

        // Null data allocates RGBA storage without contents; at 4 bytes per pixel, a 720 by 1280
        // target takes 3,686,400 bytes. Completeness is checked only after both the attachment and
        // the storage exist.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

        if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            Log.e("OpenGLESUtils", "glFramebufferTexture2D error");
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, GLES20.GL_NONE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_NONE);
        return new int[]{frameId, textureId};
    }


    /**
     * Index-paired with createVertexBuffer: the top-left vertex gets (0,0) and the bottom-right
     * vertex gets (1,1).
     */
    public static FloatBuffer createTexCoordBuffer() {
        float[] texs = {
                0.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 0.0f,
                1.0f, 1.0f
        };
        return createFloatBuffer(texs);
    }

    /**
     * Same corner order as createTexCoordBuffer with the v values 0 and 1 swapped, which mirrors
     * the sampled image top to bottom.
     */
    public static FloatBuffer createFlippedTexCoordBuffer() {
        float[] texs = {
                0.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 1.0f,
                1.0f, 0.0f,
        };
        return createFloatBuffer(texs);
    }


    /**
     * Two floats per vertex, spanning the whole clip space from -1 to 1 on both axes.
     */
    public static FloatBuffer createVertexBuffer() {
        float[] coords = {
                -1.0f, 1.0f,  //top left
                -1.0f, -1.0f, //bottom left
                1.0f, 1.0f,  //top right
                1.0f, -1.0f, //bottom right
        };
        return createFloatBuffer(coords);
    }

    /**
     * Link status is the only check. A shader that did not compile makes the link fail, and then
     * the program is deleted and 0 is returned.
     */
    public static int createProgram(int vertexShaderHandle, int fragmentShaderHandle) {
        int programHandle = GLES20.glCreateProgram();
        GLES20.glAttachShader(programHandle, vertexShaderHandle);
        GLES20.glAttachShader(programHandle, fragmentShaderHandle);
        GLES20.glLinkProgram(programHandle);

        final int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] == 0) {
            GLES20.glDeleteProgram(programHandle);
            programHandle = 0;
        }
        return programHandle;
    }

    /**
     * Returns 0 only when the shader object cannot be created. Compile status is not queried here,
     * so compile errors surface as a link failure in createProgram.
     */
    public static int loadShader(int shaderType, String shaderSource) {
        int shaderHandle = GLES20.glCreateShader(shaderType);
        if (shaderHandle == 0) {
            return 0;
        }
        // Pass in the shader source.
        GLES20.glShaderSource(shaderHandle, shaderSource);
        // Compile the shader.
        GLES20.glCompileShader(shaderHandle);
        return shaderHandle;
    }


    /**
     * Appends a newline after every line read, so a resource holding lines a and b gives "a\nb\n",
     * and an empty resource gives an empty string. Bytes are decoded with the platform default
     * charset.
     */
    public static String readRawResource(Context context, int rawId) {
        StringBuilder builder = new StringBuilder();
        InputStream inputStream = context.getResources().openRawResource(rawId);
        InputStreamReader isr = new InputStreamReader(inputStream);
        BufferedReader br = new BufferedReader(isr);
        String line = null;
        while (true) {
            try {
                line = br.readLine();
                if (line == null) {
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            builder.append(line);
            builder.append("\n");
        }
        try {
            // Closing the reader closes the resource stream under it.
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return builder.toString();
    }
}
