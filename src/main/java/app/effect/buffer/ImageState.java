package app.effect.buffer;

import app.collection.MultiTypeHolder;
import app.shader.BlurShaderProgram;

/**
 * Full-screen quads drawn as a triangle fan: vertex 0 is the center and the last vertex repeats
 * vertex 1. The vertex arrays are shared, so an aspect change is seen by every quad using them.
 */
public final class ImageState {

    // x, y, u, v per vertex
    public static final float[] textureVertices = {
            0f, 0f, 0.5f, 0.5f,
            -1f, -1f, 0f, 0f,
            1f, -1f, 1f, 0f,
            1f, 1f, 1f, 1f,
            -1f, 1f, 0f, 1f,
            -1f, -1f, 0f, 0f
    };

    // x, y, r, g, b per vertex
    public static final float[] colorVertices = {
            0f, 0f, 0f, 1f, 0f,
            -1f, -1f, 0f, 1f, 0f,
            1f, -1f, 0f, 1f, 0f,
            1f, 1f, 0f, 1f, 0f,
            -1f, 1f, 0f, 1f, 0f,
            -1f, -1f, 0f, 1f, 0f
    };

    // x, y, u, v per vertex, with v flipped for bitmaps
    public static final float[] VERTICES = {
            0f, 0f, 0.5f, 0.5f,
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            1f, 1.002f, 1f, 0f,
            -1f, 1.002f, 0f, 0f,
            -1f, -1f, 0f, 1f
    };

    public MultiTypeHolder vertexBuffer;

    /**
     * Rewrites the x of each of the six VERTICES entries, so the quad spans -ratio..ratio.
     */
    public void setAspectRatio(float ratio) {
        float[] x = {0f, -ratio, ratio, ratio, -ratio, -ratio};
        for (int i = 0; i < 6; i++) {
            VERTICES[i * 4] = x[i];
            vertexBuffer.putVertices(VERTICES, i * 4, 1);
        }
    }

    public void bindAttributes(BlurShaderProgram program) {
        // 16 bytes: two position floats, then two texture coordinates
        vertexBuffer.bindAttribute(0, program.positionLocation, 2, 16);
        vertexBuffer.bindAttribute(2, program.textureCoordinatesLocation, 2, 16);
    }
}
