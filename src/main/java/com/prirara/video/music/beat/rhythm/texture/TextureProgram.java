/*
 * Builds a shader pair that draws each particle as a point sprite cut to a disc of radius 0.4 and
 * filled from one cell of a square texture atlas. The sampled coordinate is rotated about the
 * sprite centre by elapsed time times theta. The constructor compiles both shaders through the
 * superclass, uploads the atlas and caches three locations. Each frame the caller uses the program
 * and calls setScale, then drawParticles, which sends the shared uniforms with the atlas divisor,
 * then theta and scale.
 */
package com.prirara.video.music.beat.rhythm.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.zenrarel.libmusicbeat.R;
import com.prirara.video.music.beat.rhythm.c.ShaderProgram;
import com.prirara.video.music.beat.utils.TextureLoader;

public class TextureProgram extends ShaderProgram {

    private int textureHandle = -1;
    private int scaleFactorLocation;
    private final int locationAttrib;
    private final int thetaLocation;
    protected float scale = 1f;
    protected float phase = 0;

    public TextureProgram(Context context, Bitmap bitmap) {
        // The fragment shader maps a sprite coordinate to (rotated coord + a_Location) /
        // numberPerTexture: at the centre, with location (1, 2) and divisor 4, this gives (1.5,
        // 2.5) / 4 = (0.375, 0.625), the middle of cell (1, 2). Elapsed time is measured from each
        // particle's own start time.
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
                        "uniform float numberPerTexture;\n" +
                        "varying vec3 v_Color;\n" +
                        "varying float v_ElapsedTime;\n" +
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
                        "        color = texture2D(u_TextureUnit, (rotate(coord - vec2(0.5), v_ElapsedTime * v_Theta)" +
                        " + vec2(0.5) + v_Location) / numberPerTexture);\n" +
                        "    gl_FragColor = color;\n" +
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
        // A null or recycled bitmap falls back to the bundled drawable; otherwise the given bitmap
        // becomes the atlas.
        if (bitmap == null || bitmap.isRecycled()) {
            textureHandle = TextureLoader.loadTexture(context, getTextureResId());
        } else {
            textureHandle = TextureLoader.loadBitmapTexture(bitmap, true);
        }
        // These lookups need the program handle built by the superclass constructor, so they must
        // come after super(...).
        thetaLocation = GLES20.glGetUniformLocation(program, "u_Theta");
        locationAttrib = GLES20.glGetAttribLocation(program, "a_Location");
        scaleFactorLocation = GLES20.glGetUniformLocation(program, "scale_factor");
    }

    /**
     * TextureParticleSystem binds its per-particle cell stream at this attribute.
     */
    public int getLocationAttrib() {
        return locationAttrib;
    }

    /**
     * This drawable is used only when no usable bitmap was given, and subclasses can override it.
     */
    protected int getTextureResId() {
        return R.drawable.rain_1;
    }

    /**
     * phase stays zero until rotation is nonzero.
     */
    public void setScale(float scale) {
        // phase sets the spin rate in the fragment shader: with rotation 2, a scale falling from 8
        // to 1 slows it from 10 to 3.
        this.scale = scale;
        phase = rotation != 0 ? rotation + scale : 0;
    }

    /**
     * numberPerTexture becomes the cells-per-side divisor, so it must be positive.
     */
    public void drawParticles(float numberPerTexture,float[] matrix, float elapsedTime) {
        // These uniform calls apply to the program in use, so useProgram must come first;
        // numberPerTexture goes through the superclass together with the matrix, time and texture.
        setUniforms(matrix, elapsedTime, textureHandle,numberPerTexture);
        GLES20.glUniform1f(thetaLocation, phase);
        GLES20.glUniform1f(scaleFactorLocation, this.scale);
    }
}
