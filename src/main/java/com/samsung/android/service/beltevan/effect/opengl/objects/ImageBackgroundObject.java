package com.samsung.android.service.beltevan.effect.opengl.objects;

import android.opengl.GLES20;

import com.samsung.android.service.beltevan.effect.opengl.data.VertexArray;
import com.samsung.android.service.beltevan.effect.opengl.programs.ImageBackgroundTextureShaderProgram;

/**
 * Vertex data for an image based background.
 */
public class ImageBackgroundObject implements BackgroundObject {
    /**
     * Full-screen quad drawn as a fan, 4 floats per vertex (X, Y, S, T), so the stride is 16
     * bytes.
     */
    private static final int POSITION_COMPONENT_COUNT = 2;
    private static final int TEXTURE_COORDINATES_COMPONENT_COUNT = 2;
    private static final int TOTAL_COMPONENT_COUNT = POSITION_COMPONENT_COUNT
            + TEXTURE_COORDINATES_COMPONENT_COUNT;
    // 4 bytes per float
    private final static int STRIDE = (POSITION_COMPONENT_COUNT + TEXTURE_COORDINATES_COMPONENT_COUNT)
            * 4;

    /**
     * Static, so every instance shares this array, and applyAspectRatio on one changes the source
     * data for all. The fan is centre, four corners, then the first corner again to close it.
     */
    private final static float[] VERTEX_DATA = {
            //initial data soon to change with each layout.
            // Order of coordinates: X, Y, S, T  //xy좌표계와 st 텍스처 좌표계를 따로 관리한다!
            // Triangle Fan  //xy와 st를 따로 만든 것은 round 오브젝트를 만들 때 평한 이점이 있다.
            0f, 0f, 0.5f, 0.5f,
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            1f, 1.002f, 1f, 0f,
            -1f, 1.002f, 0f, 0f,
            -1f, -1f, 0f, 1f

    };

    private VertexArray mVertexArray = new VertexArray(VERTEX_DATA);

    @Override
    public void applyAspectRatio(float aspectRatio) {
        float w = aspectRatio;

        // Only X is rewritten, so texture coordinates stay fixed while the quad widens. Aspect
        // ratio 1.5 spans x from -1.5 to 1.5.
        float xCoords[] = {
                0f, -w, w, w, -w, -w
        };


        //각각의 포지션과, 그리는 순서를 결정한다. Rect 그림같다 자세히보면.
        for (int i = 0; i < 6; i++) {
            VERTEX_DATA[i * TOTAL_COMPONENT_COUNT] = xCoords[i];
            // Uploads just the single X float of each vertex, leaving Y, S, T in the buffer
            // untouched.
            mVertexArray.updateBuffer(VERTEX_DATA, i * TOTAL_COMPONENT_COUNT, 1);
        }

        /* 즉 버텍스 어레이 하나 업에이트 할때마다, 버퍼 업데이트 한다. */
    }


    public void bindData(ImageBackgroundTextureShaderProgram imageBackgroundTextureProgram) {
        //MW 어트리뷰트 열이 아니라 row 이다. 어트리뷰트 분할은 모두 처음에 최초로 한번 요렇게 처리한다.
        mVertexArray.setVertexAttribPointer(
                0,
                imageBackgroundTextureProgram.getPositionAttributeLocation(),
                POSITION_COMPONENT_COUNT,
                STRIDE);


        // Texture coordinates start 2 floats into each vertex, right after X and Y.
        mVertexArray.setVertexAttribPointer(
                POSITION_COMPONENT_COUNT,
                imageBackgroundTextureProgram.getTextureCoordinatesAttributeLocation(),
                TEXTURE_COORDINATES_COMPONENT_COUNT,
                STRIDE);


    }

    //이 로직을 거쳐가면, 전체 6개의 버텍스를 트라이앵글 팬으로 한번에 그린다.
    @Override
    public void draw() {
        // The count of 6 includes the repeated corner; dropping it leaves one side of the quad
        // open.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 6);
    }


}
