/*
 * The base class for drawing one full-screen textured quad with OpenGL ES 2.0, with hooks that
 * subclasses override. initialize compiles the shader pair from raw resources and builds the
 * vertex and texture-coordinate buffers. onSizeChanged stores the size, sets the viewport and, for
 * offscreen renderers, creates a framebuffer whose color texture getTextureId returns. renderPass
 * then runs a fixed sequence of steps around a four-vertex triangle-strip draw. Both setup methods
 * run only once until their flags are reset, and offscreen must be set before either of them.
 */
package com.prirara.video.music.beat.rhythm.base;

import android.content.Context;
import android.opengl.GLES20;

import com.zenrarel.libmusicbeat.R;

import java.nio.FloatBuffer;

public class GlRenderer {
    private Context context;
    private int vertexShaderRes;
    private int fragmentShaderRes;
    private int vertexShader;
    private int fragmentShader;
    private int program;

    private int positionAttrib;
    private int texCoordAttrib;
    private int samplerUniform;
    private int vertexStride = 2 * 4;
    private int texCoordStride = 2 * 4;

    private int inputTexture;
    private int framebufferId;
    private int textureId;

    /**
     * The four vertices form the full-screen quad as a triangle strip.
     */
    private int vertexCount = 4;
    private int texCoordCount = 4;

    /**
     * Offscreen renderers draw into their own framebuffer and get flipped texture coordinates.
     */
    private boolean offscreen = false;
    private boolean initialized = false;
    /**
     * Guards onSizeChanged; call setSizeApplied(false) before a new size can take effect.
     */
    private boolean sizeApplied = false;

    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;

    private int width;
    private int height;
    private BaseRenderBean renderBean;

    private int positionComponents = 2;
    private int texCoordComponents = 2;

    public GlRenderer(Context context) {
        this(context, R.raw.vertex, R.raw.frag);
    }

    public GlRenderer(Context context, int vertexShaderRes, int fragmentShaderRes) {
        this.context = context;
        this.vertexShaderRes = vertexShaderRes;
        this.fragmentShaderRes = fragmentShaderRes;
    }

    /**
     * In this class the input always goes on texture unit 0, so subclasses that add textures use
     * higher units.
     */
    public void bindInputTexture(int textureId) {
        inputTexture = textureId;
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTexture);
        GLES20.glUniform1i(samplerUniform, 0);
    }

    /**
     * Locations are looked up again on every pass because renderPass calls this each time;
     * subclasses add their own uniforms after calling super.
     */
    public void bindLocations() {
        positionAttrib = GLES20.glGetAttribLocation(program, "aPos");
        texCoordAttrib = GLES20.glGetAttribLocation(program, "aCoordinate");
        samplerUniform = GLES20.glGetUniformLocation(program, "uSampler");
    }

    /**
     * On-screen renderers keep whatever framebuffer is currently bound. Offscreen ones attach
     * their texture to their own framebuffer and reset the viewport to their own size, which
     * matters when downscaled blur passes share the context with full-size passes.
     */
    public void bindOffscreenFramebuffer() {
        if (!offscreen) {
            return;
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * Runs only once, and later calls are ignored until setSizeApplied(false). The framebuffer is
     * created here rather than in initialize because it needs the size.
     */
    public void onSizeChanged(int width, int height) {
        if (sizeApplied) {
            return;
        }
        onBeforeSizeChanged();
        setWidth(width);
        setHeight(height);
        setViewport();
        createFramebuffer();
        onAfterSizeChanged();
        sizeApplied = true;
    }

    public void onAfterSizeChanged() {
    }

    // onPreDraw -> clearScreen -> useProgram -> bindLocations -> bindOffscreenFramebuffer -> bindInputTexture
    // enableVertexAttribs -> setVertexPointer -> setTexCoordPointer -> uploadUniforms -> drawQuad -> disableVertexAttribs
    // unbindAll -> onDrawEnd
    public void renderPass(int textureId) {
        // When a subclass returns false from shouldDraw, the whole pass is skipped, hooks
        // included, and the output texture keeps its previous contents.
        if (!shouldDraw()) {
            return;
        }
        onPreDraw();
        clearScreen();
        useProgram();
        bindLocations();
        bindOffscreenFramebuffer();

        bindInputTexture(textureId);
        enableVertexAttribs();
        setVertexPointer();
        setTexCoordPointer();
        uploadUniforms();
        drawQuad();

        disableVertexAttribs();
        // This restores the default framebuffer before onDrawEnd, so a hook that draws more must
        // bind its target framebuffer itself, as MultiPassRenderer and ParticleRenderer do.
        unbindAll();
        onDrawEnd();
    }

    public void drawQuad() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
    }

    public void onPreDraw() {
    }

    public void onDrawEnd() {
    }

    public void onBeforeSizeChanged() {
    }

    // 可以拿到VBO和顶点坐标等等
    public void onInitialized() {
    }

    /**
     * Needs a current GL context. applyParameters runs first so that subclasses can load their
     * settings before the buffers and the program are built.
     */
    public void initialize() {
        if (initialized) {
            return;
        }
        applyParameters();
        setClearColor();
        enableBlendIfNeeded();
        createVertexBuffer();
        createTexCoordBuffer();
        createProgram();
        onInitialized();
        initialized = true;
    }

    public void setClearColor() {
        GLES20.glClearColor(255f, 0f, 0f, 1f);
    }

    public void clearScreen() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    public void unbindAll() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        if (isBlendEnabled()) {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    public void disableVertexAttribs() {
        GLES20.glDisableVertexAttribArray(positionAttrib);
        GLES20.glDisableVertexAttribArray(texCoordAttrib);
    }

    public void enableVertexAttribs() {
        GLES20.glEnableVertexAttribArray(positionAttrib);
        GLES20.glEnableVertexAttribArray(texCoordAttrib);
    }

    public void applyParameters() {
    }

    public void setViewport() {
        GLES20.glViewport(0, 0, width, height);
    }

    public void useProgram() {
        GLES20.glUseProgram(program);
    }

    public void uploadUniforms() {
    }

    public void setVertexPointer() {
        // A stride of 0 means the float pairs are tightly packed.
        GLES20.glVertexAttribPointer(positionAttrib, positionComponents, GLES20.GL_FLOAT, false, 0, vertexBuffer);
    }

    public void setTexCoordPointer() {
        GLES20.glVertexAttribPointer(texCoordAttrib, texCoordComponents, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
    }

    /**
     * Blending is enabled only when a subclass returns true from isBlendEnabled. These factors add
     * nothing of the source color and scale the destination by one minus the source alpha; for
     * example, a destination of 0.8 under a source alpha of 0.25 becomes 0.6.
     */
    public void enableBlendIfNeeded() {
        if (!isBlendEnabled()) {
            return;
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ZERO, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public boolean isBlendEnabled() {
        return false;
    }

    public boolean shouldDraw() {
        return true;
    }

    public void createTexCoordBuffer() {
        // Offscreen renderers get the flipped coordinate set and on-screen ones get the plain set;
        // since offscreen is read here, setOffscreen must be called before initialize.
        this.texCoordBuffer = offscreen ? GlUtils.createFlippedTexCoordBuffer() : GlUtils.createTexCoordBuffer();
    }

    public void createVertexBuffer() {
        this.vertexBuffer = GlUtils.createVertexBuffer();
    }

    /**
     * With blending enabled no framebuffer is made, so framebufferId and textureId stay 0 and the
     * offscreen bind targets the default framebuffer.
     */
    public void createFramebuffer() {
        if (offscreen && !isBlendEnabled()) {
            int[] fbo = GlUtils.createFramebuffer(width, height);
            framebufferId = fbo[0];
            textureId = fbo[1];
        }
    }

    /**
     * Shader sources are read from raw resources through the context. The local strings shadow the
     * shader fields, which receive the compiled handles.
     */
    public void createProgram() {
        String vertexShader = GlUtils.readRawResource(context, vertexShaderRes);
        String fragmentShader = GlUtils.readRawResource(context, fragmentShaderRes);
        this.vertexShader = GlUtils.loadShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        this.fragmentShader = GlUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        program = GlUtils.createProgram(this.vertexShader, this.fragmentShader);
    }

    public void setRenderBean(BaseRenderBean renderBean) {
        this.renderBean = renderBean;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getTextureId() {
        return textureId;
    }

    public int getProgram() {
        return program;
    }

    public int getFramebufferId() {
        return framebufferId;
    }

    public void setOffscreen(boolean offscreen) {
        this.offscreen = offscreen;
    }

    public Context getContext() {
        return context;
    }

    public void setSizeApplied(boolean sizeApplied) {
        this.sizeApplied = sizeApplied;
    }

    public void setTexCoordBuffer(FloatBuffer texCoordBuffer) {
        this.texCoordBuffer = texCoordBuffer;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}
