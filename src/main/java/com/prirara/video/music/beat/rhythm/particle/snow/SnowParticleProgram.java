/*
 * Extends the base particle system so that each added particle also gets a random cell of a 4 by 4
 * texture atlas, kept as a float pair in a separate buffer. addParticle writes the pair at the
 * next ring slot and uploads it. bind and unbind expose the pair to SnowProgram's a_Location
 * attribute.
 */
package com.prirara.video.music.beat.rhythm.particle.snow;

import com.prirara.video.music.beat.rhythm.c.ParticleBuffer;
import com.prirara.video.music.beat.rhythm.c.ParticleSystem;
import com.prirara.video.music.beat.rhythm.c.ShaderProgram;
import com.prirara.video.music.beat.utils.Vector3;
import com.prirara.video.music.beat.utils.Velocity;

import java.util.Random;

public class SnowParticleProgram extends ParticleSystem
{
    private final float[] positions;
    private final ParticleBuffer particleBuffer;
    private final Random random = new Random();
    /**
     * Next slot to write; it wraps to 0 at maxParticles, so slot k is rewritten every maxParticles
     * additions.
     */
    private int index;

    public SnowParticleProgram(int maxParticles)
    {
        super(maxParticles);
        this.positions = new float[2 * maxParticles];
        this.particleBuffer = new ParticleBuffer(this.positions);
    }

    @Override
    public void addParticle(Vector3 position, int color, Velocity velocity, float particleStartTime, float pointSize)
    {
        super.addParticle(position, color, velocity, particleStartTime, pointSize);
        int offset = 2 * this.index;
        this.index = (1 + this.index);
        if (this.index == maxParticles)
            this.index = 0;
        // Pick a random cell of the 4x4 texture atlas
        this.positions[offset] = this.random.nextInt(4);
        // Both values must stay below the divisor 4.0 in SnowProgram's fragment shader so that
        // sampling stays inside the atlas; cell (3, 3) spans 0.75 to 1.0.
        this.positions[(offset + 1)] = this.random.nextInt(4);
        // Uploads only the pair just written, starting at offset.
        this.particleBuffer.updateBuffer(this.positions, offset, 2);
    }

    @Override
    public void bind(ShaderProgram program)
    {
        super.bind(program);
        // Two floats per particle with an 8-byte stride; the cast throws ClassCastException for
        // any program other than SnowProgram.
        this.particleBuffer.bindAttribute(0, ((SnowProgram)program).getLocationAttribute(), 2, 8);
    }

    @Override
    public void unbind(ShaderProgram program)
    {
        super.unbind(program);
        this.particleBuffer.disableAttribute(((SnowProgram)program).getLocationAttribute());
    }
}
