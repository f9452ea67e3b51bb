/*
 * Stores extra data for each drop next to the base particle system: three floats per slot. Two are
 * a 0/1 column and row that pick one quadrant of a 2x2 texture, and the third is a flag that makes
 * the drop animate in place. addParticle writes both stores in step through a ring index, and bind
 * and unbind attach the a_Location attribute. advanceDrops edits the base vertex data each frame,
 * using the flag to choose between falling and reshaping the sprite window.
 */
package com.prirara.video.music.beat.rhythm.rain3;

import com.prirara.video.music.beat.rhythm.c.ParticleBuffer;
import com.prirara.video.music.beat.rhythm.c.ParticleSystem;
import com.prirara.video.music.beat.rhythm.c.ShaderProgram;
import com.prirara.video.music.beat.utils.Vector3;
import com.prirara.video.music.beat.utils.Velocity;

public class RainParticles extends ParticleSystem {

    private final ParticleBuffer buffer;
    private final float[] data;
    private final java.util.Random random = new java.util.Random();
    /**
     * Next slot to fill in data. It wraps to 0 after maxParticles, so the oldest entry is
     * overwritten.
     */
    private int writeIndex;

    public RainParticles(int particleCount) {
        super(particleCount);
        // 每个粒子3个分量：纹理位置x、y和标记
        this.data = new float[particleCount * 3];
        this.buffer = new ParticleBuffer(this.data);
    }

    @Override
    public void bind(ShaderProgram shaderProgram) {
        super.bind(shaderProgram);

        RainProgram rainProgram = (RainProgram) shaderProgram;
        // Reads two floats at offset 0 with a 12-byte stride (the three-float record), which keeps
        // the flag out of a_Location.
        this.buffer.bindAttribute(
                0, rainProgram.getLocationAttr(), 2, 12);
    }

    @Override
    public void unbind(ShaderProgram shaderProgram) {
        super.unbind(shaderProgram);

        RainProgram rainProgram = (RainProgram) shaderProgram;
        this.buffer.disableAttribute(rainProgram.getLocationAttr());
    }

    public void addParticle(Vector3 position, int color, Velocity direction, float particleStartTime,
                            float size, boolean isIgnorable) {
        super.addParticle(position, color, direction, particleStartTime, size);

        final int dataOffset = this.writeIndex * 3;
        this.writeIndex++;
        if (this.writeIndex == this.maxParticles) {
            this.writeIndex = 0;
        }

        // Column and row are each 0 or 1, and the shader halves them, so (1, 0) shifts the lookup
        // by half the texture width.
        this.data[dataOffset] = random.nextInt(2);
        this.data[dataOffset + 1] = random.nextInt(2);
        this.data[dataOffset + 2] = isIgnorable ? 1 : 0;

        // Only the three floats just written are pushed to the buffer.
        this.buffer.updateBuffer(this.data, dataOffset, 3);
    }

    /**
     * Walks every slot (11 floats each in the base vertex data) and reads the flag from the pushed
     * buffer. Plain drops fall 0.1 units per second times speed and lose speed units of point size
     * per call, not per second. For flagged drops, width is reset to (0.5 - left) × 2, so the
     * window always spans left to 1 - left and narrows around the center while its height grows
     * toward 1.
     */
    public void advanceDrops(float speed, float elapsedTime) {
        for (int i = 0; i < this.maxParticles; i++) {//[a_Position.x , a_Position.y , a_Position.z , a_Color.r , a_Color.g , a_Color.b , a_DirectionVector.x , a_DirectionVector.y , a_DirectionVector.z , a_ParticleStartTime , a_PointSize]
            int base = (i * 11);
            final boolean ignoreChange = this.buffer.get(i * 3 + 2) == 1;
            if (!ignoreChange) {

                int yIndex = base + 1;
                float newY = this.vertexBuffer.get(yIndex) - 0.1f * elapsedTime * speed;
                this.vertexBuffer.setValue(newY, yIndex);

                int sizeIndex = base + 6 + 4;
                float newSize = this.vertexBuffer.get(sizeIndex) - speed * 1f;
                this.vertexBuffer.setValue(newSize, sizeIndex);
            } else {
                // At speed 1 the left edge goes 0.35, 0.357 … 0.427, 0.434, then climbs 0.001 per
                // call (a step that ignores speed) and reaches the 0.5 cap after about 66 more
                // calls. Height goes from 0.3 to 1 after 70 calls.
                int directionOffset = base + 6;
                float left = this.vertexBuffer.get(directionOffset);
                float leftStep = 0f;
                if (left <= 0.430f) {
                    leftStep = 0.007f * speed;
                } else if (left <= 0.433f) {
                    leftStep = 0.00001f * speed;
                } else {
                    leftStep = 0.001f;
                }
                float newLeft = left + leftStep;
                float height = this.vertexBuffer.get(directionOffset + 2);
                height += speed * 0.010f;
                if (newLeft >= 0.5f) {
                    newLeft = 0.5f;
                }
                if (height > 1f) {
                    height = 1f;
                }
                this.vertexBuffer.setValue(newLeft, directionOffset);
                this.vertexBuffer.setValue((0.5f - newLeft) * 2f, directionOffset + 1);
                this.vertexBuffer.setValue(height, directionOffset + 2);
            }
        }
    }
}
