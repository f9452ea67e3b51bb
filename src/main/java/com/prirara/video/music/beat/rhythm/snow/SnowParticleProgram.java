/*
 * Compiles the snow point-sprite shaders and loads their texture atlas. The vertex shader matches
 * the rain one. The fragment shader differs: it rotates the point coordinate about (0.5, 0.5),
 * adds the particle's cell index, and divides by numberPerTexture. Pixels farther than 0.4 from
 * the point centre stay transparent, so rotated samples never leave the cell. Each frame, callers
 * set the scale factor and then call draw.
 */
package com.prirara.video.music.beat.rhythm.snow;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.zenrarel.libmusicbeat.R;
import com.prirara.video.music.beat.rhythm.c.ShaderProgram;
import com.prirara.video.music.beat.utils.TextureLoader;

public class SnowParticleProgram extends ShaderProgram {
	/**
	 * The starting value is uploaded only if draw runs before setScaleFactor.
	 */
	protected float theta = 1.5f;
	protected float scaleFactor = 1;

	private int textureId = -1;

	private final int thetaLocation;

	private int scaleFactorLocation;

	private final int locationAttribute;

	public SnowParticleProgram(Context context,Bitmap bitmap) {
		// The texture coordinate is (rotated coord + 0.5 + cell) / numberPerTexture; with 4 and
		// cell (1, 2), the point centre samples (1.5, 2.5) / 4 = (0.375, 0.625).
		super(context, "uniform mat4 u_Matrix;"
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
				"\nvarying float v_Theta;"
				+ "\nuniform float numberPerTexture;"
				+ "\nvarying vec2 v_Location;"

				+ "\nvec2 rotate(vec2, float);"

				+ "\nvoid main()"
				+ "\n{"

				+ "\n    vec4 color;"

				+ "\n    vec2 coord = gl_PointCoord;"

				// 屏蔽矩形
				+ "\n    if (length(coord - vec2(0.5)) > 0.4)"
				+ "\n        color = vec4(vec3(0.0), 0.0);"
				+ "\n    else"
				+ "\n        color = texture2D(u_TextureUnit, (rotate(coord - vec2(0.5), v_ElapsedTime * v_Theta) + vec2(0.5) + v_Location) / numberPerTexture);"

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
		this.textureId = bitmap == null || bitmap.isRecycled() ?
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
	 * SnowParticleSystem uses this to enable and disable a_Location around each draw.
	 */
	public int getLocationAttribute() {
		return locationAttribute;
	}

	protected int getTextureResId() {

		// Subclasses can override this to use a different fallback atlas.
		return R.drawable.particle_snow;

	}

	/**
	 * Theta is 0 while rotation is 0, which overrides the starting value of 1.5.
	 */
	public void setScaleFactor(float scaleFactor) {
		// 缩放强度
		this.scaleFactor = scaleFactor;
		theta = rotation == 0 ? 0 : rotation + scaleFactor;
	}

	/**
	 * The base setUniforms binds the program before theta and scale_factor are uploaded.
	 */
	public void draw(float numberPerTexture, float[] mvpMatrix, float elapsedTime) {

		// The cell indices in a_Location are divided by this numberPerTexture in the fragment
		// shader.
		super.setUniforms(mvpMatrix, elapsedTime, textureId, numberPerTexture);
		// glUniform1f函数用于将一个浮点数传递到这个两个统一变量。
		GLES20.glUniform1f(thetaLocation, theta);

		GLES20.glUniform1f(scaleFactorLocation, scaleFactor);
	}

}
