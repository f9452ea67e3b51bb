/*
 * Drives a snow particle effect on the same per-frame path as the rain effect. Its differences are
 * that every particle starts at the emitter position, the emission interval is a fixed 65 frames
 * scaled by speed, and it advances particles with updateWave. The velocity has two fixed
 * components, and the third is chosen at random from three values. Point size starts from 32 dp
 * converted to pixels.
 */
package com.prirara.video.music.beat.rhythm.snow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.prirara.video.music.beat.rhythm.base.ParticleRenderer;
import com.prirara.video.music.beat.rhythm.c.ParticleSystem;
import com.prirara.video.music.beat.utils.Vector3;
import com.prirara.video.music.beat.utils.Velocity;
import org.nordavia.lib.util.ScreenUtils;

import java.util.Random;

public final class SnowEffect extends ParticleRenderer {


	private final Random spareRandom = new Random();

	private SnowParticleProgram program;

	/**
	 * Typed as the base ParticleSystem, so emitParticles calls the addParticle that
	 * SnowParticleSystem overrides to assign atlas cells.
	 */
	private final ParticleSystem particles;

	private Vector3 emitterPosition;

	private float emitterSpread;

	private int particleCount = 50;

	private float speedFactor = 1;

	private long lastTimeMillis = -1;
	
	private final Random random = new Random();


	public SnowEffect(Context context, int particleNumber) {

		super(context);

		this.particleCount = particleNumber;

		this.particles = new SnowParticleSystem(particleNumber);

		// This replaces the inherited point size, so the size calculation in emitParticles starts
		// from 32 dp.
		pointSize = ScreenUtils.dip2px(getContext(), 32f);

	}

	public SnowEffect(Context context, Bitmap bitmap) {

		// The bitmap constructor fixes the capacity at 50 particles.
		this(context, 50);

		this.bitmap = bitmap;
	}

	private void emitParticles(ParticleSystem particles, float time,
			int count) {
		for (int i = 0; i < count; ++i) {

			// position
			Vector3 position;
			Velocity directionVector;
			// This falls back to the origin only if emission runs before applyParameters has set
			// the emitter to (0, -2, 0).
			if (emitterPosition == null) {
				emitterPosition = new Vector3(0f, 0f, 0f);
			}
			position = new Vector3(emitterPosition.x, emitterPosition.y, 0);


			float[] xs = {0.0f,-0.5f,0.5f};
			// The first two components are the same for every particle; the third is 0, -0.5 or
			// 0.5, each with equal chance.
			directionVector = new Velocity(0.2F, 90F, xs[random.nextInt(3)]);

			// size
			float particleSize = pointSize
					+ (int) (random.nextFloat() * sizeRange);
			// The random part is truncated before it is added, and anything below 10 is raised to
			// 10.
			if (particleSize < 10f) {
				particleSize = 10f;
			}

			particles.addParticle(position, Color.argb(255, 0, 0, 0),
					directionVector, time -  0.02F, particleSize);
		}
	}

	@Override
	protected void drawParticles(float time, float width, float height, boolean started) {
		if (null == program) {
			applyParameters();
		}

		if (enabled) {

			enabled = false;

			emitParticles(particles, time, (int) countPerTime);

		}

		if (!started) {
			// The threshold is 65 / speedFactor + 0.5; speedFactor 1 gives 65.5, so a batch goes
			// out every 66th frame, and 0.5 gives 130.5, or every 131st frame.
			if (++frameIndex >= 1 / speedFactor * 65.0F + 0.5f) {
				frameIndex = 0;
				emitParticles(particles, time, (int) countPerTime);
			}
		}

		if (startFrame >= 0) {
			// with a start frame set, the time comes from the end frame
			time = (endFrame / 1000F);
		}

		final long currentTimeMillis = System.currentTimeMillis();

		// On the first frame the delta becomes 0.
		if (lastTimeMillis == -1) {

			lastTimeMillis = currentTimeMillis;
		}

		program.useProgram();

		program.setScaleFactor(speedFactor);

		// 旋转
		program.setRotateSpeed(rotateSpeed);

		program.draw(cols, mvpMatrix, time);

		program.setSurfaceSize(width, height);

		// updateWave gets the same speed factor and delta in seconds as the rain effect's update.
		particles.updateWave(speedFactor, (currentTimeMillis - lastTimeMillis) / 1000F);

		lastTimeMillis = currentTimeMillis;

		particles.bind(program);

		particles.draw();

		particles.unbind(program);
	}

	@Override
	public void setSpeedFactor(float speedFactor) {

		this.speedFactor = speedFactor;
	}

	@Override
	public void applyParameters() {

		// The base applyParameters runs on every call; the program, startNanos and the emitter are
		// set only once.
		super.applyParameters();

		if (null != this.program) {

			return;
		}

		program = new SnowParticleProgram(getContext(),bitmap);


		if (startNanos == -1) {

			startNanos = System.nanoTime();
		}

		this.emitterPosition = new Vector3(0f, -2f, 0F);
		this.emitterSpread = 0.5f;
	}

}
