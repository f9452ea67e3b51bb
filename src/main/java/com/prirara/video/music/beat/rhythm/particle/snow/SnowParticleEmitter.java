/*
 * Generates batches of snow particles and hands them to a ParticleSystem. Each particle is placed
 * on the upper half of a circle of radius 0.5 centred at (0, -2). Its x is picked around origin.x
 * and its velocity points outward from that centre, and it gets a jittered colour and a randomised
 * size. The setters let SnowScene reconfigure a reused emitter, and emit reads the current values
 * on every call.
 */
package com.prirara.video.music.beat.rhythm.particle.snow;

import android.graphics.Color;
import android.opengl.Matrix;

import com.prirara.video.music.beat.rhythm.c.ParticleSystem;
import com.prirara.video.music.beat.utils.Vector3;
import com.prirara.video.music.beat.utils.Velocity;

import java.util.Random;

public class SnowParticleEmitter
{
    private final Random random = new Random();
    private float[] rotationMatrix = new float[16];
    private float[] baseDirection = new float[4];
    private float[] rotatedDirection = new float[4];
    private Vector3 origin;
    private Velocity direction;
    private int colorArgb;
    private float spread;
    private float scale;
    private float jitterX = 0.0F;
    private float jitterY = 0.0F;
    private float jitterZ = 0.0F;
    /**
     * Full width of the random offset added to each colour channel; the default 255 gives offsets
     * of about plus or minus 127, and zero keeps the base colour exact.
     */
    private float colorJitterR = 255.0F;
    private float colorJitterG = 255.0F;
    private float colorJitterB = 255.0F;
    private float size;
    /**
     * Full width of the random size offset; 20 yields a whole-number offset from -10 to 9.
     */
    private float sizeRange = 20.0F;

    public SnowParticleEmitter(Vector3 origin, Velocity direction, int colorArgb, float spread, float scale, float size)
    {
        this.origin = origin;
        this.direction = direction;
        this.colorArgb = colorArgb;
        this.spread = spread;
        this.scale = scale;
        this.baseDirection[0] = direction.x;
        this.baseDirection[1] = direction.y;
        this.baseDirection[2] = direction.z;
        this.size = size;
    }

    /**
     * Adds count particles stamped with start time time minus 0.02 seconds.
     */
    public void emit(ParticleSystem particles, float time, int count)
    {
        for (int i = 0; i < count; i++)
        {
            Matrix.setRotateEulerM(this.rotationMatrix, 0, (this.random.nextFloat() - 0.5F) * this.spread, (this.random.nextFloat() - 0.5F) * this.spread, (this.random.nextFloat() - 0.5F) * this.spread);
            Matrix.multiplyMV(this.rotatedDirection, 0, this.rotationMatrix, 0, this.baseDirection, 0);
            this.random.nextFloat();
            // A null origin, for example after setOrigin(null), is replaced by (0, 0, 0) and kept.
            if (this.origin == null)
                this.origin = new Vector3(0.0F, 0.0F, 0.0F);
            // x is origin.x plus an offset in [-jitterX/2, jitterX/2); with origin (0, -2) and
            // jitterX 1, as SnowScene sets them, x lies in [-0.5, 0.5).
            float x = (this.origin.x + (this.random.nextFloat() - 0.5F) * this.jitterX);
            // Point on a circle of radius 0.5 around (0, -2)
            double root = Math.sqrt(0.25F - x * x);
            // y = sqrt(0.25 - x²) - 2, so for x = 0.3 the root is 0.4 and y = -1.6.
            float y = (float)(root - 2.0);
            if (y < -2.0F)
                y = -4.0F - y;
            Vector3 position = new Vector3(x, y, 0.0F);
            // Velocity is the offset from the centre (0, -2): for the point (0.3, -1.6) it is
            // (0.3, 0.4), pointing radially outward, with z taken from the base direction.
            Velocity velocity = new Velocity(position.x, position.y - -2.0F, this.baseDirection[2]);
            int red = Color.red(this.colorArgb) + (int)((this.random.nextFloat() - 0.5F) * this.colorJitterR);
            int green = Color.green(this.colorArgb) + (int)((this.random.nextFloat() - 0.5F) * this.colorJitterG);
            int blue = Color.blue(this.colorArgb) + (int)((this.random.nextFloat() - 0.5F) * this.colorJitterB);
            // Out-of-range channels wrap by 255 instead of clamping, so -10 becomes 245 and 265
            // becomes 10.
            if (red < 0)
                red += 255;
            else if (red > 255)
                red -= 255;
            if (green < 0)
                green += 255;
            else if (green > 255)
                green -= 255;
            if (blue < 0)
                blue += 255;
            else if (blue > 255)
                blue -= 255;
            int color = Color.argb(255, red, green, blue);
            // The offset is truncated toward zero and the result floored at 10, so size 36 gives
            // 26 to 45.
            float particleSize = this.size + (int)((this.random.nextFloat() - 0.5F) * this.sizeRange);
            if (particleSize < 10.0F)
                particleSize = 10.0F;
            particles.addParticle(position, color, velocity, time - 0.02F, particleSize);
        }
    }

    public void setSpread(float spread)
    {
        this.spread = spread;
    }

    public void setColorJitter(float red, float green, float blue)
    {
        this.colorJitterR = red;
        this.colorJitterG = green;
        this.colorJitterB = blue;
    }

    public void setSize(float size)
    {
        this.size = size;
    }

    public void setOrigin(Vector3 origin)
    {
        this.origin = origin;
    }

    public void setPositionJitter(float x, float y, float z)
    {
        this.jitterX = x;
        this.jitterY = y;
        this.jitterZ = z;
    }

    public void setScale(float scale)
    {
        this.scale = scale;
    }
}
