/*
 * Drives a rain particle effect frame by frame. drawParticles first builds the shader program
 * through applyParameters if there is none, emits a batch of particles on request or when a frame
 * counter reaches its threshold, and then uploads the uniforms. It then advances the particle
 * system by the wall-clock time since the previous frame and binds, draws and unbinds it. Each
 * particle starts on a horizontal line at y -2, with x random in [-1, 1), and gets a random atlas
 * cell from the rows and cols grid.
 */
package com.prirara.video.music.beat.rhythm.rain;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.prirara.video.music.beat.rhythm.base.ParticleRenderer;
import com.prirara.video.music.beat.utils.Vector3;
import com.prirara.video.music.beat.utils.Velocity;

import java.util.Random;

public final class RainEffect extends ParticleRenderer {


	private final Random spareRandom = new Random();

	private RainParticleProgram program;

	private final RainParticleSystem particles;

	private Vector3 emitterPosition;

	private float emitterSpread;

	private int particleCount = 50;

	private float speedFactor = 1;

	private long lastTimeMillis = -1;
	
	private final Random random = new Random();


	/**
	 * particleNumber is passed to RainParticleSystem as its capacity, which sizes its per-particle
	 * cell buffer.
	 */
	public RainEffect(Context context, int particleNumber) {

		super(context);

		this.particleCount = particleNumber;

		this.particles = new RainParticleSystem(particleNumber);

	}

	/**
	 * The bitmap goes into the inherited field that applyParameters hands to RainParticleProgram,
	 * which uses the bundled drawable instead when the bitmap is null or recycled.
	 */
	public RainEffect(Context context, Bitmap bitmap) {

		this(context, 1000);

		this.bitmap = bitmap;
	}

	private void emitParticles(RainParticleSystem particles, float time,
			int count) {
		for (int i = 0; i < count; ++i) {

			// position
			if (emitterPosition == null) {
				emitterPosition = new Vector3(0f, 0f, 0f);
			}
			// x is (r - 0.5) * 2, so it lies in [-1, 1); for example r 0.8 gives 0.6.
			Vector3 position =
					new Vector3(
							(random.nextFloat() - 0.5f) * 2
							, -2
							, 0);

			// direction
			Velocity directionVector = new Velocity(0f, 0.15f, 0f);
			// The speed array replaces the default velocity only when it has at least three
			// components; a shorter or null array keeps (0, 0.15, 0).
			if (speed != null && speed.length >= 3) {
				directionVector = new Velocity(speed[0], speed[1], speed[2]);
			}

			// size
			float particleSize = pointSize
					+ (int) (random.nextFloat() * sizeRange);
			// The random part is truncated to an int before it is added; for example pointSize 6,
			// sizeRange 3 and r 0.5 give 6 + 1 = 7, which the clamp raises to 10.
			if (particleSize < 10f) {
				particleSize = 10f;
			}

			particles.emitRandom(position, Color.argb(255,0,0,0),
					directionVector, time -  0.02F, particleSize,rows,cols);
		}
	}

	@Override
	protected void drawParticles(float time, float width, float height, boolean started) {

		// On the first frame this creates the program, so the program calls below have something
		// to act on.
		if (null == program) {

			applyParameters();
		}

		// enabled works as a one-shot request: it is cleared before emitting, so each request
		// yields one batch.
		if (enabled) {

			enabled = false;

			emitParticles(particles, time, (int) countPerTime);

		}

		if (!started) {
			// The threshold is timeInterval / speedFactor + 0.5; timeInterval 30 and speedFactor 2
			// give 15.5, so a batch goes out every 16th frame, and only while started is false.
			if (++frameIndex >= (timeInterval * (1 / speedFactor) + 0.5f)) {

				frameIndex = 0;
				emitParticles(particles, time, (int) countPerTime);
			}
		}
		if (startFrame >= 0) {
			// with a start frame set, the time comes from the end frame
			time = (endFrame / 1000F);
		}

		final long currentTimeMillis = System.currentTimeMillis();

		// On the first frame the delta becomes 0, so the first update does not advance particles.
		if (lastTimeMillis == -1) {

			lastTimeMillis = currentTimeMillis;
		}

		program.useProgram();

		program.setScaleFactor(speedFactor);

		// 旋转
		program.setRotateSpeed(rotateSpeed);

		program.draw(cols, mvpMatrix, time);

		program.setSurfaceSize(width, height);

		// The delta is in seconds; a 16 ms frame gives 0.016.
		particles.update(speedFactor, (currentTimeMillis - lastTimeMillis) / 1000F);

		lastTimeMillis = currentTimeMillis;

		particles.bind(program);

		particles.draw();

		particles.unbind(program);

	}

	@Override
	public void setSpeedFactor(float speedFactor) {

		this.speedFactor = speedFactor;
	}

	/**
	 * The base applyParameters runs on every call, but the program, startNanos and the emitter are
	 * set only once.
	 */
	@Override
	public void applyParameters() {

		super.applyParameters();

		if (null != this.program) {

			return;
		}

			program = new RainParticleProgram(getContext(),bitmap);


		if (startNanos == -1) {

			startNanos = System.nanoTime();
		}

		this.emitterPosition = new Vector3(0f, -2f, 0f);
		this.emitterSpread = 0.5f;
	}

}
