/*
 * Compiles the spark shaders and keeps their texture and extra uniform handles. Each point is
 * drawn as a disc of radius 0.4 of the sprite, textured with one atlas cell picked by a_Location.
 * The sampled square is turned by elapsed time times theta. The vertex shader only passes data on
 * and scales point size by surface width over 720; each frame the caller runs useProgram, setScale
 * and then draw.
 */
package com.prirara.video.music.beat.rhythm.spark;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.zenrarel.libmusicbeat.R;
import com.prirara.video.music.beat.rhythm.c.ShaderProgram;
import com.prirara.video.music.beat.utils.TextureLoader;

public class SparkProgram extends ShaderProgram {

    private static final String VERTEX_SHADER = "uniform mat4 u_Matrix;\n" +
            "uniform float u_Time;\n" +
            "uniform float u_Theta;\n" +
            "uniform float surfaceW; uniform float surfaceH; \n" +
            "attribute vec3 a_Position;\n" +
            "attribute vec3 a_Color;\n" +
            "attribute vec3 a_DirectionVector;\n" +
            "attribute float a_ParticleStartTime;\n" +
            "attribute float a_PointSize;\n" +
            "attribute vec2 a_Location;\n" +
            "uniform float scale_factor;\n" +
            "varying vec3 v_Color;\n" +
            "varying float v_ElapsedTime;\n" +
            "varying float v_Theta;\n" +
            "varying vec2 v_Location;\n" +
            "void main()\n" +
            "{\n" +
            "    v_Color = a_Color;\n" +
            "    v_Theta = u_Theta;\n" +
            "    v_Location = a_Location;\n" +
            "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n" +
            "    vec3 currentPosition = a_Position;\n" +
            "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n" +
            "    gl_PointSize = a_PointSize * surfaceW / 720.0;\n" +
            "}";
    /**
     * Fragments farther than 0.4 from the sprite center are transparent. Inside, the offset from
     * the center is rotated, shifted back by 0.5 and by the cell, then divided by
     * numberPerTexture; with 4, cell (1, 2) covers 0.25..0.5 by 0.5..0.75.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n" +
            "uniform sampler2D u_TextureUnit;\n" +
            "varying vec3 v_Color;\n" +
            "varying float v_ElapsedTime;\n" +
            "uniform float numberPerTexture;\n" +
            "varying float v_Theta;\n" +
            "varying vec2 v_Location;\n" +
            "vec2 rotate(vec2, float);\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 color;\n" +
            "    vec2 coord = gl_PointCoord;\n" +
            "    if (length(coord - vec2(0.5)) > 0.4)\n" +
            "        color = vec4(vec3(0.0), 0.0);\n" +
            "    else\n" +
            "        color = texture2D(u_TextureUnit, (rotate(coord - vec2(0.5), v_ElapsedTime * v_Theta) + vec2(0.5) + v_Location) / numberPerTexture);\n" +
            "    gl_FragColor = color;\n" +
            "}\n" +
            "vec2 rotate(vec2 r, float angle)\n" +
            "{\n" +
            "    vec2 vRot = vec2(cos(angle), sin(angle));\n" +
            "    mat2 textureRot;\n" +
            "    textureRot[0] = vec2(vRot.x, -vRot.y);\n" +
            "    textureRot[1] = vec2(vRot.y, vRot.x);\n" +
            "    return textureRot * r;\n" +
            "}";
    /**
     * Handle for a_Location, returned by getLocationAttr so SparkParticles can bind its cell
     * buffer.
     */
    private final int locationAttr;
    private final int thetaLocation;
    private int textureId = -1;
    /**
     * The initial theta of 1.5 lasts only until setScale runs, which happens on every draw.
     */
    protected float theta = 1.5f;
    protected float scale = 1f;
    private int scaleFactorLocation;

    public SparkProgram(Context context, Bitmap bitmap) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);

        // A null or recycled bitmap falls back to the drawable from getTextureResId.
        if (bitmap == null || bitmap.isRecycled()) {
            this.textureId = TextureLoader.loadTexture(context, this.getTextureResId());
        } else {
            this.textureId = TextureLoader.loadBitmapTexture(bitmap, true);
        }

        this.thetaLocation = GLES20.glGetUniformLocation(this.program, "u_Theta");
        this.locationAttr = GLES20.glGetAttribLocation(this.program, "a_Location");

        this.scaleFactorLocation = GLES20.glGetUniformLocation(this.program, "scale_factor");
    }

    public int getLocationAttr() {
        return this.locationAttr;
    }

    protected int getTextureResId() {
        return R.drawable.p_start;
    }

    /**
     * Spin rate for the shader's rotate: rotation plus scale when rotation is non-zero, so
     * rotation 1 at speedFactor 2 turns 3 radians per unit of elapsed time. A zero rotation stops
     * the spin.
     */
    public void setScale(float scale) {
        this.scale = scale;
        if (this.rotation != 0.0f) {
            this.theta = this.rotation + scale;
        } else {
            this.theta = 0.0f;
        }
    }

    /**
     * cols is passed to setUniforms with the matrix, time and texture id, and theta and scale
     * follow, so call this after useProgram and setScale.
     */
    public void draw(float cols, float[] matrix, float time) {
        super.setUniforms(matrix, time, this.textureId, cols);
        GLES20.glUniform1f(this.thetaLocation, this.theta);
        GLES20.glUniform1f(this.scaleFactorLocation, this.scale);
    }


}
