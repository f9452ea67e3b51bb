/*
 * Links a particle shader program through ShaderLoader and looks up its uniform and attribute
 * locations once, in the constructor, so it must be built with a current GL context.
 * ParticleSystem takes the attribute locations from the getters for bind and unbind. The setters
 * upload the matrix, time, texture, surface size and per-texture count uniforms to whichever
 * program is current.
 */
package com.prirara.video.music.beat.rhythm.c;

import android.content.Context;
import android.opengl.GLES20;

import org.nordavia.lib.filter.gpu.util.ShaderLoader;

public class ShaderProgram {
    /**
     * Only stored, by setSize and setRotateSpeed; they are protected so subclasses can read them.
     */
    protected float size = 0;
    protected float rotation = 0f;
    /**
     * A name that the linked program lacks yields location -1, and GL ignores glUniform calls at
     * -1.
     */
    protected final int surfaceWidthLocation;
    protected final int surfaceHeightLocation;
    protected final int numberPerTextureLocation;
    protected int program = -1;
    private final int matrixLocation;
    private final int timeLocation;
    private final int textureUnitLocation;
    private final int positionLocation;
    private final int colorLocation;
    private final int directionLocation;
    private final int startTimeLocation;
    private final int pointSizeLocation;

    public ShaderProgram(Context context, String vertexSource, String fragmentSource) {
        program = ShaderLoader.loadProgram(vertexSource, fragmentSource);
        matrixLocation = GLES20.glGetUniformLocation(program, "u_Matrix");
        timeLocation = GLES20.glGetUniformLocation(program, "u_Time");
        textureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");
        positionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        colorLocation = GLES20.glGetAttribLocation(program, "a_Color");
        directionLocation = GLES20.glGetAttribLocation(program, "a_DirectionVector");
        startTimeLocation = GLES20.glGetAttribLocation(program, "a_ParticleStartTime");
        pointSizeLocation = GLES20.glGetAttribLocation(program, "a_PointSize");
        numberPerTextureLocation = GLES20.glGetUniformLocation(program, "numberPerTexture");
        surfaceWidthLocation = GLES20.glGetUniformLocation(program, "surfaceW");
        surfaceHeightLocation = GLES20.glGetUniformLocation(program, "surfaceH");
    }

    public int getColorLocation() {
        return colorLocation;
    }

    public int getDirectionLocation() {
        return directionLocation;
    }

    public int getStartTimeLocation() {
        return startTimeLocation;
    }

    public int getPointSizeLocation() {
        return pointSizeLocation;
    }

    public int getPositionLocation() {
        return positionLocation;
    }

    /**
     * The program must be in use (useProgram()) first, because glUniform applies to the current program.
     */
    public void setSurfaceSize(float surfaceW, float surfaceH) {
        GLES20.glUniform1f(surfaceWidthLocation, surfaceW);
        GLES20.glUniform1f(surfaceHeightLocation, surfaceH);
    }

    /**
     * The texture is always bound to unit 0 and the sampler is set to match. Call useProgram() first.
     */
    public void setUniforms(float[] matrix, float currentTime, int textureId) {
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
        GLES20.glUniform1f(timeLocation, currentTime);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureUnitLocation, 0);
    }

    /**
     * Same as the three-argument form, except that numberPerTexture at or below 0 is replaced by
     * 1, so 0 and -3 both upload 1.
     */
    public void setUniforms(float[] matrix, float currentTime, int textureId, float numberPerTexture) {
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
        GLES20.glUniform1f(timeLocation, currentTime);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureUnitLocation, 0);
        if (numberPerTexture <= 0) {
            numberPerTexture = 1;
        }
        GLES20.glUniform1f(numberPerTextureLocation, numberPerTexture);
    }

    public void setRotateSpeed(float rotation) {
        this.rotation = rotation;
    }

    public void setSize(float size) {
        this.size = size;
    }

    /**
     * The program stays current until another glUseProgram call, so uniforms set afterwards go to
     * it.
     */
    public void useProgram() {
        GLES20.glUseProgram(program);
    }
}
