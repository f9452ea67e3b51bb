/*
 * Compiles the snow point-sprite shaders and loads a texture from the given bitmap or a packaged
 * drawable. The shaders match rain's, except that the atlas divisor is a uniform,
 * numberPerTexture, so the texture can hold any square grid of cells. setScale turns the current
 * speed into a spin rate. draw then uploads matrix, time, texture, divisor, spin and scale before
 * the particles are drawn.
 */
package com.prirara.video.music.beat.rhythm.snow2;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.zenrarel.libmusicbeat.R;
import com.prirara.video.music.beat.rhythm.c.ShaderProgram;
import com.prirara.video.music.beat.utils.TextureLoader;

/**
 * GPU program for drawing snow effect.
 */
public class SnowProgram extends ShaderProgram {
    private final int thetaLocation;
    private final int locationAttribute;
    private int scaleFactorLocation;

    private int textureId = -1;
    /**
     * theta is 1.5 until setScale first runs.
     */
    protected float theta = 1.5f;
    protected float scaleFactor = 1.0f;


    public SnowProgram(Context context, Bitmap bitmap) {
        // Fragments beyond 0.4 of the sprite centre are transparent. Inside, the point coordinate
        // is rotated by elapsed time times theta, offset by the cell and divided by
        // numberPerTexture. Example: with 4, cell (2, 1) samples u from 0.5 to 0.75 and v from
        // 0.25 to 0.5. Point size scales with surface width against 720.
        super(context,
                "uniform mat4 u_Matrix;\nuniform float u_Time;\nuniform float u_Theta;\nuniform float surfaceW; uniform float surfaceH; \nattribute vec3 a_Position;\nattribute vec3 a_Color;\nattribute vec3 a_DirectionVector;\nattribute float a_ParticleStartTime;\nattribute float a_PointSize;\nattribute vec2 a_Location;\nuniform float scale_factor;\nvarying vec3 v_Color;\nvarying float v_ElapsedTime;\nvarying float v_Theta;\nvarying vec2 v_Location;\nvoid main()\n{\n    v_Color = a_Color;\n    v_Theta = u_Theta;\n    v_Location = a_Location;\n    v_ElapsedTime = u_Time - a_ParticleStartTime;\n    vec3 currentPosition = a_Position;\n    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n    gl_PointSize = a_PointSize * surfaceW / 720.0;\n}",
                "precision mediump float;\nuniform sampler2D u_TextureUnit;\nuniform float numberPerTexture;\nvarying vec3 v_Color;\nvarying float v_ElapsedTime;\nvarying float v_Theta;\nvarying vec2 v_Location;\nvec2 rotate(vec2, float);\nvoid main()\n{\n    vec4 color;\n    vec2 coord = gl_PointCoord;\n    if (length(coord - vec2(0.5)) > 0.4)\n        color = vec4(vec3(0.0), 0.0);\n    else\n        color = texture2D(u_TextureUnit, (rotate(coord - vec2(0.5), v_ElapsedTime * v_Theta) + vec2(0.5) + v_Location) / numberPerTexture);\n    gl_FragColor = color;\n}\nvec2 rotate(vec2 r, float angle)\n{\n    vec2 vRot = vec2(cos(angle), sin(angle));\n    mat2 textureRot;\n    textureRot[0] = vec2(vRot.x, -vRot.y);\n    textureRot[1] = vec2(vRot.y, vRot.x);\n    return textureRot * r;\n}");
        // A recycled bitmap is treated like a missing one, and the drawable is used.
        if (bitmap == null || bitmap.isRecycled()) {
            textureId = TextureLoader.loadTexture(context, getTextureResource());
        } else {
            textureId = TextureLoader.loadBitmapTexture(bitmap, true);
        }
        // Retrieve uniform locations for the shader program.
        thetaLocation = GLES20.glGetUniformLocation(program, "u_Theta");

        locationAttribute = GLES20.glGetAttribLocation(program, "a_Location");
        scaleFactorLocation = GLES20.glGetUniformLocation(program, "scale_factor");
    }

    public int getLocationAttribute() {
        return locationAttribute;
    }

    protected int getTextureResource() {
        return R.drawable.particle_snow;
    }

    /**
     * Theta is rotation plus 8 while the beat value differs from 1, and plus 1 at rest, so the
     * spin speeds up on a beat; a zero rotation stops the spin entirely.
     */
    public void setScale(float beat) {
        this.scaleFactor = beat;
        if (rotation != 0.0F) {
            // Example: rotation 2 gives theta 10 while the speed is above 1, and 3 once it has
            // decayed to exactly 1.
            theta = rotation + (beat != 1.0f ? 8.0f : 1.0f);
        } else {
            theta = 0.0f;
        }
    }

    public void draw(float numberPerTexture, float[] matrix, float elapsedTime) {
        // numberPerTexture goes to the base setUniforms along with matrix, time and texture.
        super.setUniforms(matrix, elapsedTime, textureId, numberPerTexture);
        GLES20.glUniform1f(thetaLocation, theta);
        GLES20.glUniform1f(scaleFactorLocation, this.scaleFactor);
    }
}
