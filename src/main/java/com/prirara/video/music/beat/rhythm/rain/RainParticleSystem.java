/*
 * Extends the base particle system with a per-particle atlas cell, stored as two floats (column,
 * row) in a separate buffer. emitRandom writes the cell when it emits a particle, and bind and
 * unbind attach it to a_Location around each draw. Slots are reused in a ring, so after the index
 * wraps, new cells overwrite the oldest ones.
 */
package com.prirara.video.music.beat.rhythm.rain;

import com.prirara.video.music.beat.rhythm.c.ParticleBuffer;
import com.prirara.video.music.beat.rhythm.c.ParticleSystem;
import com.prirara.video.music.beat.rhythm.c.ShaderProgram;
import com.prirara.video.music.beat.utils.Vector3;
import com.prirara.video.music.beat.utils.Velocity;

import java.util.Random;

public class RainParticleSystem extends ParticleSystem {

	private final Random random = new Random();
	private final float[] positions;
	private ParticleBuffer buffer;
	private int particleIndex;

	public RainParticleSystem(int maxParticleCount) {

		super(maxParticleCount);

		// Two floats per slot; a capacity of 1000 gives 2000 floats.
		this.positions = new float[maxParticleCount * 2];

		this.buffer = new ParticleBuffer(this.positions);
	}

	@Override
	public void bind(ShaderProgram program) {

		super.bind(program);

		// The cast requires a RainParticleProgram; any other ShaderProgram throws
		// ClassCastException.
		final RainParticleProgram rainProgram = (RainParticleProgram) program;

		// two location floats per particle
		this.buffer.bindAttribute(0, rainProgram.getLocationAttribute(), 2, 8);
	}

	@Override
	public void unbind(ShaderProgram program) {

		super.unbind(program);

		final RainParticleProgram rainProgram = (RainParticleProgram) program;

		this.buffer.disableAttribute(rainProgram.getLocationAttribute());
	}

	/**
	 * Emits one particle and gives it a random atlas cell; rows and cols must be positive or
	 * nextInt throws.
	 */
	public void emitRandom(Vector3 position, int color,
			Velocity directionVector, float particleStartTime,
			float particleSize, int rows, int cols) {

		super.addParticle(position, color, directionVector,
				particleStartTime, particleSize);

		// The offset is taken before the increment, and the index wraps when it reaches the
		// inherited particleCount; with a count of 3 the slots run 0, 1, 2, 0.
		int offset = this.particleIndex * 2;

		this.particleIndex++;

		if (this.particleIndex == this.particleCount) {

			this.particleIndex = 0;
		}

		// nextInt(cols) yields 0 to cols - 1, a whole-number cell that the shader scales by 1 /
		// numberPerTexture.
		this.positions[offset + 0] = this.random.nextInt(cols);
		this.positions[offset + 1] = this.random.nextInt(rows);

		// Only the two floats just written are pushed to the buffer.
		this.buffer.updateBuffer(this.positions, offset, 2);
	}

}
