/*
 * Extends the shared particle system with a second per-particle stream: a two-float atlas cell
 * location held in mPositions and mirrored into its own ParticleBuffer. emit adds the base
 * particle, writes a random cell into the next ring slot and uploads only those two floats. bind
 * and unbind attach and detach that stream at TextureProgram's a_Location. updateParticles
 * advances x, y and z in the base vertex buffer and can report particles at or below y 1.0 to a
 * listener.
 */
package com.prirara.video.music.beat.rhythm.texture;

import com.prirara.video.music.beat.rhythm.base.ParticleRenderer;
import com.prirara.video.music.beat.rhythm.c.ParticleBuffer;
import com.prirara.video.music.beat.rhythm.c.ParticleSystem;
import com.prirara.video.music.beat.rhythm.c.ShaderProgram;
import com.prirara.video.music.beat.utils.Vector3;
import com.prirara.video.music.beat.utils.Velocity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TextureParticleSystem extends ParticleSystem {

    private final Random mRandom = new Random();
    /**
     * Two floats per particle: a row index, then a column index.
     */
    private final float[] mPositions;
    private final ParticleBuffer mBuffer;
    /**
     * The next slot to write, which wraps to 0 at maxParticles so the oldest location is
     * overwritten.
     */
    private int writeIdx;

    public TextureParticleSystem(int maxParticles) {
        super(maxParticles);
        mPositions = new float[maxParticles * 2];
        mBuffer = new ParticleBuffer(mPositions);
    }

    @Override
    public void bind(ShaderProgram program) {
        super.bind(program);
        // two floats per particle, stride of 8 bytes
        mBuffer.bindAttribute(0, ((TextureProgram) program).getLocationAttrib(), 2, 8);
    }

    @Override
    public void unbind(ShaderProgram program) {
        super.unbind(program);
        mBuffer.disableAttribute(
                ((TextureProgram) program).getLocationAttrib()
        );
    }

    /**
     * The cell index is a random whole number in [0, rows) by [0, cols). Zero or negative sizes
     * collapse to cell 0.
     */
    public void emit(Vector3 position, int color, Velocity velocity,
                     float emissionTime, float pointsize, int rows, int cols) {
        super.addParticle(position, color, velocity, emissionTime, pointsize);
        // The offset is taken before the increment: with capacity 200 and writeIdx 199, the offset
        // is 398 and writeIdx wraps to 0.
        final int particleOffset = writeIdx * 2;

        writeIdx++;
        if (writeIdx == maxParticles) {
            writeIdx = 0;
        }

        // Random.nextInt throws for a bound of zero or below, so both bounds are clamped to at
        // least 1.
        int rowBound, colBound;
        rowBound = rows <= 0 ? 1 : rows;
        colBound = cols <= 0 ? 1 : cols;

        mPositions[particleOffset] = mRandom.nextInt(rowBound);
        mPositions[particleOffset + 1] = mRandom.nextInt(colBound);

        // Uploads just the two floats written for this particle, not the whole array.
        mBuffer.updateBuffer(mPositions, particleOffset, 2);
    }

    /**
     * Moves particles by velocity * elapsedTime * speed and collects x, y and one extra value for
     * particles whose y is 1.0 or less.
     */
    public void updateParticles(float speed,float elapsedTime, boolean needPositions, ParticleRenderer.PositionListener listener) {

        List<Float> positions = null;
        // The list exists only when positions are wanted and a listener is set, which guarantees a
        // non-null listener at the final callback.
        if (needPositions && listener != null) positions = new ArrayList<>();

        for (int i = 0; i < particleCount; i++) {
            // each particle occupies 11 floats in the particle buffer
            final int currentPositionOffset = i * 11;
            float touchX = 0;
            boolean touched = false;

            for (int j = 0; j < 3; j++) {

                // Component j of the position sits at offset j and its velocity at offset j + 6,
                // so y 0.2 with velocity 0.15, dt 0.016 and speed 8 becomes 0.2192.
                int pOffset = currentPositionOffset +j;

                float position = vertexBuffer.get(pOffset) +
                        vertexBuffer.get(pOffset + 2 * 3) * elapsedTime * speed;

                // x is kept because it is reported only once y has been computed and tested.
                if (j == 0)
                    touchX = position;

                // A qualifying particle adds x and y - 0.01 and is marked so that a third value
                // follows, which keeps the list in triples.
                if (j == 1 && positions != null && position <= 1.0f) {
                    positions.add(touchX);
                    positions.add(position - 0.01f);
                    touched = true;
                }

                vertexBuffer.setValue(position,pOffset);
            }

            // The third entry of each triple is the float at offset 10 of this particle's 11-float
            // record.
            if (positions != null && touched)
                positions.add(
                        vertexBuffer.get(currentPositionOffset + 3 + 2 * 3 + 1)
                );


        }

        // One callback per update, even when no particle qualified and the list is empty.
        if (positions != null)
            listener.onPositions(positions);
    }
}
