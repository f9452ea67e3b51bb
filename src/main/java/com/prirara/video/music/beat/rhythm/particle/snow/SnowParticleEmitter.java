package com.prirara.video.music.beat.rhythm.particle.snow;

import android.graphics.Color;
import android.opengl.Matrix;

import com.prirara.video.music.beat.rhythm.c.ParticleSystem;
import com.prirara.video.music.beat.utils.Vector3;
import com.prirara.video.music.beat.utils.Velocity;

import java.util.Random;

/**
 * Spawns particles on a small arc with random colour and size and hands them to a particle system.
 */
public class SnowParticleEmitter
{
    private final Random random = new Random();
    private float[] rotationMatrix = new float[16];
    private float[] baseDirection = new float[4];
    private float[] rotatedDirection = new float[4];
    private Vector3 origin;
    private Velocity color;
    private int colorArgb;
    private float spread;
    private float scale;
    private float jitterX = 0.0F;
    private float jitterY = 0.0F;
    private float jitterZ = 0.0F;
    private float colorR = 255.0F;
    private float colorG = 255.0F;
    private float colorB = 255.0F;
    private float size;
    private float sizeRange = 20.0F;

    public SnowParticleEmitter(Vector3 paramVector3, Velocity paramVector, int paramInt, float paramFloat1, float paramFloat2, float paramFloat3)
    {
        this.origin = paramVector3;
        this.color = paramVector;
        this.colorArgb = paramInt;
        this.spread = paramFloat1;
        this.scale = paramFloat2;
        this.baseDirection[0] = paramVector.x;
        this.baseDirection[1] = paramVector.y;
        this.baseDirection[2] = paramVector.z;
        this.size = paramFloat3;
    }

    /**
     * Adds paramInt particles stamped with start time paramFloat minus 0.02 seconds.
     */
    public void emit(ParticleSystem ps, float paramFloat, int paramInt)
    {
        for (int i = 0; i < paramInt; i++)
        {
            // Rotation angles are uniform in plus or minus half the spread, in degrees.
            Matrix.setRotateEulerM(this.rotationMatrix, 0, (this.random.nextFloat() - 0.5F) * this.spread, (this.random.nextFloat() - 0.5F) * this.spread, (this.random.nextFloat() - 0.5F) * this.spread);
            Matrix.multiplyMV(this.rotatedDirection, 0, this.rotationMatrix, 0, this.baseDirection, 0);
            // Consumes one random value that is never used, keeping the random sequence unchanged.
            this.random.nextFloat();
            if (this.origin == null)
                this.origin = new Vector3(0.0F, 0.0F, 0.0F);
            float x = (this.origin.x + (this.random.nextFloat() - 0.5F) * this.jitterX);
            // Point on a circle of radius 0.5 around (0, -2)
            double d = Math.sqrt(0.25F - x * x);
            float f2 = (float)(d - 2.0);
            // Maps points below y -2 to the mirror above; with a non-negative root this branch is
            // not reached.
            if (f2 < -2.0F)
                f2 = -4.0F - f2;
            Vector3 localVector3 = new Vector3(x, f2, 0.0F);
            // Velocity is the offset from the circle centre, so for x 0 it is (0, 0.5, 0).
            Velocity localVelocity = new Velocity(localVector3.x, localVector3.y - -2.0F, this.baseDirection[2]);
            int j = Color.red(this.colorArgb) + (int)((this.random.nextFloat() - 0.5F) * this.colorR);
            int k = Color.green(this.colorArgb) + (int)((this.random.nextFloat() - 0.5F) * this.colorG);
            int m = Color.blue(this.colorArgb) + (int)((this.random.nextFloat() - 0.5F) * this.colorB);
            // Out-of-range channels wrap by 255 rather than clamp, so -10 becomes 245.
            if (j < 0)
                j += 255;
            else if (j > 255)
                j -= 255;
            if (k < 0)
                k += 255;
            else if (k > 255)
                k -= 255;
            if (m < 0)
                m += 255;
            else if (m > 255)
                m -= 255;
            int i1 = Color.argb(255, j, k, m);
            // Size jitter is plus or minus half of sizeRange, truncated to whole units, with a
            // floor of 10.
            float f3 = this.size + (int)((this.random.nextFloat() - 0.5F) * this.sizeRange);
            if (f3 < 10.0F)
                f3 = 10.0F;
            ps.addParticle(localVector3, i1, localVelocity, paramFloat - 0.02F, f3);
        }
    }

    public void setSpread(float paramFloat)
    {
        this.spread = paramFloat;
    }

    public void setColorJitter(float paramFloat1, float paramFloat2, float paramFloat3)
    {
        this.colorR = paramFloat1;
        this.colorG = paramFloat2;
        this.colorB = paramFloat3;
    }

    public void setSize(float paramFloat)
    {
        this.size = paramFloat;
    }

    public void setOrigin(Vector3 paramVector3)
    {
        this.origin = paramVector3;
    }

    public void setPositionJitter(float paramFloat1, float paramFloat2, float paramFloat3)
    {
        this.jitterX = paramFloat1;
        this.jitterY = paramFloat2;
        this.jitterZ = paramFloat3;
    }

    public void setScale(float paramFloat)
    {
        this.scale = paramFloat;
    }
}
