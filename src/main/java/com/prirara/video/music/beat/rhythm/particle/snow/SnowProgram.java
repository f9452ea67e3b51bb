/*
 * Builds the snow point-sprite shader, which draws each particle as a disc cut from one cell of a
 * fixed 4 by 4 texture atlas, with the cell image rotating at a rate set from theta. The
 * constructor compiles the shaders through the base class, uploads the atlas from a bitmap or a
 * drawable, and then fetches the extra locations. Each frame SnowScene makes the program current,
 * calls setRate and then draw, which pushes the base uniforms plus theta and the speed factor.
 * SnowParticleProgram uses getLocationAttribute to feed the cell pair.
 */
package com.prirara.video.music.beat.rhythm.particle.snow;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.zenrarel.libmusicbeat.R;
import com.prirara.video.music.beat.rhythm.c.ShaderProgram;
import com.prirara.video.music.beat.utils.TextureLoader;

public class SnowProgram extends ShaderProgram
{
    private final int thetaLocation;
    private final int locationAttribute;
    private int texture = -1;
    private int scaleFactorLocation;
    /**
     * Starting spin value; SnowScene calls setRate before every draw, so it is replaced before
     * first use there.
     */
    protected float theta = 1.5F;
    /**
     * Sent to scale_factor; it holds the last rate given to setRate.
     */
    protected float speedFactor = 1.0F;

    public SnowProgram(Context context, Bitmap bitmap)
    {
        // The vertex stage matches the rain shader: points sit at u_Matrix times a_Position and
        // their size scales with surfaceW/720. The fragment stage clears fragments farther than
        // 0.4 from the point centre and divides the sample coordinate by a constant 4.0, so
        // location (1, 2) at the centre samples (1.5, 2.5)/4 = (0.375, 0.625). The rotation angle
        // is elapsed time times theta, so 2 seconds at theta 1.5 gives 3 radians.
        super(context, ""+
                "uniform mat4 u_Matrix;\n"+
                "uniform float u_Time;\n"+
                "uniform float u_Theta;\n"+
                "uniform float surfaceW; uniform float surfaceH; \n"+
                "attribute vec3 a_Position;\n"+
                "attribute vec3 a_Color;\n"+
                "attribute vec3 a_DirectionVector;\n"+
                "attribute float a_ParticleStartTime;\n"+
                "attribute float a_PointSize;\n"+
                "attribute vec2 a_Location;\n"+
                "uniform float scale_factor;\n"+
                "varying vec3 v_Color;\n"+
                "varying float v_ElapsedTime;\n"+
                "varying float v_Theta;\n"+
                "varying vec2 v_Location;\n"+
                "void main()\n"+
                "{\n"+
                "    v_Color = a_Color;\n"+
                "    v_Theta = u_Theta;\n"+
                "    v_Location = a_Location;\n"+
                "    v_ElapsedTime = u_Time - a_ParticleStartTime;\n"+
                "    vec3 currentPosition = a_Position;\n"+
                "    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n"+
                "    gl_PointSize = a_PointSize * surfaceW / 720.0;\n"+
                "}", ""+
                "precision mediump float;\n"+
                "uniform sampler2D u_TextureUnit;\n"+
                "varying vec3 v_Color;\n"+
                "varying float v_ElapsedTime;\n"+
                "varying float v_Theta;\n"+
                "varying vec2 v_Location;\n"+
                "vec2 rotate(vec2, float);\n"+
                "void main()\n"+
                "{\n"+
                "    vec4 color;\n"+
                "    vec2 coord = gl_PointCoord;\n"+
                "    if (length(coord - vec2(0.5)) > 0.4)\n"+
                "        color = vec4(vec3(0.0), 0.0);\n"+
                "    else\n"+
                "        color = texture2D(u_TextureUnit, (rotate(coord - vec2(0.5), v_ElapsedTime * v_Theta) + vec2(0.5) + v_Location) / 4.0);\n"+
                "    gl_FragColor = color;\n"+
                "}\n"+
                "vec2 rotate(vec2 r, float angle)\n"+
                "{\n"+
                "    vec2 vRot = vec2(cos(angle), sin(angle));\n"+
                "    mat2 textureRot;\n"+
                "    textureRot[0] = vec2(vRot.x, -vRot.y);\n"+
                "    textureRot[1] = vec2(vRot.y, vRot.x);\n"+
                "    return textureRot * r;\n"+
                "}");
        // A null or recycled bitmap cannot be uploaded, so the drawable from getTextureResId is
        // used instead.
        if ((bitmap == null) || (bitmap.isRecycled()))
            this.texture = TextureLoader.loadTexture(context, getTextureResId());
        else
            this.texture = TextureLoader.loadBitmapTexture(bitmap, true);
        // Locations are looked up after the base class has linked program; an unused or missing
        // name yields -1.
        this.thetaLocation = GLES20.glGetUniformLocation(this.program, "u_Theta");
        this.locationAttribute = GLES20.glGetAttribLocation(this.program, "a_Location");
        this.scaleFactorLocation = GLES20.glGetUniformLocation(this.program, "scale_factor");

    }

    public int getLocationAttribute()
    {
        return locationAttribute;
    }

    /**
     * Overridable fallback atlas; it must be laid out as 4 by 4 cells to match the shader's
     * divisor.
     */
    protected int getTextureResId()
    {
        return R.drawable.particle_snow;
    }

    /**
     * The uniform u_Theta receives theta, so the spin is off whenever rotation is zero, whatever
     * the rate.
     */
    public void setRate(float rate)
    {
        this.speedFactor = rate;
        if (rotation != 0.0F)
            this.theta = rotation + rate;
        else
            this.theta = 0.0F;
    }

    public void draw(float[] matrix, float elapsedTime)
    {
        // The three-argument setUniforms is used because this fragment shader has no
        // numberPerTexture uniform.
        super.setUniforms(matrix, elapsedTime, texture);
        // These writes go to the current program, so useProgram must have run first.
        GLES20.glUniform1f(this.thetaLocation, this.theta);
        GLES20.glUniform1f(this.scaleFactorLocation, speedFactor);
    }
}
