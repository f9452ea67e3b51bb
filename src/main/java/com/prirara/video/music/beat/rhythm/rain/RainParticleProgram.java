/*
 * Compiles the rain point-sprite shaders and loads the texture atlas they sample. The vertex
 * shader places each particle at its stored position, scales point size by surface width over 720,
 * and forwards the particle's atlas cell and elapsed time. The fragment shader leaves pixels
 * farther than 0.4 from the point centre transparent. Inside that circle it samples the cell,
 * rotated about the cell centre by elapsed time times theta. Each frame, callers set the scale
 * factor and then call draw.
 */
package com.prirara.video.music.beat.rhythm.rain;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.zenrarel.libmusicbeat.R;
import com.prirara.video.music.beat.rhythm.c.ShaderProgram;
import com.prirara.video.music.beat.utils.TextureLoader;

public class RainParticleProgram extends ShaderProgram {

	/**
	 * Uploaded as u_Theta; the fragment shader multiplies it by each particle's elapsed time to
	 * get the rotation angle.
	 */
	protected float theta = 0;
	protected float scaleFactor = 1;

	private int textureId = -1;
	private final int thetaLocation;

	private int scaleFactorLocation;

	private final int locationAttribute;

	public RainParticleProgram(Context context, Bitmap bitmap) {
		// In the fragment shader, xr is 1 / numberPerTexture; with 4 and cell (1, 2), ncoor spans
		// x 0.25 to 0.5 and y 0.5 to 0.75, centred on (0.375, 0.625). The 0.4 mask keeps rotated
		// samples inside that cell. rotate applies the matrix with columns (cos, -sin) and (sin,
		// cos).
		super(context,

				"uniform mat4 u_Matrix;"
						+ "\nuniform float u_Time;"

						+ "\nuniform float u_Theta;"

						+ "\nuniform float surfaceW; uniform float surfaceH; "

						+ "\nattribute vec3 a_Position;"
						+ "\nattribute vec3 a_Color;"
						+ "\nattribute vec3 a_DirectionVector;"
						+ "\nattribute float a_ParticleStartTime;"
						+ "\nattribute float a_PointSize;"
						+ "\nattribute vec2 a_Location;"

						+ "\nuniform float scale_factor;"

						+ "\nvarying vec3 v_Color;"
						+ "\nvarying float v_ElapsedTime;" +

						// rotate
						"\nvarying float v_Theta;"
						+ "\nvarying vec2 v_Location;"

						+ "\nvoid main()"
						+ "\n{"

						+ "\n    v_Color = a_Color;"

						// rotate
						+ "\n    v_Theta = u_Theta;"

						+ "\n    v_Location = a_Location;"

						+ "\n    v_ElapsedTime = u_Time - a_ParticleStartTime;"

						+ "\n    vec3 currentPosition = a_Position;"

						+ "\n    gl_Position = u_Matrix * vec4(currentPosition, 1.0);"

						+ "\n    gl_PointSize = a_PointSize * surfaceW / 720.0;"

						+ "\n}",

				"precision mediump float;"
						+ "\nuniform sampler2D u_TextureUnit;"

						+ "\nvarying vec3 v_Color;"
						+ "\nvarying float v_ElapsedTime;" +

						// rotate
						"\nuniform float numberPerTexture;"
						+ "\nvarying float v_Theta;"
						+ "\nvarying vec2 v_Location;"

						+ "\nvec2 rotate(vec2, float);"

						+ "\nvoid main()"
						+ "\n{"

						+ "\n    vec4 color;"

						+ "\n    vec2 coord = gl_PointCoord;"

						// 屏蔽矩形
						+ "\n    if (length(coord - vec2(0.5)) > 0.4)"
						+ "\n        color = vec4(vec3(0.0), 0.0);"
						+ "\n    else{"

						+ "\n        float xr = 1.0 / numberPerTexture;"
						+ "\n        float yr = 1.0 / numberPerTexture;"

						+ "\n        vec2 ncoor = vec2(xr*v_Location.x+xr*coord.x,yr*v_Location.y+yr*coord.y);"

						+ "\n        vec2 ncenter = vec2(xr*v_Location.x+xr*0.5,yr*v_Location.y+yr*0.5);"

						// rotate
						+ "\n        color = texture2D(u_TextureUnit, rotate(ncoor - ncenter,v_ElapsedTime * v_Theta)+ncenter);"

						+ "\n        }"

						+ "\n    gl_FragColor = color;"

						+ "\n}"

						+ "\nvec2 rotate(vec2 r, float angle)" + "\n{"

						+ "\n    vec2 vRot = vec2(cos(angle), sin(angle));"

						+ "\n    mat2 textureRot;"

						+ "\n    textureRot[0] = vec2(vRot.x, -vRot.y);"

						+ "\n    textureRot[1] = vec2(vRot.y, vRot.x);"

						+ "\n    return textureRot * r;" + "\n}");

		// A usable bitmap becomes the atlas; otherwise the drawable from getTextureResId is
		// loaded.
		textureId = bitmap == null || bitmap.isRecycled() ?
				TextureLoader.loadTexture(context, getTextureResId())
				:
				TextureLoader.loadBitmapTexture(bitmap, true);

		// These lookups use the program that the base constructor built from the two shader
		// sources.
		thetaLocation = GLES20.glGetUniformLocation(program, "u_Theta");

		locationAttribute = GLES20.glGetAttribLocation(program, "a_Location");

		scaleFactorLocation = GLES20.glGetUniformLocation(program, "scale_factor");

	}

	/**
	 * RainParticleSystem uses this to enable and disable the a_Location attribute around each
	 * draw.
	 */
	public int getLocationAttribute() {
		return locationAttribute;
	}

	/**
	 * Subclasses can override this to use a different fallback atlas.
	 */
	protected int getTextureResId() {

		return R.drawable.rain_1;

	}

	/**
	 * Theta stays 0 while rotation is 0, so tiles do not spin until rotation is set; otherwise it is rotation
	 * plus the factor, e.g. rotation 2 and factor 1 give 3.
	 */
	public void setScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
		theta = rotation == 0 ? 0 : rotation + scaleFactor;
	}

	/**
	 * The base setUniforms runs first, then theta and scale_factor are uploaded, so these uniforms
	 * reach the program that setUniforms bound.
	 */
	public void draw(float numberPerTexture, float[] mvpMatrix, float elapsedTime) {

		// RainEffect passes cols here, so the same count divides both texture axes.
		super.setUniforms(mvpMatrix, elapsedTime, textureId, numberPerTexture);
		// glUniform1f函数用于将一个浮点数传递到这个两个统一变量。
		GLES20.glUniform1f(thetaLocation, theta);

		GLES20.glUniform1f(scaleFactorLocation, scaleFactor);
	}

}
