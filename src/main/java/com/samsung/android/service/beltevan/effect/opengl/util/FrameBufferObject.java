package com.samsung.android.service.beltevan.effect.opengl.util;

import android.opengl.GLES20;

/**
 * An off-screen frame buffer with one RGBA colour texture. Must run on the GL thread.
 */
public class FrameBufferObject {
    /** Indices into the array createFrameBufferObject returns. */
    public static final int FBO_FRAME_BUFFER_ID = 0;
    public static final int FBO_TEXTURE_ID = 1;

    /**
     * Makes a width × height texture, attaches it as colour attachment 0 of a new frame buffer and
     * rebinds the default frame buffer. Returns {frame buffer id, texture id}.
     */
    public static int[] createFrameBufferObject(int width, int height) {
        int[] frameBuffer = new int[1];
        int[] texture = new int[1];

        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture[0], 0);
        GLUtils.checkGlError("createFrameBufferObject");

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return new int[]{frameBuffer[0], texture[0]};
    }
}
