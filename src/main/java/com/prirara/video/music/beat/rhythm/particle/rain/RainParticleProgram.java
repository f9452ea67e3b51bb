/*
 * Pairs each rain particle added to the base particle system with a random texture-atlas cell,
 * kept as two floats in its own buffer for RainProgram's a_Location attribute. emit adds the
 * particle, writes the cell pair into a ring of slots and uploads just that pair. bind and unbind
 * attach and detach the attribute around the base system's own attributes.
 */
package com.prirara.video.music.beat.rhythm.particle.rain;

import com.prirara.video.music.beat.rhythm.c.ParticleBuffer;
import com.prirara.video.music.beat.rhythm.c.ParticleSystem;
import com.prirara.video.music.beat.rhythm.c.ShaderProgram;
import com.prirara.video.music.beat.utils.Vector3;
import com.prirara.video.music.beat.utils.Velocity;

import java.util.Random;

public class RainParticleProgram extends ParticleSystem
{
    private final float[] positions;
    private final ParticleBuffer particleBuffer;
    private final Random random = new Random();
    /**
     * Next slot to write; it wraps to 0 on reaching maxParticles, so with 1000 slots the 1001st
     * emission rewrites slot 0.
     */
    private int index;

    public RainParticleProgram(int maxParticles)
    {
        super(maxParticles);
        this.positions = new float[2 * maxParticles];
        this.particleBuffer = new ParticleBuffer(this.positions);
    }

    @Override
    public void bind(ShaderProgram program)
    {
        super.bind(program);
        // Offset 0, two components and an 8-byte stride, matching the two 4-byte floats per slot;
        // the cast throws ClassCastException for any program that is not a RainProgram.
        this.particleBuffer.bindAttribute(0, ((RainProgram)program).getLocationAttribute(), 2, 8);
    }

    @Override
    public void unbind(ShaderProgram program)
    {
        super.unbind(program);
        this.particleBuffer.disableAttribute(((RainProgram)program).getLocationAttribute());
    }

    /**
     * rows and cols must be positive; nextInt rejects zero or negative bounds.
     */
    public void emit(Vector3 position, int color, Velocity velocity, float particleStartTime, float pointSize, int rows, int cols)
    {
        super.addParticle(position, color, velocity, particleStartTime, pointSize);
        // offset is taken before the increment, so it addresses the slot being filled now; index 3
        // gives offset 6.
        int offset = 2 * this.index;
        this.index = (1 + this.index);
        if (this.index == maxParticles)
            this.index = 0;
        // Pick a random cell of the texture atlas
        this.positions[offset] = this.random.nextInt(rows);
        this.positions[(offset + 1)] = this.random.nextInt(cols);
        // Uploads only the two floats just written, not the whole array.
        this.particleBuffer.updateBuffer(this.positions, offset, 2);
    }
}
