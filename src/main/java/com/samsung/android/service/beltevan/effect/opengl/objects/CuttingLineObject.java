/*
 * Stores drawn points in a fixed-capacity vertex buffer, 13 floats per point, and draws them all
 * as GL points. drawStart, a run of addPoints calls and drawEnd make up one stroke. drawEnd
 * records the stroke's point count, so removeLastStroke can later drop exactly that many points
 * from the end. bindData chooses whether the shader's colour attribute reads each point's line
 * colour or its effect colour. The stroke history is a synchronized list, and its compound updates
 * also lock on it.
 */
package com.samsung.android.service.beltevan.effect.opengl.objects;

import android.graphics.Color;
import android.opengl.GLES20;

import com.samsung.android.service.beltevan.effect.opengl.GLConstants;
import com.samsung.android.service.beltevan.effect.opengl.data.VertexArray;
import com.samsung.android.service.beltevan.effect.opengl.programs.CuttingLineShaderProgram;
import com.samsung.android.service.beltevan.effect.opengl.util.Geometry;
import com.samsung.android.service.beltevan.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * openGL의 Vertex 와 Attribute 내용을 담는 class<br>
 *
 */
public class CuttingLineObject {
    private static final String TAG = LineObject.class.getSimpleName();

    // x, y, lineColor*3, effectColor*3, pointStartTime, pointThickness, colorChangerMode, angle, unused
    // 1point 당 13개의 데이터
    private static final int POSITION_COMPONENT_COUNT = 2;
    private static final int LINE_COLOR_COMPONENT_COUNT = 3;
    private static final int EFFECT_COLOR_COMPONENT_COUNT = 3;
    private static final int POINT_START_TIME_COMPONENT_COUNT = 1;
    private static final int POINT_THICKNESS_COMPONENT_COUNT = 1;
    private static final int COLOR_CHANGER_MODE_COMPONENT_COUNT = 1;
    private static final int ANGLE_COMPONENT_COUNT = 1;
    private static final int UNUSED_COMPONENT_COUNT = 1;
    private static final int TOTAL_COMPONENT_COUNT =
            POSITION_COMPONENT_COUNT + LINE_COLOR_COMPONENT_COUNT + EFFECT_COLOR_COMPONENT_COUNT
                    + POINT_START_TIME_COMPONENT_COUNT + POINT_THICKNESS_COMPONENT_COUNT
                    + COLOR_CHANGER_MODE_COMPONENT_COUNT + ANGLE_COMPONENT_COUNT
                    + UNUSED_COMPONENT_COUNT;
    /**
     * 13 floats × 4 bytes gives 52 bytes per point.
     */
    private static final int STRIDE = TOTAL_COMPONENT_COUNT * GLConstants.BYTES_PER_FLOAT;
    /**
     * Capacity is fixed at TOTAL_COMPONENT_COUNT × maxPointCount floats; only the first
     * mTotalPointCount points are drawn.
     */
    private float mPoints[];

    /**
     * Points added since the last drawStart or drawEnd, which is the size of the stroke in
     * progress.
     */
    private int mCurrentLinePointCount;
    /**
     * Points currently in the buffer across all strokes; it is also the index where the next point
     * is written.
     */
    private int mTotalPointCount;
    private final int mMaxPointCount;
    private VertexArray mVertexArray;

    /**
     * One entry per finished stroke holding its point count, in drawing order.
     */
    private List<Integer> mStrokeHistory;

    public CuttingLineObject(int maxPointCount) {
        mPoints = new float[TOTAL_COMPONENT_COUNT * maxPointCount];
        mVertexArray = new VertexArray(mPoints);
        mMaxPointCount = maxPointCount;

        mStrokeHistory = Collections.synchronizedList(new ArrayList<Integer>());
    }

    public void drawStart() {
        mCurrentLinePointCount = 0;
    }

    public void drawEnd() {
        synchronized (mStrokeHistory) {
            // A stroke with no points added is still recorded as 0, so undoing it removes no
            // points.
            mStrokeHistory.add(mCurrentLinePointCount);
        }
        // Reset.
        mCurrentLinePointCount = 0;
    }

    public void addPoints(Geometry.Point point, int colorInt, int colorIntForEffect, float pointStartTime,
                          float pointThickness, float velocity, boolean colorChangerMode, float angle) {

        // A NaN x is dropped before any counter changes.
        if (Float.isNaN(point.x)) {
            return;
        }

        // Computed from the count before it is incremented, so the third point (count 2) starts at
        // float 26.
        int offset = TOTAL_COMPONENT_COUNT * mTotalPointCount;

        // At most maxPointCount points are kept; with max 100, the 101st point is dropped. Extra
        // points are dropped while the stroke goes on.
        if (mTotalPointCount >= mMaxPointCount) {
            Log.e(TAG, "Point exceeds max count(" + mMaxPointCount + ")");
            return;
        }

        mTotalPointCount++;
        mCurrentLinePointCount++;

        mPoints[offset++] = point.x;
        mPoints[offset++] = point.y;
        // Colour channels 0–255 are scaled to 0–1; for example, a red channel of 255 gives 1.0 and
        // 51 gives 0.2.
        mPoints[offset++] = (float) Color.red(colorInt) / 255;
        mPoints[offset++] = (float) Color.green(colorInt) / 255;
        mPoints[offset++] = (float) Color.blue(colorInt) / 255;
        mPoints[offset++] = (float) Color.red(colorIntForEffect) / 255;
        mPoints[offset++] = (float) Color.green(colorIntForEffect) / 255;
        mPoints[offset++] = (float) Color.blue(colorIntForEffect) / 255;
        mPoints[offset++] = pointStartTime;
        mPoints[offset++] = pointThickness;
        if (colorChangerMode) {
            mPoints[offset++] = 1f;
        } else {
            mPoints[offset++] = 0f;
        }
        // angle
        mPoints[offset++] = angle;
        // unused
        mPoints[offset++] = 0f;

        // mTotalPointCount − 1 is the index just written, so this offset equals the one computed
        // above, and only this point's 13 floats are passed.
        mVertexArray.updateBuffer(mPoints, TOTAL_COMPONENT_COUNT * (mTotalPointCount -1),
                TOTAL_COMPONENT_COUNT);
    }

    /**
     * Undoes one finished stroke and then calls draw, which issues a GL draw call, so it needs the
     * GL context and data already bound.
     */
    public void removeLastStroke() {

        synchronized (mStrokeHistory) {
            if (mStrokeHistory.size() <= 0) {
                Log.d(TAG, "Unable to remove last stroke, because StrokeHistory is empty.");
                return;
            }
            // With strokes of 10 and 5 points (total 15), this pops 5 and leaves 10. The old
            // floats stay in the array, and the next addPoints overwrites them from float 130.
            int lastStrokePointCount = mStrokeHistory.remove(mStrokeHistory.size() - 1);
            mTotalPointCount -= lastStrokePointCount;
        }

        // Clamps the total in case the recorded counts exceed what the buffer holds.
        if (mTotalPointCount < 0) {
            mTotalPointCount = 0;
        }

        // Reset.
        mCurrentLinePointCount = 0;

        // Redraw remaining points.
        draw();
    }


    /**
     * Replaces the history, counters, array and VertexArray with new ones instead of zeroing them.
     * Call bindData again before draw so the attributes are set through the new VertexArray.
     */
    public void clearAll() {
        mStrokeHistory = Collections.synchronizedList(new ArrayList<Integer>());
        mCurrentLinePointCount = 0;
        mTotalPointCount = 0;
        mPoints = new float[TOTAL_COMPONENT_COUNT * mMaxPointCount];
        mVertexArray = new VertexArray(mPoints);
    }

    public void bindData(CuttingLineShaderProgram lineProgram, boolean isEffect) {
        int dataOffset = 0;
        mVertexArray.setVertexAttribPointer(dataOffset, lineProgram.getPositionAttributeLocation(),
                POSITION_COMPONENT_COUNT, STRIDE);

        // Both branches leave dataOffset at 8. Effect goes 0 → 5, binds the effect colour, then →
        // 8; line goes 0 → 2, binds the line colour, then → 8. Only one of the two colour triples
        // reaches the shader.
        if(isEffect) {
            dataOffset += POSITION_COMPONENT_COUNT + LINE_COLOR_COMPONENT_COUNT;

            mVertexArray.setVertexAttribPointer(dataOffset,
                    lineProgram.getColorAttributeLocation(), EFFECT_COLOR_COMPONENT_COUNT, STRIDE);

            dataOffset += EFFECT_COLOR_COMPONENT_COUNT;
        } else {
            dataOffset += POSITION_COMPONENT_COUNT;

            mVertexArray.setVertexAttribPointer(dataOffset,
                    lineProgram.getColorAttributeLocation(), LINE_COLOR_COMPONENT_COUNT, STRIDE);

            dataOffset += LINE_COLOR_COMPONENT_COUNT + EFFECT_COLOR_COMPONENT_COUNT;
        }

        // From here the offsets are 8 for start time, 9 for thickness, 10 for mode, 11 for angle
        // and 12 for the last slot.
        mVertexArray.setVertexAttribPointer(dataOffset,
                lineProgram.getPointStartTimeAttributeLocation(), POINT_START_TIME_COMPONENT_COUNT,
                STRIDE);
        dataOffset += POINT_START_TIME_COMPONENT_COUNT;

        mVertexArray.setVertexAttribPointer(dataOffset,
                lineProgram.getPointThicknessAttributeLocation(), POINT_THICKNESS_COMPONENT_COUNT,
                STRIDE);
        dataOffset += POINT_THICKNESS_COMPONENT_COUNT;

        mVertexArray.setVertexAttribPointer(dataOffset,
                lineProgram.getColorChangerModeLocation(), COLOR_CHANGER_MODE_COMPONENT_COUNT,
                STRIDE);
        dataOffset += COLOR_CHANGER_MODE_COMPONENT_COUNT;

        mVertexArray.setVertexAttribPointer(dataOffset,
                lineProgram.getAngleAttributeLocation(), ANGLE_COMPONENT_COUNT,
                STRIDE);
        dataOffset += ANGLE_COMPONENT_COUNT;

        mVertexArray.setVertexAttribPointer(dataOffset,
                lineProgram.getUnusedAttributeLocation(), UNUSED_COMPONENT_COUNT,
                STRIDE);
    }

    public void draw() {
        // Draws every stored point of all strokes as separate points; with no points the count is
        // 0 and nothing is drawn.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, mTotalPointCount);
    }
}
