/*
 * Checks ParticleSystem's float buffer. Each particle takes 11 floats: position, colour as 0 to 1
 * channels, direction, then two more values. Slots are reused in a ring once capacity is reached.
 * update and updateWave move the particle's position by linear and wave motion.
 */
package com.prirara.video.music.beat.rhythm.c;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.prirara.video.music.beat.utils.Vector3;
import com.prirara.video.music.beat.utils.Velocity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParticleSystemTest {
    /**
     * Tolerance for float reads from the buffer.
     */
    private static final float E = 1e-5f;

    @Test
    public void addParticleWritesElevenFloatsInARingUpToCapacity() {
        ParticleSystem system = new ParticleSystem(2);
        system.addParticle(new Vector3(1, 2, 3), Color.rgb(255, 0, 51), new Velocity(4, 5, 6), 7, 8);
        // rgb(255, 0, 51) is stored as 255/255 = 1, 0 and 51/255 = 0.2.
        float[] first = {1, 2, 3, 1, 0, 0.2f, 4, 5, 6, 7, 8};
        for (int i = 0; i < 11; i++) {
            assertEquals(first[i], system.vertexBuffer.get(i), E);
        }
        system.addParticle(new Vector3(0, 0, 0), 0, new Velocity(0, 0, 0), 0, 0);
        system.addParticle(new Vector3(9, 9, 9), 0, new Velocity(0, 0, 0), 0, 0);
        // the third particle overwrites the oldest slot, the count stays at capacity
        assertEquals(2, system.particleCount);
        assertEquals(9, system.vertexBuffer.get(0), E);
    }

    @Test
    public void linearAndWaveMotion() {
        ParticleSystem system = new ParticleSystem(1);
        system.addParticle(new Vector3(0.5f, -1, 0), 0, new Velocity(0.2f, 0.4f, -0.1f), 0, 10);
        // The two arguments multiply to 1, so each coordinate moves by exactly its velocity: 0.5 +
        // 0.2 = 0.7, -1 + 0.4 = -0.6, 0 - 0.1 = -0.1.
        system.update(0.5f, 2);
        assertEquals(0.7f, system.vertexBuffer.get(0), E);
        assertEquals(-0.6f, system.vertexBuffer.get(1), E);
        assertEquals(-0.1f, system.vertexBuffer.get(2), E);

        // wave: z advances by direction.x * speed * time, then (z, 0.1 sin 10z) turns by
        // direction.y degrees and shifts by direction.z in x and -1.9 in y
        ParticleSystem wave = new ParticleSystem(1);
        wave.addParticle(new Vector3(0, 0, 0), 0, new Velocity(0.2f, 90, 0.5f), 0, 10);
        wave.updateWave(1, 0.5f);
        // z = 0.2 × 0.5 × 1 = 0.1 and w = 0.1 sin(1). Turning (0.1, w) by 90 degrees gives (-w,
        // 0.1); x then gains 0.5 and y loses 1.9.
        float z = 0.1f;
        float w = (float) (Math.sin(10 * z) * 0.1f);
        assertEquals(0.5f - w, wave.vertexBuffer.get(0), E);
        assertEquals(z - 1.9f, wave.vertexBuffer.get(1), E);
        assertEquals(z, wave.vertexBuffer.get(2), E);
    }
}
