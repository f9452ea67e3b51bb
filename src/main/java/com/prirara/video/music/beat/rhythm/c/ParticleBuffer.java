/*
 * Wraps interleaved particle vertex data in a direct native-order float buffer. It reads and
 * writes single floats by absolute index and points GL vertex attributes at a float offset within
 * the buffer.
 */
package com.prirara.video.music.beat.rhythm.c;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class ParticleBuffer {
    private final FloatBuffer buffer;

    public ParticleBuffer(float[] vertexData) {
        buffer = ByteBuffer.allocateDirect(vertexData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertexData);
    }

    public void disableAttribute(int location) {
        GLES20.glDisableVertexAttribArray(location);
    }

    public float get(int index) {
        return buffer.get(index);
    }

    public void setValue(float value, int index) {
        buffer.put(index, value);
        buffer.position(0);
    }

    /**
     * dataOffset counts floats and stride counts bytes. GL reads from the buffer's current
     * position, so the position is set before the pointer call and reset afterwards.
     */
    public void bindAttribute(int dataOffset, int attributeLocation,
                              int componentCount, int stride) {
        buffer.position(dataOffset);
        GLES20.glVertexAttribPointer(attributeLocation, componentCount,
                GLES20.GL_FLOAT, false, stride, buffer);
        GLES20.glEnableVertexAttribArray(attributeLocation);
        buffer.position(0);
    }

    /**
     * offset is used both as the index into arr and as the destination position, so arr must share
     * the buffer's layout.
     */
    public void updateBuffer(float[] arr, int offset, int length) {
        buffer.position(offset);
        buffer.put(arr, offset, length);
        buffer.position(0);
    }
}
