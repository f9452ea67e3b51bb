/*
 * Extends ParticleSystem with one extra vertex attribute: a random texture-atlas cell (row,
 * column) for each particle. The cells are stored as a ring of two floats per slot and bound to
 * the RainSprite's a_Location attribute.
 */
package com.prirara.video.music.beat.rhythm.particle.rain2;

import com.prirara.video.music.beat.rhythm.c.ParticleBuffer;
import com.prirara.video.music.beat.rhythm.c.ParticleSystem;
import com.prirara.video.music.beat.rhythm.c.ShaderProgram;
import com.prirara.video.music.beat.utils.Vector3;
import com.prirara.video.music.beat.utils.Velocity;

import java.util.Random;

/**
 * Particle system that also stores a random texture location for every particle
 */
public class RainEmitter extends ParticleSystem {

    /**
     * Next slot to write. It wraps to 0 at maxParticles, so the oldest cell is overwritten first.
     */
    private int cursor;

    private final ParticleBuffer buffer;

    private final float[] positions;

    private final Random random = new Random();

    public RainEmitter(int maxParticles) {
        super(maxParticles);
        positions = new float[2 * maxParticles];
        buffer = new ParticleBuffer(positions);
    }

    @Override
    public void bind(ShaderProgram shaderProgram) {
        super.bind(shaderProgram);
        // The cast requires a RainSprite; any other ShaderProgram throws ClassCastException.
        RainSprite rainSprite = (RainSprite) shaderProgram;
        // Two floats per vertex with an 8-byte stride, matching the two-float slots in positions.
        buffer.bindAttribute(0, rainSprite.getLocationHandle(), 2, 8);
    }

    @Override
    public void unbind(ShaderProgram shaderProgram) {
        super.unbind(shaderProgram);
        RainSprite rainSprite = (RainSprite) shaderProgram;
        buffer.disableAttribute(rainSprite.getLocationHandle());
    }

    /**
     * 设置位置信息
     */
    public void emitParticle(Vector3 position, int color, Velocity direction, float particleStartTime, float size, int rows, int cols) {
        super.addParticle(position, color, direction, particleStartTime, size);

        final int offset = this.cursor * 2;

        this.cursor += 1;
        if (this.cursor == this.maxParticles) {
            this.cursor = 0;
        }

        // Random.nextInt needs rows and cols above zero; for example, rows of 4 gives a value from
        // 0 to 3.
        positions[offset + 0] = random.nextInt(rows);
        positions[offset + 1] = random.nextInt(cols);
        // Passes only this slot's offset and its two-float length.
        buffer.updateBuffer(positions, offset, 2);
    }
}
