/*
 * Keeps a fixed ring of up to maxParticles particles, each stored as 11 interleaved floats in a
 * CPU array and copied into a ParticleBuffer. addParticle fills the next slot, bind points the
 * five shader attributes at the buffer, draw issues the filled slots as points, and unbind
 * disables the attributes. update and updateWave move positions in the buffer only, so the data
 * array keeps the positions originally given to addParticle.
 */
package com.prirara.video.music.beat.rhythm.c;

import android.graphics.Color;
import android.opengl.GLES20;

import com.prirara.video.music.beat.utils.Vector3;
import com.prirara.video.music.beat.utils.Velocity;

public class ParticleSystem {
    private static final int POSITION_COMPONENT_COUNT = 3;
    private static final int COLOR_COMPONENT_COUNT = 3;
    private static final int DIRECTION_COMPONENT_COUNT = 3;
    private static final int PARTICLE_START_TIME_COMPONENT_COUNT = 1;
    private static final int POINT_SIZE_COMPONENT_COUNT = 1;
    /**
     * 3 + 3 + 3 + 1 + 1 = 11 floats per particle, so STRIDE is 44 bytes.
     */
    private static final int TOTAL_COMPONENT_COUNT = POSITION_COMPONENT_COUNT
            + COLOR_COMPONENT_COUNT
            + DIRECTION_COMPONENT_COUNT
            + PARTICLE_START_TIME_COMPONENT_COUNT
            + POINT_SIZE_COMPONENT_COUNT;
    private static final int STRIDE = TOTAL_COMPONENT_COUNT * 4;

    private final float[] data;

    protected final ParticleBuffer vertexBuffer;

    protected final int maxParticles;

    /**
     * Slot for the next particle. It wraps to 0, so once the ring is full the oldest slot is
     * overwritten.
     */
    private int nextIndex;

    /**
     * Counts up to maxParticles and then stays there.
     */
    protected int particleCount;

    public ParticleSystem(int maxParticles) {
        data = new float[maxParticles * TOTAL_COMPONENT_COUNT];
        vertexBuffer = new ParticleBuffer(data);
        this.maxParticles = maxParticles;
    }

    /**
     * With maxParticles set to 3, a fourth call writes slot 0 and particleCount stays at 3. Color
     * channels are scaled from 0-255 to 0-1, so 255 becomes 1.0. Only this slot's 11 floats are
     * copied into the buffer.
     */
    public void addParticle(Vector3 position, int color, Velocity velocity, float particleStartTime, float pointSize) {
        final int particleOffset = nextIndex * TOTAL_COMPONENT_COUNT;
        int currentOffset = particleOffset;
        nextIndex = nextIndex + 1;

        if (particleCount < maxParticles) {
            ++particleCount;
        }
        if (nextIndex == maxParticles) {
            nextIndex = 0;
        }

        data[currentOffset++] = position.x;
        data[currentOffset++] = position.y;
        data[currentOffset++] = position.z;

        data[currentOffset++] = Color.red(color) / 255f;
        data[currentOffset++] = Color.green(color) / 255f;
        data[currentOffset++] = Color.blue(color) / 255f;

        data[currentOffset++] = velocity.x;
        data[currentOffset++] = velocity.y;
        data[currentOffset++] = velocity.z;

        data[currentOffset++] = particleStartTime;
        data[currentOffset++] = pointSize;
        vertexBuffer.updateBuffer(data, particleOffset, TOTAL_COMPONENT_COUNT);
    }

    public void bind(ShaderProgram program) {
        int dataOffset = 0;

        // The attributes sit at float offsets 0, 3, 6, 9 and 10 within each 44-byte particle.
        vertexBuffer.bindAttribute(dataOffset, program.getPositionLocation(),
                POSITION_COMPONENT_COUNT, STRIDE);
        dataOffset += POSITION_COMPONENT_COUNT;

        vertexBuffer.bindAttribute(dataOffset, program.getColorLocation(),
                COLOR_COMPONENT_COUNT, STRIDE);
        dataOffset += COLOR_COMPONENT_COUNT;

        vertexBuffer.bindAttribute(dataOffset, program.getDirectionLocation(),
                DIRECTION_COMPONENT_COUNT, STRIDE);
        dataOffset += DIRECTION_COMPONENT_COUNT;

        vertexBuffer.bindAttribute(dataOffset, program.getStartTimeLocation(),
                PARTICLE_START_TIME_COMPONENT_COUNT, STRIDE);
        dataOffset += PARTICLE_START_TIME_COMPONENT_COUNT;

        vertexBuffer.bindAttribute(dataOffset, program.getPointSizeLocation(),
                POINT_SIZE_COMPONENT_COUNT, STRIDE);
    }

    public void draw() {
        // Slots fill from 0 and wrap only after all are used, so the first particleCount slots
        // always hold particles.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, particleCount);
    }

    public void unbind(ShaderProgram shaderProgram) {
        if (vertexBuffer != null) {
            vertexBuffer.disableAttribute(shaderProgram.getPositionLocation());
            vertexBuffer.disableAttribute(shaderProgram.getColorLocation());
            vertexBuffer.disableAttribute(shaderProgram.getDirectionLocation());
            vertexBuffer.disableAttribute(shaderProgram.getStartTimeLocation());
            vertexBuffer.disableAttribute(shaderProgram.getPointSizeLocation());
        }
    }

    /**
     * Runs over every slot, filled or not. z advances by the first particle's direction x times
     * speed times curTime, adding to the stored z on each call. The point follows 0.1·sin(10z),
     * rotated by the angle in degrees, shifted in x by this particle's direction z and moved down
     * by 1.9. With an angle of 0, x = z + translateX and y = 0.1·sin(10z) - 1.9.
     */
    public void updateWave(float curTime, float speed) {
        for (int i = 0; i < maxParticles; i++) {
            int offset = i * TOTAL_COMPONENT_COUNT;
            // rotation angle and z speed are taken from the first particle for all particles
            float angle = vertexBuffer.get(7);
            float translateX = vertexBuffer.get(offset + 6 + 2);
            int zOffset = offset + 2;
            float zIndex = vertexBuffer.get(zOffset) + vertexBuffer.get(6) * speed * curTime;
            float waveValue = (float) (Math.sin(10.0f * zIndex) * 0.1f);
            double radians = Math.toRadians(angle);
            double originalZ = zIndex;
            double wave = waveValue;
            float rotatedX = (float) (Math.cos(radians) * originalZ - Math.sin(radians) * wave);
            float rotatedY = (float) (wave * Math.cos(radians) + originalZ * Math.sin(radians));
            vertexBuffer.setValue(rotatedX + translateX, offset);
            vertexBuffer.setValue(rotatedY - 1.9f, offset + 1);
            vertexBuffer.setValue(zIndex, zOffset);
        }
    }

    public void update(float curTime, float speed) {
        int offset;
        for (int i = 0; i < maxParticles; i++) {
            offset = i * TOTAL_COMPONENT_COUNT;
            for (int j = 0; j < POSITION_COMPONENT_COUNT; j++) {
                // Index offset+j+6 is the matching direction component, so each call adds
                // direction times speed times curTime to the position. For example, position
                // (0,0,0) with direction (1,0,0), speed 2 and curTime 0.5 moves x to 1. The step
                // accumulates across calls.
                vertexBuffer.setValue(vertexBuffer.get(offset + j) + vertexBuffer.get(offset + j + POSITION_COMPONENT_COUNT + COLOR_COMPONENT_COUNT) * speed * curTime, offset + j);
            }
        }
    }

}
