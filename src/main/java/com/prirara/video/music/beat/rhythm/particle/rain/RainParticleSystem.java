package com.prirara.video.music.beat.rhythm.particle.rain;

import com.prirara.video.music.beat.rhythm.c.ParticleBuffer;
import com.prirara.video.music.beat.rhythm.c.ParticleSystem;
import com.prirara.video.music.beat.rhythm.c.ShaderProgram;
import com.prirara.video.music.beat.utils.Vector3;
import com.prirara.video.music.beat.utils.Velocity;

import java.util.Random;

/**
 * Particle system that keeps a random atlas cell for each rain particle.
 */
public class RainParticleSystem extends ParticleSystem
{
    private final float[] positions;
    private final ParticleBuffer particleBuffer;
    private final Random random = new Random();
    private int index;

    public RainParticleSystem(int paramInt)
    {
        super(paramInt);
        // Two floats per particle, the cell column and row.
        this.positions = new float[2 * paramInt];
        this.particleBuffer = new ParticleBuffer(this.positions);
    }

    @Override
    public void bind(ShaderProgram paramShaderProgram)
    {
        super.bind(paramShaderProgram);
        this.particleBuffer.bindAttribute(0, ((RainProgram)paramShaderProgram).getLocationAttribute(), 2, 8);
    }

    @Override
    public void unbind(ShaderProgram paramShaderProgram)
    {
        super.unbind(paramShaderProgram);
        this.particleBuffer.disableAttribute(((RainProgram)paramShaderProgram).getLocationAttribute());
    }

    /**
     * row and col must be positive; nextInt rejects zero or negative bounds.
     */
    public void emit(Vector3 paramVector3, int paramInt, Velocity paramVector, float paramFloat1, float paramFloat2, int row, int col)
    {
        super.addParticle(paramVector3, paramInt, paramVector, paramFloat1, paramFloat2);
        int i = 2 * this.index;
        this.index = (1 + this.index);
        // Wraps the write slot to zero after the last particle so old slots are reused.
        if (this.index == maxParticles)
            this.index = 0;
        // Pick a random cell of the texture atlas
        this.positions[i] = this.random.nextInt(row);
        this.positions[(i + 1)] = this.random.nextInt(col);
        // Only the two floats for this particle are uploaded.
        this.particleBuffer.updateBuffer(this.positions, i, 2);
    }
}
