/*
 * Builds a GLES 2.0 shader pair that draws each particle as a point sprite, painted with the
 * particle's colour at alpha 0.8 inside a circle of radius 0.5 of the point and fully transparent
 * outside it. The vertex shader passes a_Position straight through as gl_Position. The constructor
 * compiles both shaders through the superclass, uploads a texture and caches three shader
 * locations. Each frame the caller makes the program current, sets the scale, then calls
 * drawParticles so the shared uniforms, theta and scale reach this program.
 */
package com.prirara.video.music.beat.rhythm.circle;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.zenrarel.libmusicbeat.R;
import com.prirara.video.music.beat.rhythm.c.ShaderProgram;
import com.prirara.video.music.beat.utils.TextureLoader;

public class CircleProgram extends ShaderProgram {

    /**
     * Stays -1 only until the constructor stores the handle returned by the texture loader.
     */
    private int textureHandle = -1;
    private int scaleFactorLocation;
    private final int locationAttrib;
    private final int thetaLocation;
    protected float scale = 1f;
    protected float phase = 0;

    public CircleProgram(Context context, Bitmap bitmap) {
        // Point size scales with surface width against a 720 base, so a_PointSize 20 on a
        // 1440-wide surface gives a 40-pixel sprite.
        super(context,
                "uniform mat4 u_Matrix;\n" +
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
                        "    gl_Position = vec4(currentPosition, 1.0);\n" +
                        "    gl_PointSize = a_PointSize * surfaceW / 720.0;\n" +
                        "}",
                "precision mediump float;\n" +
                        "uniform sampler2D u_TextureUnit;\n" +
                        "varying vec3 v_Color;\n" +
                        "varying float v_ElapsedTime;\n" +
                        "varying float v_Theta;\n" +
                        "varying vec2 v_Location;\n" +
                        "vec2 rotate(vec2, float);\n" +
                        "void main()\n" +
                        "{\n" +
                        "    float r = (gl_PointCoord.x - 0.5) * (gl_PointCoord.x - 0.5) +" +
                        "(gl_PointCoord.y - 0.5) * (gl_PointCoord.y - 0.5);\n" +
                        "    if(r>0.25){\n" +
                        "        gl_FragColor = vec4(0.0);\n" +
                        "    }else{\n" +
                        "        gl_FragColor = vec4(v_Color.rgb,0.8);\n" +
                        "    }\n" +
                        "}\n" +
                        "vec2 rotate(vec2 r, float angle)\n" +
                        "{\n" +
                        "    vec2 vRot = vec2(cos(angle), sin(angle));\n" +
                        "    mat2 textureRot;\n" +
                        "    textureRot[0] = vec2(vRot.x, -vRot.y);\n" +
                        "    textureRot[1] = vec2(vRot.y, vRot.x);\n" +
                        "    return textureRot * r;\n" +
                        "}"
        );
        // A null or recycled bitmap falls back to the bundled drawable; otherwise the caller's
        // bitmap is uploaded.
        if (bitmap == null || bitmap.isRecycled()) {
            textureHandle = TextureLoader.loadTexture(context, getTextureResId());
        } else {
            textureHandle = TextureLoader.loadBitmapTexture(bitmap, true);
        }
        // These lookups read the program handle that the superclass constructor has just built, so
        // they must come after super(...).
        thetaLocation = GLES20.glGetUniformLocation(program, "u_Theta");
        // CircleParticleSystem reads this in bind and unbind to attach its two-float-per-particle
        // location stream.
        locationAttrib = GLES20.glGetAttribLocation(program, "a_Location");
        scaleFactorLocation = GLES20.glGetUniformLocation(program, "scale_factor");
    }

    public int getLocationAttrib() {
        return locationAttrib;
    }

    /**
     * Subclasses can override this to pick another fallback drawable, which is used only when no
     * usable bitmap was given.
     */
    protected int getTextureResId() {
        return R.drawable.rain_1;
    }

    /**
     * phase is zero until rotation is set. After that it is rotation plus scale, so with rotation
     * 2 and scale 8 it is 10.
     */
    public void setScale(float scale) {
        // ParticleP7Effect calls this every frame with its timeSpeed. As that speed falls from 8
        // to 1 with rotation 2, phase falls from 10 to 3.
        this.scale = scale;
        phase = rotation != 0 ? rotation + scale : 0;
    }

    /**
     * glUniform calls act on the program in use, so useProgram must run before this; theta and
     * scale are sent after the superclass uniforms.
     */
    public void drawParticles(float[] matrix, float elapsedTime) {
        setUniforms(matrix, elapsedTime, textureHandle);
        GLES20.glUniform1f(thetaLocation, phase);
        GLES20.glUniform1f(scaleFactorLocation, this.scale);
    }
}
