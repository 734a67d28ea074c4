/*
 * Turns stroke segments into triangle-strip vertices. Each segment between two circles becomes
 * tangent points, which are written into one float array that is copied vertex by vertex into a
 * VertexArray. Each stroke occupies a contiguous vertex range whose length is stored in a history
 * list, so draw issues one GL_TRIANGLE_STRIP per stroke. The expected order is drawStart, then
 * addLine repeatedly, then drawEnd. removeLastStroke and clearAll move the shared write cursor
 * back so later vertices overwrite old ones.
 */
package com.samsung.android.service.beltevan.effect.opengl.objects;

import android.graphics.Color;
import android.opengl.GLES20;

import com.samsung.android.service.beltevan.effect.opengl.data.VertexArray;
import com.samsung.android.service.beltevan.effect.opengl.programs.TriStripLineShaderProgram;
import com.samsung.android.service.beltevan.effect.opengl.util.CoordinateCalculator;
import com.samsung.android.service.beltevan.effect.opengl.util.Geometry;
import com.samsung.android.service.beltevan.strokemanager.StrokeColor;
import com.samsung.android.service.beltevan.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TriStripLineObject {
    // Strip Line polygon vertex order typical example //
    // draw order: 0-1-2-1-2-3-2-3-4-3-4-5-4-5-6
    //           //       2---- 4- ...
    //  line #1 //   0- 1- 3- 5- ...
    //   line  //
    //    ▼   //
    //        //
    //        //-------------------------------

    private static final int POSITION_COMPONENT_COUNT = 3;
    private static final int LINE_COLOR_COMPONENT_COUNT = 4;
    private static final int EFFECT_COLOR_COMPONENT_COUNT = 4;
    private static final int DRAW_START_TIME_COMPONENT_COUNT = 1;
    /**
     * 3 + 4 * 2 + 1 = 12 floats per vertex; the effect color is counted through the line color
     * size because both are 4, giving a stride of 48 bytes.
     */
    private static final int TOTAL_COMPONENT_COUNT =
            POSITION_COMPONENT_COUNT + LINE_COLOR_COMPONENT_COUNT * 2 + DRAW_START_TIME_COMPONENT_COUNT;
    // 4 bytes per float
    private static final int STRIDE = TOTAL_COMPONENT_COUNT * 4;
    private static final String TAG = "LineObject";
    /**
     * Each written vertex raises z by this step, so later vertices get larger depth values.
     */
    private static final float Z_ORDER_OFFSET = 0.00005f;
    private float mLines[]; // 3 position, 4 color, 4 effect color, 1 draw start time.
    private VertexArray mVertexArray;
    /**
     * Counts vertices, not segments; it matches the capacity of the float array.
     */
    private final int mMaxPointCount;
    private List<Integer> mStrokeHistory;
    /**
     * Vertices written for the stroke in progress.
     */
    private int mCurrentPointCount;
    /**
     * Index of the next free vertex slot, shared across all strokes.
     */
    private int mNextPoint;
    private float mCurrentZOrder;
    /**
     * These flags track the radius trend of the previous segment and whether to swap the order of
     * the next appended vertex pair.
     */
    private boolean mThicknessIncreasing = true;
    private boolean mReverseLineStripOrder = false;

    public TriStripLineObject(int maxLineCount) {
        // For example, 1000 gives 12000 floats.
        mLines = new float[maxLineCount * TOTAL_COMPONENT_COUNT];
        mVertexArray = new VertexArray(mLines);
        mMaxPointCount = maxLineCount;
        mCurrentZOrder = 0.0f;
        mStrokeHistory = Collections.synchronizedList(new ArrayList<Integer>());
    }

    // add 하기 전에 항상 호출
    public void drawStart() {
        // The global cursor mNextPoint is not reset, so a new stroke is appended after the earlier
        // ones.
        mCurrentPointCount = 0;
        mReverseLineStripOrder = false;
        mThicknessIncreasing = true;
    }

    public void drawEnd() {
        synchronized (mStrokeHistory) {
            // A stroke with no vertices is still recorded, as a count of 0.
            mStrokeHistory.add(Integer.valueOf(mCurrentPointCount));
        }
        mCurrentPointCount = 0;
    }

    public void addLine(Geometry.Point pointStart, Geometry.Point pointEnd, StrokeColor colors, float radiusStart, float radiusEnd, float pressure, float currentTime) {
        Geometry.Point p0 = new Geometry.Point(0f, 0f, 0f),
                p1 = new Geometry.Point(0f, 0f, 0f),
                p2 = new Geometry.Point(0f, 0f, 0f),
                p3 = new Geometry.Point(0f, 0f, 0f);
        if (pointStart == null || pointEnd == null || pointStart.isEqual(pointEnd))
            return;
        // 현재 2차원 좌표의 x, y 만 계산
        if (!CoordinateCalculator.findTangentPoint(pointStart.x, pointStart.y, radiusStart, pointEnd.x, pointEnd.y, radiusEnd, p0, p1, p2, p3)) {
            Log.d(TAG, "One circle is inside the other - no tangency exists");
            return;
        }

        // tri strip line types
        //	(two at each ends) / (two at each ends)
        //	  p0       p2       p0     p2
        //	  -------- ----      ------   |
        //	| start     end |     |      | |
        //	  -------- ----      ------   |
        //	  p1       p3       p1   p3
        //
        //	  con smaller /   (start) p0
        //	              \   (  end) p3
        //
        //	  con bigger  /   (start) p2
        //	              \   (  end) p1

        if (mCurrentPointCount != 0)
        {
            // From the second segment on, a change between growing and shrinking radius toggles
            // the pair order. This keeps the strip continuous when the tangent sides cross over.
            if (radiusEnd >= radiusStart)
            {
                if (mThicknessIncreasing == false) // 이전 상태와 다르면 반전
                    mReverseLineStripOrder = !mReverseLineStripOrder;
                mThicknessIncreasing = true;
            }
            else
            {
                if (mThicknessIncreasing == true) // 이전 상태와 다르면 반전
                    mReverseLineStripOrder = !mReverseLineStripOrder;
                mThicknessIncreasing = false;
            }
        }

        // Opacity rises linearly from 0.2 at pressure 0 to 0.9 at pressure 0.6 and is capped
        // there; pressure 0.3 gives 0.2 + 0.7 * 0.5 = 0.55.
        float maxPressure = 0.6f;
        float opacity;
        if (pressure > maxPressure)
            opacity = 0.9f;
        else
            opacity = (0.2f + (0.7f * pressure / maxPressure));

        // The first segment adds four vertices and each later one adds two, which extend the strip
        // from the previous pair.
        if (mCurrentPointCount == 0) // 시작하는 stroke line 이면 모두 add
        {
            // p0, p1 먼저 찍어놓고 continuous한 vertex 를 + 2 씩 해주면 된다!
            addVertex(p0, colors.getLineColor(), colors.getEffectColor(), opacity, currentTime);
            addVertex(p1, colors.getLineColor(), colors.getEffectColor(), opacity, currentTime);
        }

        Geometry.Point addPoint1;
        Geometry.Point addPoint2;
        if (mReverseLineStripOrder)
        {
            addPoint1 = p3;
            addPoint2 = p2;
        }
        else
        {
            addPoint1 = p2;
            addPoint2 = p3;
        }

        addVertex(addPoint1, colors.getLineColor(), colors.getEffectColor(), opacity, currentTime);
        addVertex(addPoint2, colors.getLineColor(), colors.getEffectColor(), opacity, currentTime);
    }

    private void addVertex(Geometry.Point p, int lineColor, int effectColor, float opacity, float currentTime) {
        // add vertex to vertex array
        int originOffset = mNextPoint * TOTAL_COMPONENT_COUNT;
        int offset = originOffset;
        // At most mMaxPointCount vertices are stored. Once that is reached, the vertex is
        // logged and not written.
        if (mNextPoint >= mMaxPointCount) {
            Log.e(TAG, "Lines exceeds max count(" + mMaxPointCount + ")");
            return;
        }
        mNextPoint++;
        mCurrentPointCount++;
        // Z is raised before writing, so the first vertex after a reset gets z = 0.00005.
        mCurrentZOrder += Z_ORDER_OFFSET;
        // XYZ
        mLines[offset++] = p.x;
        mLines[offset++] = p.y;
        mLines[offset++] = mCurrentZOrder;
        // color
        mLines[offset++] = Color.red(lineColor) / 255f;
        mLines[offset++] = Color.green(lineColor) / 255f;
        mLines[offset++] = Color.blue(lineColor) / 255f;
        mLines[offset++] = opacity;

        // effect color
        mLines[offset++] = Color.red(effectColor) / 255f;
        mLines[offset++] = Color.green(effectColor) / 255f;
        mLines[offset++] = Color.blue(effectColor) / 255f;
        mLines[offset++] = 1f; // effect opacity

        // draw start time
        mLines[offset++] = currentTime;

        // Only this vertex's 12 floats are pushed to the buffer.
        mVertexArray.updateBuffer(mLines, originOffset, TOTAL_COMPONENT_COUNT);
    }

    /**
     * Binds position at float 0, line color at float 3, and draw start time at float 11, skipping
     * the effect color.
     */
    public void bindLineData(TriStripLineShaderProgram program) {
        int dataOffset = 0;
        int stride = STRIDE;
        mVertexArray.setVertexAttribPointer(
                dataOffset,
                program.getPositionAttributeLocation(),
                POSITION_COMPONENT_COUNT,
                stride); // position
        dataOffset += POSITION_COMPONENT_COUNT;
        mVertexArray.setVertexAttribPointer(
                dataOffset,
                program.getColorAttributeLocation(),
                LINE_COLOR_COMPONENT_COUNT,
                stride); // Line Color
        dataOffset += LINE_COLOR_COMPONENT_COUNT * 2;
        mVertexArray.setVertexAttribPointer(
                dataOffset,
                program.getDrawStartTimeAttributeLocation(),
                DRAW_START_TIME_COMPONENT_COUNT,
                stride); // draw start time
    }

    public void bindEffectData(TriStripLineShaderProgram program) {
        int dataOffset = 0;
        int stride = STRIDE;
        mVertexArray.setVertexAttribPointer(
                dataOffset,
                program.getPositionAttributeLocation(),
                POSITION_COMPONENT_COUNT,
                stride); // position
        // Skips the line color, so the effect color is read from float 7 and the time from float
        // 11.
        dataOffset += POSITION_COMPONENT_COUNT + LINE_COLOR_COMPONENT_COUNT;
        mVertexArray.setVertexAttribPointer(
                dataOffset,
                program.getColorAttributeLocation(),
                EFFECT_COLOR_COMPONENT_COUNT,
                stride); // Effect Color
        dataOffset += EFFECT_COLOR_COMPONENT_COUNT;
        mVertexArray.setVertexAttribPointer(
                dataOffset,
                program.getDrawStartTimeAttributeLocation(),
                DRAW_START_TIME_COMPONENT_COUNT,
                stride); // draw start time
    }

    /**
     * Strokes are packed back to back; for a history of {4, 6} with 2 vertices in progress, the
     * draws cover vertices 0-3, 4-9 and 10-11.
     */
    public void draw() {
        int firstIndex = 0;
        synchronized (mStrokeHistory) {
            for (Integer pointCount : mStrokeHistory) {
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, firstIndex, pointCount);
                firstIndex += pointCount;
            }
        }
        if (mCurrentPointCount != 0) {
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, firstIndex, mCurrentPointCount);
        }
    }

    public void removeLastStroke() {
        synchronized (mStrokeHistory) {
            if (mStrokeHistory.size() <= 0) {
                Log.d(TAG, "Unable to remove last stroke, because StrokeHistory is empty.");
                return;
            }
            // The in-progress vertices are discarded first, then the last finished stroke, so both
            // ranges are freed for overwriting. With an empty history the method returns earlier
            // and leaves the in-progress vertices untouched.
            mNextPoint -= mCurrentPointCount;
            mCurrentZOrder -= (Z_ORDER_OFFSET * mCurrentPointCount);
            int lastPointCount = mStrokeHistory.remove(mStrokeHistory.size() - 1).intValue();
            mNextPoint -= lastPointCount;
            mCurrentZOrder -= (Z_ORDER_OFFSET * lastPointCount);
        }

        // Clamping keeps the cursor from going negative if the counts exceed what was written.
        if (mNextPoint < 0) {
            mNextPoint = 0;
        }
        mCurrentPointCount = 0;

        // This issues GL draw calls, so like draw it needs a current GL context with the
        // attributes bound.
        draw();
    }

    /**
     * Only the counters are reset; the old floats stay in the array until new vertices overwrite
     * them.
     */
    public void clearAll() {
        synchronized (mStrokeHistory) {
            mStrokeHistory.clear();
        }
        mNextPoint = 0;
        mCurrentPointCount = 0;
        mCurrentZOrder = 0.0f;
    }
}
