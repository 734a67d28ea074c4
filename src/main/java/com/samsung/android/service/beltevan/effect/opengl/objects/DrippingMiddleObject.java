/*
 * Draws the stretching body of a drip as a four-vertex rectangle that lengthens and narrows along
 * an accelerated time curve. Each draw rebuilds the four vertices around the start position,
 * uploads them and draws a triangle strip. It records the y of the last vertex written, so
 * getPositionY can give the lower edge.
 */
package com.samsung.android.service.beltevan.effect.opengl.objects;

import android.graphics.Color;
import android.opengl.GLES20;

import com.samsung.android.service.beltevan.strokemanager.StrokeColor;

/**
 * Dripping Object의 가운데 부분을 표현하는 class<br>
 *
 * <p>
 * 벡터를 변화시키며 Dripping 물방울 모양을 만들고
 * 색을 입혀서 하나의 물방울 객체로 만들어 낸다.
 * drawMode는 GL_TRIANGLE_STRIP이다.
 */

public class DrippingMiddleObject extends DrippingObject {
    /**
     * Its own count of 4, used by the constructor and by the strip draw.
     */
    private static final int VERTEX_COUNT = 4;
    private float mMiddlePositionY;

    public DrippingMiddleObject(float currentTime, float posX, float posY, float posZ,
                                StrokeColor color, float middleSizeLevel, int lengthLevel) {
        super(currentTime, posX, posY, posZ, color, middleSizeLevel, lengthLevel, VERTEX_COUNT);
    }

    @Override
    public void glDraw() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, VERTEX_COUNT);
    }

    @Override
    public void draw(float currentTime) {
        float param_t = currentTime - mStartTime;
        // Elapsed time goes through the curve below before the MOVE_TIME_MAX cap; for example,
        // elapsed 1 stays 1 and elapsed 2.5 becomes 3.55.
        param_t = getAcceleratorTime(param_t) - 0.0f;
        if (param_t > MOVE_TIME_MAX) {
            param_t = MOVE_TIME_MAX;
        }

        // moveT falls from 2 toward 1. The floor scales with the level: lengthLevel 5 gives 2 - 0.5
        // = 1.5, while lengthLevel 10 gives a floor of 1.
        float moveT = 2f - (param_t / MOVE_TIME_MAX);
        if (moveT < 2 - (mLengthLevel / 10f)) {
            moveT = 2 - (mLengthLevel / 10f);
        }
        // With mPenSize 0.02 and moveT 2, each side sits 0.12 from the centre before the division
        // by mSizeFactor.
        float horizontalHalf = mPenSize * 3f * moveT;

        if (param_t > 0f) {
            for (int vertexIndex = 0; vertexIndex < VERTEX_COUNT; vertexIndex++) {
                int vertexOffset = vertexIndex * TOTAL_COMPONENT_COUNT;

                // Vertices 0 and 2 form the top edge at y 0, and vertices 1 and 3 form the bottom
                // edge. The strip triangles 0-1-2 and 1-2-3 cover the rectangle.
                if (vertexIndex == 0) {
                    mVertex[vertexOffset + VERTEX_INDEX_X] = -horizontalHalf;
                    mVertex[vertexOffset + VERTEX_INDEX_Y] = 0;

                } else if (vertexIndex == 2) {
                    mVertex[vertexOffset + VERTEX_INDEX_X] = horizontalHalf;
                    mVertex[vertexOffset + VERTEX_INDEX_Y] = 0;

                } else if (vertexIndex == 1 || vertexIndex == 3) {
                    if (vertexIndex == 1) {
                        mVertex[vertexOffset + VERTEX_INDEX_X] = -horizontalHalf;
                    } else {
                        mVertex[vertexOffset + VERTEX_INDEX_X] = horizontalHalf;
                    }
                    // Grows downward with time and length level: t 2 and lengthLevel 5 give −2.5,
                    // which becomes −2.5 / 30 ≈ −0.083 below mPositionY.
                    float downLength = -1f * param_t * mLengthLevel / 4;
                    mVertex[vertexOffset + VERTEX_INDEX_Y] = downLength;
                }

                mVertex[vertexOffset + VERTEX_INDEX_X] =
                        mVertex[vertexOffset + VERTEX_INDEX_X] / mSizeFactor + mPositionX;
                mVertex[vertexOffset + VERTEX_INDEX_Y] =
                        mVertex[vertexOffset + VERTEX_INDEX_Y] / mSizeFactor + mPositionY;
                mVertex[vertexOffset + VERTEX_INDEX_Z] = mPositionZ;
                // Called for every vertex, so after the loop it holds vertex 3's y, the bottom
                // edge.
                saveVertexPosition(mVertex[vertexOffset + VERTEX_INDEX_Y]);

                int colorDrippingMiddle = mColor.getLineColor();
                mVertex[vertexOffset + VERTEX_INDEX_R] = Color.red(colorDrippingMiddle) / 255f;
                mVertex[vertexOffset + VERTEX_INDEX_G] = Color.green(colorDrippingMiddle) / 255f;
                mVertex[vertexOffset + VERTEX_INDEX_B] = Color.blue(colorDrippingMiddle) / 255f;

                mVertexArray.updateBuffer(mVertex, vertexOffset, TOTAL_COMPONENT_COUNT);
            }
        }
        // Drawn even when param_t is not positive, in which case no vertex is rewritten first.
        glDraw();
    }

    /**
     * 경과 시간에 가속을 적용한 시간을 반환한다.
     *
     * @param currentTime 경과 시간
     * @return 가속이 적용된 시간
     */
    private float getAcceleratorTime(float currentTime) {
        // Squares the time below 1.61 and switches to 3.55 + log10(t − 1.5) above it. The two
        // nearly meet there (about 2.592 and 2.591), and the 3.9 cap is reached near t 3.74.
        float acceleratorTime;
        float stepChangeTime = 1.61f;

        if (currentTime < stepChangeTime) {
            acceleratorTime = currentTime * currentTime;
        } else {
            acceleratorTime = (float) (3.55f + Math.log10(currentTime - 1.5f));
        }

        return acceleratorTime;
    }

    private void saveVertexPosition(float pointY) {
        mMiddlePositionY = pointY;
    }

    /**
     * Returns 0 until a draw has written vertices.
     */
    public float getPositionY() {
        return mMiddlePositionY;
    }
}
