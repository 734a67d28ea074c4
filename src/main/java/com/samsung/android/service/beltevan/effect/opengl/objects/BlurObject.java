/*
 * Holds a screen-filling quad with texture coordinates and feeds it to a blur shader program. The
 * caller binds the data with bindData before draw. applyAspectRatio can change the quad's x extent
 * at any time.
 */
package com.samsung.android.service.beltevan.effect.opengl.objects;

import android.opengl.GLES20;

import com.samsung.android.service.beltevan.effect.opengl.data.VertexArray;
import com.samsung.android.service.beltevan.effect.opengl.programs.BlurShaderProgram;

/**
 * blur 정보를 전달하는 class<br>
 *
 */
public class BlurObject implements BackgroundObject {
    /**
     * Six vertices of x, y, s, t. The first is the centre (0, 0), sampled at texture (0.5, 0.5),
     * followed by the four corners, with the first corner repeated so the triangle fan closes.
     */
    private static final float VERTEX_DATA[] = {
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
     * 4 floats of 4 bytes each per vertex.
     */
    private static final int STRIDE = 16;

    private VertexArray mVertexArray;

    public BlurObject() {
        mVertexArray = new VertexArray(VERTEX_DATA);
    }

    @Override
    public void applyAspectRatio(float aspectRatio) {
        // With aspectRatio 1.5 the corners move to x = ±1.5, while y stays ±1 and the centre stays
        // at 0.
        float positionX[] = {0f, -aspectRatio, aspectRatio,
                aspectRatio, -aspectRatio, -aspectRatio};

        for (int i = 0; i < 6; i++) {
            // Offsets 0, 4, 8 … 20 point at each vertex's x. The array is static, so the change is
            // shared by every instance built from it.
            int offset = i * TOTAL_COMPONENT_COUNT;
            VERTEX_DATA[offset] = positionX[i];
            mVertexArray.updateBuffer(VERTEX_DATA, offset, 1);
        }
    }

    public void bindData(BlurShaderProgram textureProgram) {
        mVertexArray.setVertexAttribPointer(0,
                textureProgram.getPositionAttributeLocation(),
                POSITION_COMPONENT_COUNT,
                STRIDE);

        mVertexArray.setVertexAttribPointer(
                POSITION_COMPONENT_COUNT,
                textureProgram.getTextureCoordinatesAttributeLocation(),
                TEXTURE_COORDINATES_COMPONENT_COUNT,
                STRIDE);
    }

    @Override
    public void draw() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6);
    }
}
