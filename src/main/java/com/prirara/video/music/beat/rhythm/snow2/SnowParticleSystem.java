/*
 * Adds a per-particle texture cell to the base particle system. Cells are stored two floats per
 * slot in a ring and uploaded through a separate buffer bound to the snow program's a_Location
 * input. Particles added through addParticle pick their cell from 0 to 3 on each axis, while
 * emitRanged picks it from the bounds it is given.
 */
package com.prirara.video.music.beat.rhythm.snow2;

import com.prirara.video.music.beat.rhythm.c.ParticleBuffer;
import com.prirara.video.music.beat.rhythm.c.ParticleSystem;
import com.prirara.video.music.beat.rhythm.c.ShaderProgram;
import com.prirara.video.music.beat.utils.Vector3;
import com.prirara.video.music.beat.utils.Velocity;

import java.util.Random;

/**
 * Particle system for snow that also stores a random texture cell for every
 * particle.
 */
public class SnowParticleSystem extends ParticleSystem {
    /**
     * Next slot in the ring of texture cells.
     */
    private int index;
    private final Random random = new Random();
    private final float[] positions;
    private final ParticleBuffer buffer;


    public SnowParticleSystem(int maxParticles) {
        super(maxParticles);
        positions = new float[maxParticles * 2];
        buffer = new ParticleBuffer(positions);
    }

    @Override
    public void addParticle(Vector3 position, int color, Velocity velocity, float emitTime,
                     float size) {
        super.addParticle(position, color, velocity, emitTime, size);
        int offset = index * 2;
        // The ring wraps: in a 500-slot system the 501st particle reuses slot 0.
        index++;
        if (index == maxParticles) {
            index = 0;
        }
        // With numberPerTexture 4, cells 0 to 3 on each axis span the whole texture.
        positions[offset] = random.nextInt(4);
        positions[offset + 1] = random.nextInt(4);
        buffer.updateBuffer(positions, offset, 2);
    }

    @Override
    public void bind(ShaderProgram program) {
        super.bind(program);
        // A stride of 8 bytes covers one particle's two floats; the cast means only a SnowProgram
        // may be passed.
        buffer.bindAttribute(0, ((SnowProgram)program).getLocationAttribute(), 2, 8);
    }

    @Override
    public void unbind(ShaderProgram program) {
        super.unbind(program);
        buffer.disableAttribute(((SnowProgram)program).getLocationAttribute());
    }

    public void emitRanged(Vector3 position, int color, Velocity velocity, float emitTime,
                     float size, int rows, int cols) {
        super.addParticle(position, color, velocity, emitTime, size);
        int offset = index * 2;
        index++;
        if (index == maxParticles) {
            index = 0;
        }
        // Bounds are raised to 1 because Random.nextInt rejects zero or negative bounds; a bound
        // of 1 always yields cell 0.
        if (rows <= 0) {
            rows = 1;
        }
        if (cols <= 0) {
            cols = 1;
        }
        positions[offset] = random.nextInt(rows);
        positions[offset + 1] = random.nextInt(cols);
        // Only the pair just written is handed to the buffer, by its offset and a count of 2.
        buffer.updateBuffer(positions, offset, 2);
    }
}
