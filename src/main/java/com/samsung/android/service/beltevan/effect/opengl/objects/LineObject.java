/*
 * Stores drawn line points in a fixed-size float array of 12 floats per point and mirrors each new
 * point into a VertexArray, which bindData maps onto LineShaderProgram attributes and draw renders
 * as GL points. drawStart and drawEnd bracket a stroke in a StrokeHistoryManager that addPoints
 * notifies once per stored point, and removeLastStroke subtracts the count undo returns from
 * mTotalPointCount. Points past the count stay in the array until later adds overwrite them, while
 * clearAll replaces both the array and the VertexArray.
 */
package com.samsung.android.service.beltevan.effect.opengl.objects;

import android.graphics.Color;
import android.opengl.GLES20;

import com.samsung.android.service.beltevan.effect.opengl.data.VertexArray;
import com.samsung.android.service.beltevan.effect.opengl.programs.LineShaderProgram;
import com.samsung.android.service.beltevan.effect.opengl.util.Geometry;
import com.samsung.android.service.beltevan.utils.Log;

/**
 * 실제 라인이 되는 오브젝트.
 * 처음에는 OpenGL 좌표계로 위치 정보 대응.
 * x, y, z, 라인 컬러(R, G, B), 이펙트 컬러(R, G, B) 가 각각 하나의 포인트를 구성
 */
public class LineObject {
    private static final String TAG = LineObject.class.getSimpleName();
    private static final int POSITION_COMPONENT_COUNT = 3;
    private static final int LINE_COLOR_COMPONENT_COUNT = 3;
    private static final int EFFECT_COLOR_COMPONENT_COUNT = 3;
    private static final int POINT_START_TIME_COMPONENT_COUNT = 1;
    private static final int POINT_THICKNESS_COMPONENT_COUNT = 1;
    private static final int UNUSED_COMPONENT_COUNT = 1;
    /**
     * Sums to 12 floats per point: position at 0-2, line color 3-5, effect color 6-8, start time
     * 9, thickness 10 and an unused 0 at 11, so STRIDE is 48 bytes.
     */
    private static final int TOTAL_COMPONENT_COUNT = POSITION_COMPONENT_COUNT
            + LINE_COLOR_COMPONENT_COUNT + EFFECT_COLOR_COMPONENT_COUNT
            + POINT_START_TIME_COMPONENT_COUNT
            + POINT_THICKNESS_COMPONENT_COUNT
            + UNUSED_COMPONENT_COUNT;    //point thickness 와 timestamp 를 vertex 정보에 모두 넣어둠.
    // 4 bytes per float
    private static final int STRIDE = TOTAL_COMPONENT_COUNT * 4;
    private final int mMaxPointCount;
    private StrokeHistoryManager mStrokeHistoryManager;
    private float[] mPoints;
    private VertexArray mVertexArray;
    /**
     * Number of stored points; it is also the slot addPoints writes next, and draw renders exactly
     * this many.
     */
    private int mTotalPointCount;

    public LineObject(int maxPointCount) {
        mPoints = new float[maxPointCount * TOTAL_COMPONENT_COUNT];
        mVertexArray = new VertexArray(mPoints);

        mMaxPointCount = maxPointCount;
        mStrokeHistoryManager = new StrokeHistoryManager();
    }

    public void drawStart() {
        mStrokeHistoryManager.startStroke();
    }

    public void drawEnd() {
        mStrokeHistoryManager.endStroke();
    }

    public void addPoints(Geometry.Point point, int lineColor, int effectColor,
                          float pointStartTime, float pointThickness, float velocity) {
        // A point whose x is NaN is dropped silently, with no log and no history update.
        if (!Float.isNaN(point.x)) {
            int offset = mTotalPointCount * TOTAL_COMPONENT_COUNT;

            // At most mMaxPointCount points are stored.
            if (mTotalPointCount < mMaxPointCount) {
                // offset was taken from the count before this increment, so the new point fills
                // slot count-1.
                mTotalPointCount++;
                mStrokeHistoryManager.onDrawStroke();

                mPoints[offset++] = point.x;
                mPoints[offset++] = point.y;
                mPoints[offset++] = point.z;
                mPoints[offset++] = Color.red(lineColor) / 255f;
                mPoints[offset++] = Color.green(lineColor) / 255f;
                mPoints[offset++] = Color.blue(lineColor) / 255f;
                mPoints[offset++] = Color.red(effectColor) / 255f;
                mPoints[offset++] = Color.green(effectColor) / 255f;
                mPoints[offset++] = Color.blue(effectColor) / 255f;
                mPoints[offset++] = pointStartTime;
                mPoints[offset++] = pointThickness;  //effectShader에서 필요한 point thickness
                mPoints[offset++] = 0f;        //unused
                // offset has moved 12 floats past the start, so subtracting TOTAL_COMPONENT_COUNT
                // uploads only this point's slice, e.g. slot 2 uploads floats 24 to 35.
                mVertexArray.updateBuffer(mPoints,
                        offset - TOTAL_COMPONENT_COUNT, TOTAL_COMPONENT_COUNT);
            } else {
                Log.e(TAG, "Point exceeds max count(" + mMaxPointCount + ")");
            }
        }
    }

    public int getTotalPointCount() {
        return mTotalPointCount;
    }


    public void removeLastStroke() {    //Stroke가 없어진다.
        int undoPointCount = mStrokeHistoryManager.undo();
        // The count is clamped at 0 and the stale floats stay; the next addPoints overwrites them
        // from the new count. draw runs right away, so this needs a current GL context on the
        // calling thread.
        mTotalPointCount -= undoPointCount;
        if (mTotalPointCount < 0) {
            mTotalPointCount = 0;
        }
        draw();
    }

    public void clearAll() {
        mStrokeHistoryManager.reset();
        mTotalPointCount = 0;
        mPoints = new float[mMaxPointCount * TOTAL_COMPONENT_COUNT];
        // A new VertexArray wraps the fresh zeroed array, and later bindData calls read from it
        // instead of the replaced one.
        mVertexArray = new VertexArray(mPoints);
    }

    /**
     * isEffericBackground picks the color fed to the color attribute: true binds the effect color
     * at offset 6, false the line color at offset 3. Both branches leave the offset at 9, so start
     * time, thickness and unused bind at 9, 10 and 11.
     */
    public void bindData(LineShaderProgram lineProgram, boolean isEffericBackground) {
        int offsetInVertexArray = 0;
        mVertexArray.setVertexAttribPointer(offsetInVertexArray, lineProgram.getPositionAttributeLocation(), POSITION_COMPONENT_COUNT, STRIDE);
        if (isEffericBackground) {
            offsetInVertexArray += POSITION_COMPONENT_COUNT + LINE_COLOR_COMPONENT_COUNT;
            mVertexArray.setVertexAttribPointer(offsetInVertexArray, lineProgram.getColorAttributeLocation(), EFFECT_COLOR_COMPONENT_COUNT, STRIDE);
            offsetInVertexArray += EFFECT_COLOR_COMPONENT_COUNT;
        } else {
            offsetInVertexArray += POSITION_COMPONENT_COUNT;
            mVertexArray.setVertexAttribPointer(offsetInVertexArray, lineProgram.getColorAttributeLocation(), LINE_COLOR_COMPONENT_COUNT, STRIDE);
            offsetInVertexArray += LINE_COLOR_COMPONENT_COUNT + EFFECT_COLOR_COMPONENT_COUNT;
        }
        mVertexArray.setVertexAttribPointer(offsetInVertexArray, lineProgram.getPointStartTimeAttributeLocation(), POINT_START_TIME_COMPONENT_COUNT, STRIDE);
        offsetInVertexArray += POINT_START_TIME_COMPONENT_COUNT;
        mVertexArray.setVertexAttribPointer(offsetInVertexArray, lineProgram.getPointThicknessAttributeLocation(), POINT_THICKNESS_COMPONENT_COUNT, STRIDE);
        offsetInVertexArray += UNUSED_COMPONENT_COUNT;
        mVertexArray.setVertexAttribPointer(offsetInVertexArray, lineProgram.getUnusedAttributeLocation(), UNUSED_COMPONENT_COUNT, STRIDE);
    }

    public void draw() {
        // Renders every stored point as GL_POINTS starting at slot 0.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, mTotalPointCount);
    }

}
