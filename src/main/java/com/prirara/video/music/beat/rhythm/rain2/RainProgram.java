/*
 * Compiles the rain point-sprite shaders and loads their texture, either from a supplied bitmap or
 * from a packaged drawable. The vertex shader places each point as given and scales its size with
 * surface width. The fragment shader cuts a round sprite and samples a rotating quarter of the
 * texture, chosen by the particle's cell. Each frame, setScale sets the spin rate and draw uploads
 * the uniforms.
 */
package com.prirara.video.music.beat.rhythm.rain2;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.zenrarel.libmusicbeat.R;
import com.prirara.video.music.beat.rhythm.c.ShaderProgram;
import com.prirara.video.music.beat.utils.TextureLoader;

public class RainProgram extends ShaderProgram {

    private final int thetaLocation;
    private final int locationAttribute;
    private int textureId = -1;
    protected float scaleFactor = 1.0f;
    private int scaleFactorLocation;
    protected float theta = 0;

    public RainProgram(Context context, Bitmap bitmap) {
        // Points keep a_Position unchanged, so movement must come from the positions the particle
        // system writes. Size scales with width against 720: size 20 on a 1080-wide surface draws
        // 30 pixels. Fragments farther than 0.4 from the sprite centre are transparent. Inside,
        // the coordinate is rotated by elapsed time times theta, offset by the cell and halved, so
        // cell (1, 0) samples u from 0.5 to 1 of a two-by-two grid.
        super(context,
                "uniform mat4 u_Matrix;\nuniform float u_Time;\nuniform float u_Theta;\nuniform float surfaceW; uniform float surfaceH; \nattribute vec3 a_Position;\nattribute vec3 a_Color;\nattribute vec3 a_DirectionVector;\nattribute float a_ParticleStartTime;\nattribute float a_PointSize;\nattribute vec2 a_Location;\nuniform float scale_factor;\nvarying vec3 v_Color;\nvarying float v_ElapsedTime;\nvarying float v_Theta;\nvarying vec2 v_Location;\nvoid main()\n{\n    v_Color = a_Color;\n    v_Theta = u_Theta;\n    v_Location = a_Location;\n    v_ElapsedTime = u_Time - a_ParticleStartTime;\n    vec3 currentPosition = a_Position;\n    gl_Position = u_Matrix * vec4(currentPosition, 1.0);\n    gl_PointSize = a_PointSize * surfaceW / 720.0;\n}",
                "precision mediump float;\nuniform sampler2D u_TextureUnit;\nvarying vec3 v_Color;\nvarying float v_ElapsedTime;\nvarying float v_Theta;\nvarying vec2 v_Location;\nvec2 rotate(vec2, float);\nvoid main()\n{\n    vec4 color;\n    vec2 coord = gl_PointCoord;\n    if (length(coord - vec2(0.5)) > 0.4)\n        color = vec4(vec3(0.0), 0.0);\n    else\n        color = texture2D(u_TextureUnit, (rotate(coord - vec2(0.5), v_ElapsedTime * v_Theta) + vec2(0.5) + v_Location) / 2.0);\n    gl_FragColor = color;\n}\nvec2 rotate(vec2 r, float angle)\n{\n    vec2 vRot = vec2(cos(angle), sin(angle));\n    mat2 textureRot;\n    textureRot[0] = vec2(vRot.x, -vRot.y);\n    textureRot[1] = vec2(vRot.y, vRot.x);\n    return textureRot * r;\n}");

        // A recycled bitmap cannot be uploaded, so it falls back to the drawable just as null
        // does.
        if (bitmap == null || bitmap.isRecycled()) {
            textureId = TextureLoader.loadTexture(context, getTextureResource());
        } else {
            textureId = TextureLoader.loadBitmapTexture(bitmap, true);
        }
        // Retrieve uniform locations for the shader program.
        thetaLocation = GLES20.glGetUniformLocation(program, "u_Theta");
        locationAttribute = GLES20.glGetAttribLocation(program, "a_Location");
        this.scaleFactorLocation = GLES20.glGetUniformLocation(program, "scale_factor");
    }


    public int getLocationAttribute() {
        return locationAttribute;
    }

    protected int getTextureResource() {
        return R.drawable.rain_1;
    }
    /**
     * Unlike snow, theta grows linearly with the beat value; a zero rotation disables the spin.
     */
    public void setScale(float beat) {
        this.scaleFactor = beat;
        // Example: rotation 2 and beat 1.5 give theta 3.5, which the shader multiplies by elapsed
        // time to get the angle in radians.
        theta = rotation != 0.0f ? rotation + beat : 0.0F;
    }
    public void draw(float[] mvpMatrix, float elapsedTime) {
        // Matrix, time and texture go through the base uniforms; theta and scale follow, and all
        // must be set before the particles are drawn.
        super.setUniforms(mvpMatrix, elapsedTime, textureId);
        GLES20.glUniform1f(thetaLocation, theta);
        GLES20.glUniform1f(scaleFactorLocation, this.scaleFactor);
    }
}
