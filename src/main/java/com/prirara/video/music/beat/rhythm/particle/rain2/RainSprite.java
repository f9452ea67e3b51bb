/*
 * A GLES 2.0 shader program that draws each rain particle as a round, textured point. The vertex
 * shader places points at their buffered position and scales their size with surface width. The
 * fragment shader masks a circle, rotates the texture coordinates over time and samples one cell
 * of a texture atlas, chosen by the per-particle a_Location. The texture comes from the given
 * bitmap, or from a drawable resource when the bitmap is null or recycled.
 */
package com.prirara.video.music.beat.rhythm.particle.rain2;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.zenrarel.libmusicbeat.R;
import com.prirara.video.music.beat.rhythm.c.ShaderProgram;
import com.prirara.video.music.beat.utils.TextureLoader;

public class RainSprite extends ShaderProgram {
    private final int thetaHandle;

    private final int locationHandle;
    private int scaleFactorHandle;
    private int textureId = -1;

    protected float theta;
    protected float scaleFactor = 1.0f;

    public int getLocationHandle() {
        return locationHandle;
    }

    public RainSprite(Context context, Bitmap bitmap) {
        // a_Position is used as-is, so any movement must already be in the position buffer.
        // gl_PointSize is scaled to a 720-pixel-wide reference; at a surface width of 1080, a size
        // of 20 draws 30 pixels wide. Fragments farther than 0.4 from the point center get a fully
        // transparent color, which gives the points their round shape.
        super(context, "uniform mat4 u_Matrix;\n" +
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
                        "}",
                "precision mediump float;\n" +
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
                        "}");
        // The fallback texture comes from getTextureResId, which a subclass can override.
        if (bitmap == null || bitmap.isRecycled()) {
            textureId = TextureLoader.loadTexture(context, getTextureResId());
        } else {
            textureId = TextureLoader.loadBitmapTexture(bitmap, true);
        }

        // Looked up from this.program, which the superclass constructor has set by this point.
        thetaHandle = GLES20.glGetUniformLocation(this.program, "u_Theta");
        locationHandle = GLES20.glGetAttribLocation(this.program, "a_Location");
        scaleFactorHandle = GLES20.glGetUniformLocation(this.program, "scale_factor");
    }

    protected int getTextureResId() {
        return R.drawable.rain_1;
    }

    /**
     * Theta stays 0 while rotation is 0, which stops the rotation entirely; otherwise the rotation
     * rate is rotation plus the scale factor.
     */
    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor ;
        // Example: rotation 2 and scale factor 1.5 give a theta of 3.5, so the texture turns 3.5
        // radians per unit of elapsed shader time.
        theta = rotation != 0 ? (rotation + scaleFactor) : 0;

    }

    /**
     * The uniforms are set after setUniforms, so theta and scale_factor take effect only if
     * the program is still bound when the particles are rendered.
     */
    public void draw(float numberPerTexture, float[] matrix, float elapsedTime) {
        // numberPerTexture is the atlas grid size. With 4 and a location of (1, 2), the point
        // center (0.5, 0.5) samples (1.5, 2.5) / 4 = (0.375, 0.625), the middle of that cell.
        super.setUniforms(matrix, elapsedTime, textureId, numberPerTexture);
        GLES20.glUniform1f(thetaHandle, theta);
        GLES20.glUniform1f(scaleFactorHandle,  scaleFactor);
    }
}
