/*
 * Keeps a fixed-capacity array of drawing points and mirrors each new point into a native vertex
 * buffer, so the GPU reads the same floats. Stroke boundaries go through drawStart and drawEnd to
 * the stroke history, and addPoints reports each stored point to it, so undo can lower the point
 * count. bindData must run before draw with the program in use, and draw renders the first
 * mTotalPointCount points.
 */
package com.samsung.android.service.beltevan.effect.opengl.objects;

import android.graphics.Color;
import android.opengl.GLES20;

import com.samsung.android.service.beltevan.effect.opengl.data.VertexArray;
import com.samsung.android.service.beltevan.effect.opengl.programs.BaseLineShaderProgram;
import com.samsung.android.service.beltevan.effect.opengl.util.Geometry;
import com.samsung.android.service.beltevan.utils.Log;

/**
 * Point store of BaseLineEffectRenderer, drawn as GL_POINTS. Each point is x, y, z, line colour
 * (R, G, B), effect colour (R, G, B), start time, thickness and one unused float. Undo removes
 * the points of the last finished stroke.
 */
public class BaseLineObject {
    private static final String TAG = BaseLineObject.class.getSimpleName();
    private static final int POSITION_COMPONENT_COUNT = 3;
    private static final int LINE_COLOR_COMPONENT_COUNT = 3;
    private static final int EFFECT_COLOR_COMPONENT_COUNT = 3;
    private static final int POINT_START_TIME_COMPONENT_COUNT = 1;
    private static final int POINT_THICKNESS_COMPONENT_COUNT = 1;
    private static final int UNUSED_COMPONENT_COUNT = 1;
    /**
     * Twelve floats per point, so STRIDE is 48 bytes.
     */
    private static final int TOTAL_COMPONENT_COUNT = POSITION_COMPONENT_COUNT
            + LINE_COLOR_COMPONENT_COUNT + EFFECT_COLOR_COMPONENT_COUNT
            + POINT_START_TIME_COMPONENT_COUNT
            + POINT_THICKNESS_COMPONENT_COUNT
            + UNUSED_COMPONENT_COUNT;
    // 4 bytes per float
    private static final int STRIDE = TOTAL_COMPONENT_COUNT * 4;
    private final int mMaxPointCount;
    private StrokeHistoryManager mStrokeHistoryManager;
    private float[] mPoints;
    private VertexArray mVertexArray;
    private int mTotalPointCount;

    public BaseLineObject(int maxPointCount) {
        // For example, 1000 points need 12000 floats; the vertex buffer copies this array once
        // here and afterwards only through updateBuffer.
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

    /** activeTime is stored in the unused slot. */
    public void addPoints(Geometry.Point point, int lineColor, int effectColor,
                          float pointStartTime, float pointThickness, float activeTime) {
        // A point whose x is NaN is dropped before it is counted or reported to the stroke
        // history.
        if (Float.isNaN(point.x)) {
            return;
        }
        // At capacity, new points are logged and discarded, so the count never exceeds
        // mMaxPointCount.
        if (mTotalPointCount >= mMaxPointCount) {
            Log.e(TAG, "Point exceeds max count(" + mMaxPointCount + ")");
            return;
        }
        // For example, with two points stored, the third point's floats start at index 24.
        int offset = mTotalPointCount * TOTAL_COMPONENT_COUNT;
        mTotalPointCount++;
        // Reached only for points that pass the NaN and capacity checks.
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
        mPoints[offset++] = pointThickness;
        mPoints[offset++] = activeTime;
        // offset now lies one point past the start, so subtracting 12 copies just this point's
        // floats into the native buffer; without this the GPU would read the stale values.
        mVertexArray.updateBuffer(mPoints, offset - TOTAL_COMPONENT_COUNT, TOTAL_COMPONENT_COUNT);
    }

    public void removeLastStroke() {
        // Floats past the new count stay in the arrays but are not drawn, and the next addPoints
        // overwrites them. The clamp keeps the draw count from going negative.
        mTotalPointCount -= mStrokeHistoryManager.undo();
        if (mTotalPointCount < 0) {
            mTotalPointCount = 0;
        }
    }

    public void clearAll() {
        mStrokeHistoryManager.reset();
        mTotalPointCount = 0;
        // Fresh arrays zero all old data, and the vertex buffer is rebuilt to match.
        mPoints = new float[mMaxPointCount * TOTAL_COMPONENT_COUNT];
        mVertexArray = new VertexArray(mPoints);
    }

    /**
     * The colour attribute reads the effect colour when isEffectMask is true, the line colour
     * otherwise.
     */
    public void bindData(BaseLineShaderProgram program, boolean isEffectMask) {
        int offset = 0;
        mVertexArray.setVertexAttribPointer(offset, program.getPositionAttributeLocation(), POSITION_COMPONENT_COUNT, STRIDE);
        offset += POSITION_COMPONENT_COUNT;
        if (isEffectMask) {
            // The effect colour starts at float 6, after position and line colour.
            mVertexArray.setVertexAttribPointer(offset + LINE_COLOR_COMPONENT_COUNT, program.getColorAttributeLocation(), EFFECT_COLOR_COMPONENT_COUNT, STRIDE);
        } else {
            mVertexArray.setVertexAttribPointer(offset, program.getColorAttributeLocation(), LINE_COLOR_COMPONENT_COUNT, STRIDE);
        }
        // Skips both colour groups whichever was bound, so start time is read at float 9,
        // thickness at 10 and the unused slot at 11.
        offset += LINE_COLOR_COMPONENT_COUNT + EFFECT_COLOR_COMPONENT_COUNT;
        mVertexArray.setVertexAttribPointer(offset, program.getPointStartTimeAttributeLocation(), POINT_START_TIME_COMPONENT_COUNT, STRIDE);
        offset += POINT_START_TIME_COMPONENT_COUNT;
        mVertexArray.setVertexAttribPointer(offset, program.getPointThicknessAttributeLocation(), POINT_THICKNESS_COMPONENT_COUNT, STRIDE);
        offset += POINT_THICKNESS_COMPONENT_COUNT;
        mVertexArray.setVertexAttribPointer(offset, program.getUnusedAttributeLocation(), UNUSED_COMPONENT_COUNT, STRIDE);
    }

    public void draw() {
        // Only the first mTotalPointCount points are drawn.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, mTotalPointCount);
    }
}
