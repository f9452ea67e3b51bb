/*
 * Extends the base particle system with an atlas cell for each slot (two floats) and with the
 * per-frame motion of sparks. addParticle stores the cell in a ring alongside the base record, and
 * bind and unbind attach it as a_Location. update moves each slot along its direction, shrinks it
 * over time, and hides it once it has passed the center.
 */
package com.prirara.video.music.beat.rhythm.spark;

import com.prirara.video.music.beat.rhythm.c.ParticleBuffer;
import com.prirara.video.music.beat.rhythm.c.ParticleSystem;
import com.prirara.video.music.beat.rhythm.c.ShaderProgram;
import com.prirara.video.music.beat.utils.Vector3;
import com.prirara.video.music.beat.utils.Velocity;

import java.util.Random;

public class SparkParticles extends ParticleSystem {

    private final ParticleBuffer buffer;
    private final float[] data;
    private final Random random = new Random();
    /**
     * Next cell slot; it wraps to 0 after maxParticles.
     */
    private int writeIndex;

    public SparkParticles(int particleCount) {
        super(particleCount);
        // 每个粒子2个分量：纹理位置x、y
        this.data = new float[particleCount * 2];
        this.buffer = new ParticleBuffer(this.data);
    }

    @Override
    public void bind(ShaderProgram shaderProgram) {
        super.bind(shaderProgram);
        SparkProgram sparkProgram = (SparkProgram) shaderProgram;
        // Two floats per slot, so the stride is 8 bytes.
        this.buffer.bindAttribute(
                0, sparkProgram.getLocationAttr(), 2, 8);
    }

    @Override
    public void unbind(ShaderProgram shaderProgram) {
        super.unbind(shaderProgram);
        SparkProgram sparkProgram = (SparkProgram) shaderProgram;
        this.buffer.disableAttribute(sparkProgram.getLocationAttr());
    }

    /**
     * Walks every slot of 11 floats: position += direction × elapsed × speed on all three axes,
     * and point size drops 1.6 per second times speed. When the position signs on both axes match
     * the direction signs, the spark has crossed the center and its size is set to 0. Sizes
     * already below 0 skip this check, and a zero direction component matches none of the cases.
     * At speed 1 from (2, 0.5), a size-10 spark reaches 0 at 6.25 s, while a size-20 one still has
     * 4 at the 10 s crossing and is zeroed then.
     */
    @Override
    public void update(float speed, float elapsedTime) {

        for (int i = 0; i < this.maxParticles; i++) {//[a_Position.x , a_Position.y , a_Position.z , a_Color.r , a_Color.g , a_Color.b , a_DirectionVector.x , a_DirectionVector.y , a_DirectionVector.z , a_ParticleStartTime , a_PointSize]
            int base = i * 11;
            float newX = 0;
            float newY = 0;
            for (int j = 0; j < 3; j++) { //根据速率来更新位置
                int pos = base + j;
                float newPosition = this.vertexBuffer.get(pos) + this.vertexBuffer.get(pos + 6) * elapsedTime * speed;
                if (j == 0) {
                    newX = newPosition;
                }
                if (j == 1) {
                    newY = newPosition;
                }
                this.vertexBuffer.setValue(newPosition, pos);
            }

            int posIndex = base + 6 + 3;
            float newSize = this.vertexBuffer.get(posIndex + 1) - 1.6f * elapsedTime * speed;

            this.vertexBuffer.setValue(newSize, posIndex + 1);

            int directionOffset = base + 6;
            float directionX = this.vertexBuffer.get(directionOffset);
            float directionY = this.vertexBuffer.get(directionOffset + 1);

            if (newSize >= 0) {
                if ((directionX > 0 && directionY < 0 && newX > 0 && newY < 0)
                        || (
                        directionX < 0 && directionY < 0 && newX < 0 && newY < 0) ||
                        directionX > 0 && directionY > 0 && newX > 0 && newY > 0 ||
                        directionX < 0 && directionY > 0 && newX < 0 && newY > 0
                ) {
                    //粒子越过中心后继续向外运动时归零
                    this.vertexBuffer.setValue(0, posIndex + 1);
                }
            }
        }
    }

    public void addParticle(Vector3 position, int color, Velocity direction, float particleStartTime, float size, int rows, int cols) {
        super.addParticle(position, color, direction, particleStartTime, size);

        final int dataOffset = this.writeIndex * 2;
        this.writeIndex++;
        if (this.writeIndex == this.maxParticles) {
            this.writeIndex = 0;
        }

        // Row and column are drawn uniformly from [0, rows) and [0, cols); a rows or cols of 0
        // makes nextInt throw.
        this.data[dataOffset] = random.nextInt(rows);
        this.data[dataOffset + 1] = random.nextInt(cols);

        this.buffer.updateBuffer(this.data, dataOffset, 2);
    }

}
