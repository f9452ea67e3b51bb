/*
 * Compiles a point-sprite shader pair that draws each particle as a disc cut from one cell of a
 * texture atlas, with the cell image spinning over time. The constructor builds the program
 * through the base class, loads the atlas from the given bitmap or from a drawable, and then looks
 * up the extra uniform and attribute locations. Each frame the caller makes the program current,
 * calls setRate so theta is fresh, and then calls draw to push the uniforms. RainParticleProgram
 * reads getLocationAttribute to bind its per-particle cell pair.
 */
package com.prirara.video.music.beat.rhythm.particle.rain;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.zenrarel.libmusicbeat.R;
import com.prirara.video.music.beat.rhythm.c.ShaderProgram;
import com.prirara.video.music.beat.utils.TextureLoader;

public class RainProgram extends ShaderProgram
{
    private final int thetaLocation;
    private final int locationAttribute;
    private int texture = -1;
    private int scaleFactorLocation;
    /**
     * Sent to scale_factor on every draw; setRate overwrites it with the rate.
     */
    protected float scaleFactor = 1.0F;
    /**
     * Spin rate: the fragment shader rotates the sampled cell by elapsed time times this value.
     */
    protected float theta = 0.0F;

    public RainProgram(Context context, Bitmap bitmap)
    {
        // The vertex stage places each point at u_Matrix times a_Position with no time term and
        // scales its size by surfaceW/720, so a size of 36 on a 1440-wide surface draws 72 pixels.
        // The fragment stage makes any fragment farther than 0.4 from the point centre
        // transparent, then samples at (rotated coord + 0.5 + v_Location)/numberPerTexture; with 4
        // cells per side, location (2, 1) and the centre coord, that is (2.5, 1.5)/4 = (0.625,
        // 0.375).
        super(context,
                ""+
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
                "}",
                ""+
                "precision mediump float;\n"+
                "uniform sampler2D u_TextureUnit;\n"+
                "varying vec3 v_Color;\n"+
                "varying float v_ElapsedTime;\n"+
                "uniform float numberPerTexture;\n"+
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
                "        color = texture2D(u_TextureUnit, (rotate(coord - vec2(0.5), v_ElapsedTime * v_Theta) + vec2(0.5) + v_Location) / numberPerTexture);\n"+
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
        // A missing or recycled bitmap cannot be uploaded, so the drawable from getTextureResId is
        // loaded instead.
        if ((bitmap == null) || (bitmap.isRecycled()))
            this.texture = TextureLoader.loadTexture(context, getTextureResId());
        else
            this.texture = TextureLoader.loadBitmapTexture(bitmap, true);
        // These lookups need the linked program handle that the superclass constructor creates, so
        // they must stay after the super call.
        this.thetaLocation = GLES20.glGetUniformLocation(this.program, "u_Theta");
        this.locationAttribute = GLES20.glGetAttribLocation(this.program, "a_Location");
        this.scaleFactorLocation = GLES20.glGetUniformLocation(this.program, "scale_factor");
    }

    public int getLocationAttribute()
    {
        return this.locationAttribute;
    }

    protected int getTextureResId()
    {
        // Subclasses can override this to swap the fallback atlas image.
        return R.drawable.rain_1;
    }

    /**
     * The value sent to u_Theta is rotation plus the rate, or zero when rotation is zero, so a zero
     * rotation stops the spin.
     */
    public void setRate(float rate)
    {
        this.scaleFactor = rate;
        if (rotation != 0.0F)
            this.theta = rotation + rate;
        else
            this.theta = 0.0F;
    }

    /**
     * numberPerTexture is the grid cell count per side passed to the fragment shader.
     */
    public void draw(float numberPerTexture, float[] matrix, float elapsedTime)
    {
        // The four-argument setUniforms also carries numberPerTexture, which the fragment shader
        // divides by; RainScene passes cols here.
        super.setUniforms(matrix, elapsedTime, this.texture, numberPerTexture);
        // glUniform1f writes to whichever program is current, so useProgram must run before draw.
        GLES20.glUniform1f(this.thetaLocation, this.theta);

        // A location of -1 makes glUniform1f a no-op, so a name the linker dropped raises no GL
        // error.
        GLES20.glUniform1f(this.scaleFactorLocation, scaleFactor);
    }
}
