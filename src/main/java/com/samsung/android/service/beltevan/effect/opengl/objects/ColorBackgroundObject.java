/*
 * Draws a screen-filling quad whose vertices carry their own colour, either one flat colour or a
 * diagonal gradient. The colour setters and applyAspectRatio rewrite slices of the shared static
 * vertex array and pass each slice to the VertexArray. bindData points the shader's position and
 * colour attributes at that buffer before draw issues a six-vertex triangle fan.
 */
package com.samsung.android.service.beltevan.effect.opengl.objects;

import android.opengl.GLES20;

import com.samsung.android.service.beltevan.effect.opengl.GLConstants;
import com.samsung.android.service.beltevan.effect.opengl.data.VertexArray;
import com.samsung.android.service.beltevan.effect.opengl.programs.ColorBackgroundShaderProgram;

public class ColorBackgroundObject implements BackgroundObject {

    /**
     * Vertex 4 is the (-1, 1) corner and vertex 2 is the (1, -1) corner of the fan below, so the
     * two ends of the gradient sit on opposite corners.
     */
    private static final int VERTEX_LEFT_TOP_INDEX = 4;
    private static final int VERTEX_RIGHT_BOTTOM_INDEX = 2;

    // 중심점이 0, 0에서 시작되도록 하기 위해 triangle fan 사용
    private static final float VERTEX_DATA[] = {
            0, 0, 0, 1, 0,
            -1, -1, 0, 1, 0,
            1, -1, 0, 1, 0,
            1, 1, 0, 1, 0,
            -1, 1, 0, 1, 0,
            -1, -1, 0, 1, 0
    };

    private static final int POSITION_COMPONENT_COUNT = 2;
    private static final int COLOR_COMPONENT_COUNT = 3;
    private static final int TOTAL_COMPONENT_COUNT =
            POSITION_COMPONENT_COUNT + COLOR_COMPONENT_COUNT;
    /**
     * 5 floats × 4 bytes gives 20 bytes between consecutive vertices.
     */
    private static final int STRIDE = TOTAL_COMPONENT_COUNT * GLConstants.BYTES_PER_FLOAT;

    private VertexArray mVertexArray;

    public ColorBackgroundObject() {
        mVertexArray = new VertexArray(VERTEX_DATA);
    }

    @Override
    public void applyAspectRatio(float aspectRatio) {
        // Only x changes, so just the first float of each 5-float vertex is rewritten and sent.
        // aspectRatio 2 puts the corners at x = ±2.
        float positionX[] = {0f, -aspectRatio, aspectRatio,
                aspectRatio, -aspectRatio, -aspectRatio};

        for (int i = 0; i < 6; i++) {
            int offset = i * TOTAL_COMPONENT_COUNT;
            VERTEX_DATA[offset] = positionX[i];
            mVertexArray.updateBuffer(VERTEX_DATA, offset, 1);
        }
    }

    public void setDiagonalColor(float fromColorR, float fromColorG, float fromColorB,
                                 float toColorR, float toColorG, float toColorB) {
        // Only values above 1 are rejected; negative components pass this check.
        if (fromColorR > 1f || fromColorG > 1f || fromColorB > 1f
                || toColorR > 1f || toColorG > 1f || toColorB > 1f) {
            throw new IllegalArgumentException("color range must be 0 ~ 1.0f");
        }
        // Example: from (1, 0, 0) to (0, 0, 1) gives red at the top-left and blue at the
        // bottom-right. The centre, the (1, 1) corner and both copies of (-1, -1) get (0.5, 0,
        // 0.5), so the fill blends along the diagonal.
        for (int vertexIndex = 0; vertexIndex < 6; vertexIndex++) {
            int offset;
            if (vertexIndex == VERTEX_LEFT_TOP_INDEX) {
                // Adding 2 skips x and y to reach this vertex's colour triple.
                offset = vertexIndex * TOTAL_COMPONENT_COUNT + 2;
                VERTEX_DATA[offset] = fromColorR;
                VERTEX_DATA[offset + 1] = fromColorG;
                VERTEX_DATA[offset + 2] = fromColorB;

            } else if (vertexIndex == VERTEX_RIGHT_BOTTOM_INDEX) {
                offset = vertexIndex * TOTAL_COMPONENT_COUNT + 2;
                VERTEX_DATA[offset] = toColorR;
                VERTEX_DATA[offset + 1] = toColorG;
                VERTEX_DATA[offset + 2] = toColorB;

            } else {
                offset = vertexIndex * TOTAL_COMPONENT_COUNT + 2;
                VERTEX_DATA[offset] = (fromColorR + toColorR) / 2.0f;
                VERTEX_DATA[offset + 1] = (fromColorG + toColorG) / 2.0f;
                VERTEX_DATA[offset + 2] = (fromColorB + toColorB) / 2.0f;
            }

            // Every branch has set offset, so one update per vertex covers just its three colour
            // floats.
            mVertexArray.updateBuffer(VERTEX_DATA, offset, COLOR_COMPONENT_COUNT);
        }

    }

    public void setColor(float colorR, float colorG, float colorB) {
        // colorRGB range 0~1f로 프로그래밍되어있음
        if (colorR > 1f || colorG > 1f || colorB > 1f) {
            throw new IllegalArgumentException("color range must be 0 ~ 1.0f");
        }
        // VERTEX DATA의 모든 Vertex Data의 paramet을 바꾸고
        // 그 변화된 vertex 의 모든 parameter를 각각 전달해야 한다.
        for (int i = 0; i < 6; i++) {
            // Every vertex gets the same colour, so the fan fills with one flat colour.
            int offset = i * TOTAL_COMPONENT_COUNT + 2;
            VERTEX_DATA[offset] = colorR;
            VERTEX_DATA[offset + 1] = colorG;
            VERTEX_DATA[offset + 2] = colorB;
            mVertexArray.updateBuffer(VERTEX_DATA, offset, COLOR_COMPONENT_COUNT);
        }
    }

    public void bindData(ColorBackgroundShaderProgram backgroundProgram) {
        mVertexArray.setVertexAttribPointer(0,
                backgroundProgram.getPositionAttributeLocation(),
                POSITION_COMPONENT_COUNT,
                STRIDE);

        // Colour starts at float 2, right after the two position floats, and uses the same 20-byte
        // stride.
        mVertexArray.setVertexAttribPointer(
                POSITION_COMPONENT_COUNT,
                backgroundProgram.getColorAttributeLocation(),
                COLOR_COMPONENT_COUNT,
                STRIDE);
    }

    @Override
    public void draw() {
        // 시작 vertex index, 시작점부터 총 6개의 vertex
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6);
    }
}
