/*
 * Shows video frames as a background quad. onCreate builds the shader, a vertex buffer over the
 * shared textureVertices array, an external texture with its SurfaceTexture and Surface, and hands
 * the Surface to the player's MediaPlayer when one exists. The decoder's listener sets
 * frameAvailable under this object's lock. draw, on the GL thread, takes the newest frame and its
 * transform before drawing the quad. onSizeChanged rewrites the shared x coordinates for the
 * aspect ratio, and onDestroy releases the Surface, the SurfaceTexture, the texture and the
 * shader.
 */
package app.effect;

import com.samsung.android.service.beltevan.R;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import app.collection.MultiTypeHolder;
import app.effect.buffer.ImageState;
import app.lighting.ColorSource;
import app.shader.BufferedShaderProgram;
import video.VideoPlayer;

/**
 * Draws the video player's frames as a background. The player decodes into a SurfaceTexture bound
 * to an external texture; each draw takes the newest frame when one is available.
 */
public final class VideoBackgroundEffect extends ShaderEffect {
    /**
     * Read and written only while holding this object's monitor.
     */
    public boolean frameAvailable;
    /**
     * Texture transform of the latest frame, sent as u_STMatrix; it keeps the previous value until
     * a new frame arrives.
     */
    public float[] texMatrix;
    public Context context2;
    /**
     * When the player or its MediaPlayer is null at create, no surface is attached.
     */
    public VideoPlayer videoPlayer;
    public BufferedShaderProgram videoShader;
    public ImageState imageState;
    /**
     * -1 means no texture is allocated.
     */
    public int textureId = -1;
    public SurfaceTexture surfaceTexture;
    public Surface surface;

    public VideoBackgroundEffect(final Context context, final ColorSource settings, final EffectManager manager) {
        super(context, settings, manager);
    }

    @Override
    public final void onCreate() {
        com.bumptech.glide.CommonHelpers.logDebug("VideoBackgroundEffect", "onCreate");
        this.videoShader = new BufferedShaderProgram(this.context2, R.raw.video_vertex_shader, R.raw.video_fragment_shader);
        final ImageState imageState = new ImageState();
        // SurfaceTexture frames come upright with u_STMatrix, so the unflipped coordinates are used.
        imageState.vertexBuffer = new MultiTypeHolder(ImageState.textureVertices);
        this.imageState = imageState;

        // One texture name is generated for the video frames.
        final int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        this.textureId = textures[0];
        // SurfaceTexture needs the external texture target; linear filtering and edge clamping are
        // set on it.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // The flag is set on the decoder's thread and cleared by draw on the GL thread.
        this.surfaceTexture = new SurfaceTexture(this.textureId);
        this.surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                synchronized (VideoBackgroundEffect.this) {
                    frameAvailable = true;
                }
            }
        });
        // The Surface wraps the SurfaceTexture so the MediaPlayer can decode into it.
        this.surface = new Surface(this.surfaceTexture);
        if (this.videoPlayer != null && this.videoPlayer.mediaPlayer != null) {
            this.videoPlayer.mediaPlayer.setSurface(this.surface);
        }
    }

    @Override
    public final void onSizeChanged(final int width, final int height) {
        // Only the x of each vertex changes, as in BlurEffect.onSizeChange, which shares the array.
        final float ratio = (float) width / height;
        final float[] x = {0.0F, -ratio, ratio, ratio, -ratio, -ratio};
        for (int i = 0; i < 6; i++) {
            ImageState.textureVertices[i * 4] = x[i];
            // Each changed x is uploaded alone, one float at its own offset.
            this.imageState.vertexBuffer.putVertices(ImageState.textureVertices, i * 4, 1);
        }
    }

    @Override
    public final void onUpdate() {
    }

    @Override
    public final void onDestroy() {
        // Fields are nulled after release, so a repeated destroy skips them.
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
            this.surfaceTexture = null;
        }
        // -1 marks the texture as deleted, so a second destroy does not delete it again.
        if (this.textureId >= 0) {
            GLES20.glDeleteTextures(1, new int[] { this.textureId }, 0);
            this.textureId = -1;
        }
        if (this.videoShader != null) {
            this.videoShader.delete();
        }
    }

    @Override
    public final void draw(final float[] matrix) {
        // Nothing is drawn before onCreate or after onDestroy has released the SurfaceTexture.
        if (this.videoShader == null || this.surfaceTexture == null) {
            return;
        }
        synchronized (this) {
            // updateTexImage runs only after the listener signalled a frame, and the flag is
            // cleared inside the same lock, so a frame arriving meanwhile is not missed.
            if (this.frameAvailable) {
                this.surfaceTexture.updateTexImage();
                this.surfaceTexture.getTransformMatrix(this.texMatrix);
                this.frameAvailable = false;
            }
        }
        this.videoShader.use();
        final int programId = this.videoShader.programId;
        // Uniform and attribute locations are looked up by name on every draw.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(programId, "u_Matrix"), 1, false, matrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(programId, "u_STMatrix"), 1, false, this.texMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "u_TextureUnit"), 0);
        final MultiTypeHolder buffer = this.imageState.vertexBuffer;
        // The stride is 16 bytes: two position floats followed by two texture coordinates.
        buffer.bindAttribute(0, GLES20.glGetAttribLocation(programId, "a_Position"), 2, 16);
        buffer.bindAttribute(2, GLES20.glGetAttribLocation(programId, "a_TextureCoordinates"), 2, 16);
        // Six fan vertices: the center, four corners and the first corner again to close the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6);
    }
}
