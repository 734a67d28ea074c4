/*
 * Draws a drip outline from 51 vertices. Each draw call rebuilds a five-point Bezier whose middle
 * control point sinks as time passes, samples it into mVertex with the line color and uploads each
 * vertex. glDraw runs only once more than 0.8 time units have passed.
 */
package com.samsung.android.service.beltevan.effect.opengl.objects;

import android.graphics.Color;
import android.graphics.PointF;

import com.samsung.android.service.beltevan.strokemanager.StrokeColor;

public class DrippingTopObject extends DrippingObject {

    private final int DRAW_LINE_COUNT = 50;
    private final int VERTEX_COUNT = DRAW_LINE_COUNT + 1;
    private final int BEZIER_POINT_COUNT = 5;
    private BezierCurve mBezier = new BezierCurve();

    public DrippingTopObject(float currentTime, float positionX, float positionY, float positionZ, StrokeColor color, float pen_size, int length_level) {
        // vertex count: DRAW_LINE_COUNT + 1
        super(currentTime, positionX, positionY, positionZ, color, pen_size, length_level, 51);
    }

    @Override
    public void draw(float currentTime) {
        float timeDelta = currentTime - mStartTime;
        float moveHeight = 0f;

        timeDelta = (timeDelta > (MOVE_TIME_MAX)) ? (MOVE_TIME_MAX) : timeDelta;   //if time delta is over MOVE_TIME_MAX, timeDelta is fixed at MOVE_TIME_MAX;
        mBezier.initResultPoint();

        float radius = mPenSize * 0.9f;
        // The height grows downward with time and length level, e.g. mLengthLevel 3 and timeDelta
        // 1 give -1.5, which becomes the y of the middle control point.
        moveHeight = (mLengthLevel * timeDelta) * -0.5f;
        settingBezierN(moveHeight);

        float u_delta = 1.0f / (float) DRAW_LINE_COUNT;
        int vertexIndex = 0;
        mVertex[vertexIndex * 6 + 0] = mPositionX;
        mVertex[vertexIndex * 6 + 1] = mPositionY;
        int color;

        // Each pass stores the point mBezier already holds and only then sets mu to u and
        // advances, so vertex 0 takes the point left by initResultPoint and each later vertex lags
        // one u step.
        for (float u = 0; u <= 1.f; u += u_delta) {
            mVertex[vertexIndex * 6 + 0] = mBezier.getResult().x / mSizeFactor + mPositionX;
            // Curve coordinates are divided by mSizeFactor, placed around the object position and
            // lowered by 0.6 of radius, which is 0.54 of mPenSize.
            mVertex[vertexIndex * 6 + 1] = (mBezier.getResult().y / mSizeFactor) + mPositionY - (radius * 0.6f);
            mVertex[vertexIndex * 6 + 2] = mPositionZ;

            color = mColor.getLineColor();        //Line color
            mVertex[vertexIndex * 6 + 3] = Color.red(color) / 255.0f;
            mVertex[vertexIndex * 6 + 4] = Color.green(color) / 255.0f;
            mVertex[vertexIndex * 6 + 5] = Color.blue(color) / 255.0f;


            mBezier.setMu(u);
            mBezier.nextBezierN();
            mVertexArray.updateBuffer(mVertex, vertexIndex * 6, 6);
            vertexIndex++;
        }
        if (timeDelta > 0.8) {
            glDraw();
        }
    }

    private void settingBezierN(float height) {
        PointF[] Pn = new PointF[BEZIER_POINT_COUNT];
        // The control points span -width to width at y 0, e.g. mPenSize 2 gives x of -40, 13.33,
        // 0, -13.33 and 40, with only the middle point at y height.
        float width = mPenSize * 20.f;

        Pn[0] = new PointF(-width * 1f, 0);   //start point
        Pn[1] = new PointF(width / 3.f, 0);
        Pn[2] = new PointF(0, height);
        Pn[3] = new PointF(-width / 3.f, 0);
        Pn[4] = new PointF(width, 0); //end point

        mBezier.setBezierN(Pn);
    }

}
