package com.prirara.video.music.beat.rhythm.circle;

import android.graphics.Color;

import com.prirara.video.music.beat.rhythm.base.ParticleRenderer;
import com.prirara.video.music.beat.rhythm.c.ParticleBuffer;
import com.prirara.video.music.beat.rhythm.c.ParticleSystem;
import com.prirara.video.music.beat.rhythm.c.ShaderProgram;
import com.prirara.video.music.beat.utils.Vector3;
import com.prirara.video.music.beat.utils.Velocity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Keeps one extra vec2 per particle for a_Location, stored in a ring indexed by writeIdx beside
 * the base particle storage.
 */
public class CircleParticleSystem extends ParticleSystem {

    private final Random mRandom = new Random();
    private final float[] mPositions;
    private final ParticleBuffer mBuffer;
    private int writeIdx;

    public CircleParticleSystem(int maxParticles) {
        super(maxParticles);
        mPositions = new float[maxParticles * 2];
        mBuffer = new ParticleBuffer(mPositions);
    }

    @Override
    public void bind(ShaderProgram program) {
        super.bind(program);
        // two floats per particle, stride of 8 bytes
        mBuffer.bindAttribute(0, ((CircleProgram) program).getLocationAttrib(), 2, 8);
    }

    @Override
    public void unbind(ShaderProgram program) {
        super.unbind(program);
        mBuffer.disableAttribute(((CircleProgram) program).getLocationAttrib());
    }

    /**
     * rows and cols bound the random location, which is a whole number in [0, rows) by [0, cols).
     * A value of zero or below becomes 1, so the location is 0.
     */
    public void emit(Vector3 position, int color, Velocity velocity,
                     float emissionTime, float pointsize, int rows, int cols) {
        super.addParticle(position, color, velocity, emissionTime, pointsize);
        final int particleOffset = writeIdx * 2;

        // writeIdx wraps at capacity, so once the ring is full the oldest slot is reused first.
        writeIdx++;
        if (writeIdx == maxParticles) {
            writeIdx = 0;
        }

        int rowBound, colBound;
        rowBound = rows <= 0 ? 1 : rows;
        colBound = cols <= 0 ? 1 : cols;

        mPositions[particleOffset] = mRandom.nextInt(rowBound);
        mPositions[particleOffset + 1] = mRandom.nextInt(colBound);
        mBuffer.updateBuffer(mPositions, particleOffset, 2);
    }

    /**
     * Moves each particle by velocity * elapsedTime * speed and writes the result back. If a
     * listener is asked for, it reports the x, y and colour of particles whose y is 1.0 or less.
     */
    public void updateParticles(float speed,float elapsedTime, boolean needPositions, ParticleRenderer.PositionListener listener) {

        List<Float> positions = null;
        if (needPositions && listener != null) positions = new ArrayList<>();

        for (int i = 0; i < particleCount; i++) {
            // each particle occupies 11 floats in the particle buffer
            final int currentPositionOffset = i * 11;
            float touchX = 0;
            boolean touched = false;

            for (int j = 0; j < 3; j++) {

                int pOffset = currentPositionOffset +j;

                float position = vertexBuffer.get(pOffset) +
                        vertexBuffer.get(pOffset + 2 * 3) * elapsedTime * speed;

                if (j == 0)
                    touchX = position;

                if (j == 1 && positions != null && position <= 1.0f) {
                    positions.add(touchX);
                    // y is reported 0.01 lower than the stored position.
                    positions.add(position - 0.01f);
                    touched = true;
                }

                vertexBuffer.setValue(position, pOffset);
            }

            // Colour floats in 0..1 are packed into an opaque ARGB int and added as a float. Large
            // ints lose precision when converted to float.
            if (positions != null && touched)
                positions.add(
                        (float) Color.argb(
                                255,
                                (int) (vertexBuffer.get(currentPositionOffset + 3 + 0) * 255),
                                (int) (vertexBuffer.get(currentPositionOffset + 3 + 1) * 255),
                                (int) (vertexBuffer.get(currentPositionOffset + 3 + 2) * 255)
                        )
                );


        }

        if (positions != null)
            listener.onPositions(positions);
    }
}
