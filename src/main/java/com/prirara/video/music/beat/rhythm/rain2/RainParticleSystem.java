/*
 * Extends the base particle system with a second per-particle attribute, a texture cell pair. The
 * pairs are kept in a float array with one slot per particle and uploaded through a separate
 * buffer. Bind and unbind attach that buffer to the rain program's a_Location input.
 */
package com.prirara.video.music.beat.rhythm.rain2;

import com.prirara.video.music.beat.rhythm.c.ParticleBuffer;
import com.prirara.video.music.beat.rhythm.c.ParticleSystem;
import com.prirara.video.music.beat.rhythm.c.ShaderProgram;
import com.prirara.video.music.beat.utils.Vector3;
import com.prirara.video.music.beat.utils.Velocity;

import java.util.Random;

/**
 * Particle system for rain that also stores a random texture cell for every
 * particle.
 */
public class RainParticleSystem extends ParticleSystem {
    /**
     * Next slot in the ring of texture cells.
     */
    private int index;
    private final Random random = new Random();
    private final float[] positions;
    private final ParticleBuffer buffer;


    public RainParticleSystem(int maxParticles) {
        super(maxParticles);
        // Two floats per particle hold the cell offsets that the fragment shader adds to the
        // texture lookup.
        positions = new float[maxParticles * 2];
        buffer = new ParticleBuffer(positions);
    }

    @Override
    public void bind(ShaderProgram program) {
        super.bind(program);
        // A stride of 8 bytes covers one particle's two 4-byte floats; the cast means only a
        // RainProgram may be passed.
        buffer.bindAttribute(0, ((RainProgram)program).getLocationAttribute(), 2, 8);
    }

    @Override
    public void unbind(ShaderProgram program) {
        super.unbind(program);
        buffer.disableAttribute(((RainProgram)program).getLocationAttribute());
    }

    public void emitRanged(Vector3 position, int color, Velocity velocity, float emitTime,
                           float size, int rows, int cols) {
        super.addParticle(position, color, velocity, emitTime, size);
        int offset = index * 2;
        // The slot counter wraps: with capacity 1000, the 1001st particle overwrites slot 0.
        index++;
        if (index == maxParticles) {
            index = 0;
        }


        // rows and cols must be positive, because Random.nextInt throws for a bound of zero or
        // less.
        positions[offset] = random.nextInt(rows);
        positions[offset + 1] = random.nextInt(cols);
        buffer.updateBuffer(positions, offset, 2);
    }
}
