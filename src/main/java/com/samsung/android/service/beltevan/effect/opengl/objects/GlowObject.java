/*
 * Keeps a full-screen quad as interleaved position and texture coordinates, widens its x to the
 * aspect ratio, points a glow shader's two attributes at it and draws it as a triangle fan. Call
 * bindData before draw.
 */
package com.samsung.android.service.beltevan.effect.opengl.objects;

import android.opengl.GLES20;

import com.samsung.android.service.beltevan.effect.opengl.data.VertexArray;
import com.samsung.android.service.beltevan.effect.opengl.programs.GlowShaderProgram;

/**
 * Full-screen textured quad for the glow passes of GlowEffectRenderer.
 */
public class GlowObject {
    /**
     * Each vertex is x, y, s, t: a centre vertex, then four corners, then the first corner again
     * to close the fan.
     */
    private final float mVertexData[] = {
            0f, 0f, 0.5f, 0.5f,
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            1f, 1f, 1f, 1f,
            -1f, 1f, 0f, 1f,
            -1f, -1f, 0f, 0f
    };

    private static final int POSITION_COMPONENT_COUNT = 2;
    private static final int TEXTURE_COORDINATES_COMPONENT_COUNT = 2;
    private static final int TOTAL_COMPONENT_COUNT =
            POSITION_COMPONENT_COUNT + TEXTURE_COORDINATES_COMPONENT_COUNT;
    /**
     * Four floats of four bytes each give a 16-byte stride.
     */
    private static final int STRIDE = TOTAL_COMPONENT_COUNT * 4;

    private VertexArray mVertexArray;

    public GlowObject() {
        mVertexArray = new VertexArray(mVertexData);
    }

    public void applyAspectRatio(float aspectRatio) {
        // Only x changes: the corners move to x = ±aspectRatio while y stays ±1.
        float positionX[] = {0f, -aspectRatio, aspectRatio,
                aspectRatio, -aspectRatio, -aspectRatio};

        for (int i = 0; i < 6; i++) {
            // Vertex i's x sits at float i*4, so vertex 2's x is float 8.
            int offset = i * TOTAL_COMPONENT_COUNT;
            mVertexData[offset] = positionX[i];
            mVertexArray.updateBuffer(mVertexData, offset, 1);
        }
    }

    public void bindData(GlowShaderProgram glowProgram) {
        mVertexArray.setVertexAttribPointer(0,
                glowProgram.getPositionAttributeLocation(),
                POSITION_COMPONENT_COUNT,
                STRIDE);

        // Texture coordinates start two floats into each vertex.
        mVertexArray.setVertexAttribPointer(
                POSITION_COMPONENT_COUNT,
                glowProgram.getTextureCoordinatesAttributeLocation(),
                TEXTURE_COORDINATES_COMPONENT_COUNT,
                STRIDE);
    }

    public void draw() {
        // Six fan vertices make four triangles around the centre.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6);
    }
}
