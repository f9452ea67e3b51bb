/*
 * Extends the base particle system by overriding addParticle, so each particle the base path adds
 * also gets a random atlas cell. The cell is stored as two floats in a separate buffer, and bind
 * and unbind attach that buffer to a_Location around each draw. Slots are reused in a ring.
 */
package com.prirara.video.music.beat.rhythm.snow;

import com.prirara.video.music.beat.rhythm.c.ParticleBuffer;
import com.prirara.video.music.beat.rhythm.c.ParticleSystem;
import com.prirara.video.music.beat.rhythm.c.ShaderProgram;
import com.prirara.video.music.beat.utils.Vector3;
import com.prirara.video.music.beat.utils.Velocity;

import java.util.Random;

public class SnowParticleSystem extends ParticleSystem {
	private final Random random = new Random();

	private final float[] positions;
	private ParticleBuffer buffer;

	private int particleIndex;

	public SnowParticleSystem(int maxParticleCount) {
		super(maxParticleCount);

		// Two floats per slot; a capacity of 50 gives 100 floats.
		this.positions = new float[maxParticleCount * 2];

		this.buffer = new ParticleBuffer(this.positions);
	}

	@Override
	public void addParticle(Vector3 position, int color,
			Velocity directionVector, float particleStartTime, float particleSize) {
		super.addParticle(position, color, directionVector,
				particleStartTime, particleSize);

		// The offset is taken before the increment, and the index wraps at the inherited
		// particleCount; with a count of 3 the slots run 0, 1, 2, 0.
		int offset = this.particleIndex * 2;

		this.particleIndex++;

		if (this.particleIndex == this.particleCount) {
			this.particleIndex = 0;
		}

		// Each axis gets 0 to 3, giving 16 possible cells.
		this.positions[offset + 0] = this.random.nextInt(4);
		this.positions[offset + 1] = this.random.nextInt(4);


		// Only the two floats just written are pushed to the buffer.
		this.buffer.updateBuffer(this.positions, offset, 2);

	}

	@Override
	public void bind(ShaderProgram program) {
		super.bind(program);

		// The cast requires a SnowParticleProgram; any other ShaderProgram throws
		// ClassCastException.
		final SnowParticleProgram snowProgram = (SnowParticleProgram) program;

		// two location floats per particle
		this.buffer.bindAttribute(0, snowProgram.getLocationAttribute(), 2, 8);
	}

	@Override
	public void unbind(ShaderProgram program) {
		super.unbind(program);

		final SnowParticleProgram snowProgram = (SnowParticleProgram) program;

		this.buffer.disableAttribute(snowProgram.getLocationAttribute());
	}

}
