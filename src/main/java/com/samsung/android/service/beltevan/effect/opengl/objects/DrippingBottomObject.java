/*
 * Builds the rounded lower end of a drip as a 51-vertex triangle fan traced along a five-point
 * Bezier loop that narrows as time passes. Each draw recomputes the control points from elapsed
 * time, samples the curve into the vertex array and uploads each vertex. The shape is drawn only
 * after the shifted time passes 0.8. Its vertical anchor comes from setPositionY and stays 0 until
 * that is called.
 */
package com.samsung.android.service.beltevan.effect.opengl.objects;

import android.graphics.Color;
import android.graphics.PointF;

import com.samsung.android.service.beltevan.strokemanager.StrokeColor;

/**
 * Dripping Object의 아래쪽을 표현하는 class<br>
 *
 * <p>
 * 벡터를 변화시키며 Dripping 물방울 모양을 만들고
 * 색을 입혀서 하나의 물방울 객체로 만들어 낸다.
 * drawMode는 GL_TRIANGLE_FAN이다.
 * <p>
 * 대상의 포인트를 bezier curve를 적용하여 변화시킨다.
 * bindData() 함수를 통해서 데이터를 넘기고,
 * draw() 에서 vertex data를 업데이트 한다.
 *
 */
public class DrippingBottomObject extends DrippingObject {
    private final int DRAW_LINE_COUNT = 50;
    private final int VERTEX_COUNT = DRAW_LINE_COUNT + 1;
    private final int BEZIER_POINT_COUNT = 5;
    private final float BOTTOM_OFFSET_TIME = -0.5f;
    private final float BOTTOM_SIZE_FACTOR = 50.0f;

    private BezierCurve mBezier;
    private float mMiddlePositionY;

    public DrippingBottomObject(float currentTime, float posX, float posY, float posZ,
                                StrokeColor color, float bottomSizeLevel, int lengthLevel) {
        // vertex count: DRAW_LINE_COUNT + 1
        super(currentTime, posX, posY, posZ, color, bottomSizeLevel, lengthLevel, 51);
        mBezier = new BezierCurve();
        mBezier.initResultPoint();
    }

    @Override
    public void draw(float currentTime) {
        // Subtracting −0.5 runs the bottom half a time unit ahead of its start time; the result is
        // capped at MOVE_TIME_MAX.
        float param_t = currentTime - mStartTime - BOTTOM_OFFSET_TIME;
        if (param_t > MOVE_TIME_MAX) {
            param_t = MOVE_TIME_MAX;
        }
        float bezierSetRefer = 2f;
        // A step of 0.02 moves mu from 0 toward 1 in up to 51 samples, one per allocated vertex.
        float bezierPos_0_2 = bezierSetRefer / 100f;
        int index = 0;

        if (param_t > 0f) {
            settingBezierN(param_t);
            float mu = 0f;
            while (mu <= 1f) {
                int vertexOffset = index * TOTAL_COMPONENT_COUNT;
                int colorDrippingBottom = mColor.getLineColor();
                // Curve coordinates are scaled by mPenSize × 50 / mSizeFactor. Each vertex reads
                // getResult() before setMu and nextBezierN run for this mu, so the first vertex
                // uses the result prepared by initResultPoint.
                mVertex[vertexOffset + VERTEX_INDEX_X] = mBezier.getResult().x / mSizeFactor * mPenSize * BOTTOM_SIZE_FACTOR + mPositionX;
                mVertex[vertexOffset + VERTEX_INDEX_Y] =
                        mBezier.getResult().y / mSizeFactor * mPenSize * BOTTOM_SIZE_FACTOR + mMiddlePositionY + mPenSize;
                mVertex[vertexOffset + VERTEX_INDEX_Z] = mPositionZ;
                mVertex[vertexOffset + VERTEX_INDEX_R] = Color.red(colorDrippingBottom) / 255f;
                mVertex[vertexOffset + VERTEX_INDEX_G] = Color.green(colorDrippingBottom) / 255f;
                mVertex[vertexOffset + VERTEX_INDEX_B] = Color.blue(colorDrippingBottom) / 255f;
                mBezier.setMu(mu);
                mBezier.nextBezierN();

                mVertexArray.updateBuffer(mVertex, vertexOffset, TOTAL_COMPONENT_COUNT);
                mu += bezierPos_0_2;
                index++;
            }

            // At 0.8 or below, the vertices are uploaded but not drawn.
            if (param_t > 0.8) {
                super.glDraw();
            }
        }
    }

    public void setPositionY(float pointY) {
        mMiddlePositionY = pointY;
    }

    private void settingBezierN(float param_t) {
        PointF pn[] = new PointF[BEZIER_POINT_COUNT];
        float verticalOffset = -0.2f;
        // The side control points pull inward as time and length level grow: lengthLevel 5 at t
        // 3.9 gives 0.6 − 19.5/180 ≈ 0.49.
        float moveT = 0.6f - ((float) mLengthLevel * param_t / 180f);
        // The first and last points coincide at (0, −0.2), closing the loop, and the lowest
        // control point is (0, −1.2).
        pn[0] = new PointF(0, 0 + verticalOffset);
        pn[1] = new PointF(moveT, -.5f + verticalOffset);
        pn[2] = new PointF(0, -1 + verticalOffset);
        pn[3] = new PointF(-moveT, -.5f + verticalOffset);
        pn[4] = new PointF(0, 0 + verticalOffset);
        mBezier.setBezierN(pn);
    }
}
