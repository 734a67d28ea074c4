/*
 * Turns pen drawing events into textured line strokes drawn with OpenGL. Each event first stores
 * its position, thickness and velocity in fields through the handle methods.
 * calculateSmoothLinePoints then adds a control point and fits a quadratic Bezier through the last
 * three control points, feeding the sampled points into a LineObject. onSubDraw blends that
 * LineObject into the frame, and undo and clear roll back the shared move count, history and color
 * modifier. onSubCreate must run before events or drawing, because it builds the shader, line
 * object, textures and start time that the others use.
 */
package com.samsung.android.service.beltevan.effect.drawing;

import static android.opengl.GLES20.GL_BLEND;
import static android.opengl.GLES20.GL_ONE;
import static android.opengl.GLES20.GL_ONE_MINUS_SRC_ALPHA;
import static android.opengl.GLES20.GL_SRC_ALPHA;
import static android.opengl.GLES20.glBlendFunc;
import static android.opengl.GLES20.glDepthMask;
import static android.opengl.GLES20.glDisable;
import static android.opengl.GLES20.glEnable;

import android.content.Context;

import com.samsung.android.service.beltevan.EffectCustomizePanel.EffectCustomizeData;
import com.samsung.android.service.beltevan.effect.EffectConfig;
import com.samsung.android.service.beltevan.effect.EffectRenderer;
import com.samsung.android.service.beltevan.effect.opengl.objects.LineObject;
import com.samsung.android.service.beltevan.effect.opengl.programs.LineShaderProgram;
import com.samsung.android.service.beltevan.effect.opengl.util.GLUtils;
import com.samsung.android.service.beltevan.effect.opengl.util.Geometry;
import com.samsung.android.service.beltevan.effect.opengl.util.TextureHelper;
import com.samsung.android.service.beltevan.strokemanager.DrawingEvent;
import com.samsung.android.service.beltevan.strokemanager.StrokeColor;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LineEffect extends DrawingEffect {
    private final static String TAG = LineEffect.class.getSimpleName();

    /**
     * Bounds for the number of curve samples per control-point step: the distance-based count is
     * clamped into 3..40.
     */
    private static final int MAXIMUM_SEGMENTS_NUMBER = 40;
    private static final int MINIMUM_SEGMENTS_NUMBER = 3;

    private static final float POINT_THICKNESS_INTENSITY = 100.0f;

    protected static final float Z_POSITION_LINE = -0.9f;

    private int[] mTextureIds;
    /**
     * Incremented once per dispatched event; it sets each point's z and is saved at every stroke
     * start so undo can restore it.
     */
    private int mMoveCount;

    /**
     * Latest event values, written by handleOnDrawing and read when the next control point is
     * built.
     */
    private float mPosX;
    private float mPosY;
    private float mThickness;
    private float mVelocity;

    private LineShaderProgram mLineShaderProgram;
    private LineObject mLineObject;
    private float mRenderModePointSizeScale;
    /**
     * Base for the shader time and point timestamps, which are seconds since onSubCreate.
     */
    private long mGlobalStartTime;
    /**
     * One entry per started stroke, holding mMoveCount as it was when that stroke began.
     */
    private List<Integer> mMoveCountHistory;
    /**
     * Sliding window of control points; each event adds one, and trimming keeps it at two between
     * events.
     */
    private ArrayList<Geometry.LinePoint> mControlPoints = new ArrayList<Geometry.LinePoint>();

    public LineEffect(Context context, EffectConfig config, EffectRenderer.EffectRequester effectRequester) {
        super(context, config, effectRequester);
    }

    @Override
    public void onSubCreate() {
        Log.d(TAG, "onSubCreate()");

        LineEffectConfig config = (LineEffectConfig) this.getEffectConfig();

        mLineShaderProgram = new LineShaderProgram(this.getContext(),
                config.getVertexShaderResourceId(),
                config.getFragmentShaderResourceId());

        mLineObject = new LineObject(100000);
        mTextureIds = TextureHelper.loadTextures(getContext(), getTextures());
        mGlobalStartTime = System.nanoTime();
        mMoveCountHistory = new ArrayList<Integer>();
    }

    @Override
    public void onSubChange(int widthRenderer, int height) {
        // Ratio of the current width to the screen-off render width; getPointSize divides by it in
        // screen-off mode.
        mRenderModePointSizeScale = widthRenderer / this.getScreenOffRenderWidth();
    }

    @Override
    public void onSubPause() {

    }

    @Override
    public void onSubDraw(float[] viewProjectionMatrix, boolean isClearAllMode) {
        glEnable(GL_BLEND);
        // Depth writes are off so overlapping translucent line points do not hide each other, and
        // they are restored after the draw.
        glDepthMask(false);

        // Clear-all mode treats the source color as already weighted by alpha (GL_ONE); otherwise
        // the source is multiplied by its alpha.
        if (isClearAllMode == true) {
            glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA);
        } else {
            glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
        }

        drawLines(viewProjectionMatrix);

        glDepthMask(true);
        glDisable(GL_BLEND);
    }

    protected void drawLines(float[] viewProjectionMatrix) {
        // Nanoseconds since creation converted to seconds, e.g. 2.5e9 ns gives 2.5.
        final float globalTime = ((float) (System.nanoTime() - mGlobalStartTime) / 1000000000.0f);

        mLineShaderProgram.use();
        mLineShaderProgram.setUniform(GLUtils.setZOrder(viewProjectionMatrix, Z_POSITION_LINE),
                globalTime, mTextureIds, false, false, this.isScreenOffRenderMode(), false);

        mLineObject.bindData(mLineShaderProgram, false);

        mLineObject.draw();
    }

    @Override
    public void onSubRestoreLastScene() {
        clearObject();
    }

    private void clearObject() {
        if (mLineObject != null) {
            mLineObject.clearAll();
        }

        LineEffectConfig config = (LineEffectConfig) this.getEffectConfig();
        // The color modifier restarts at zero together with the move count and history, so a
        // cleared canvas colors new lines as if from scratch.
        config.setLineColorModifier(0);

        mMoveCount = 0;

        mMoveCountHistory.clear();
    }

    @Override
    public void onSubClearAll() {
        clearObject();
    }

    @Override
    public void onSubDestroy() {
        TextureHelper.removeTexture(mTextureIds[0]);
        mLineShaderProgram.delete();
    }

    @Override
    public void onSubDispatchDrawingEvent(DrawingEvent currentEvent, StrokeColor strokeColor, int penSize) {
        int event = currentEvent.getType();

        float x = currentEvent.getX();
        float y = currentEvent.getY();
        float velocity = currentEvent.getVelocity();

        LineEffectConfig config = (LineEffectConfig) this.getEffectConfig();
        // The config maps pressure and pen size to a thickness, which becomes mThickness and later
        // drives getPointSize.
        final float thickness = config.getThickness(currentEvent.getPressure(), penSize);

        // Type 0 starts a stroke; types 1 and 2 only update the stored position, and type 1 also
        // ends the stroke below.
        switch (event) {
            case 0:
                handleDrawingStart(x, y, thickness, velocity);
                break;

            case 1:
                handleOnDrawing(x, y, thickness, velocity);
                break;

            case 2:
                handleOnDrawing(x, y, thickness, velocity);
                break;
        }

        // Counted after handling, so a stroke start records the count from before its own event.
        mMoveCount++;

        final float globalTime = ((float) (System.nanoTime() - mGlobalStartTime) / 1000000000.0f);
        float oneShotTime = globalTime;

        if (this.isLastSceneRenderMode() == true) {
            // In last-scene mode, timestamps are moved 30 seconds back.
            oneShotTime -= 30.0f;
        }

        calculateSmoothLinePoints(strokeColor, oneShotTime);

        // drawEnd runs after the final point of the event has been added.
        if (event == 1) {
            mLineObject.drawEnd();
        }
    }

    @Override
    public void onSubUndoLastStroke() {
        mLineObject.removeLastStroke();
        int totalPointCount = mLineObject.getTotalPointCount();

        LineEffectConfig config = (LineEffectConfig) this.getEffectConfig();
        // The modifier is set to the number of points that remain, so later points continue the
        // color sequence from there.
        config.setLineColorModifier(totalPointCount);

        mMoveCount = restoreMoveCount();
    }

    private int restoreMoveCount() {
        // Takes the newest start count off the list; with an empty history, ArrayList.remove
        // throws IndexOutOfBoundsException.
        return mMoveCountHistory.remove(mMoveCountHistory.size() - 1);
    }

    @Override
    public void onSubSetEffectCustomizeData(EffectCustomizeData effectCustomizeData) {
    }

    @Override
    public void onSubSaveFinished() {

    }

    private void calculateSmoothLinePoints(StrokeColor strokeColor, float globalTime) {
        LineEffectConfig config = (LineEffectConfig) this.getEffectConfig();

        Geometry.Point candidatePosition = new Geometry.Point(mPosX, mPosY, 0f);
        // The new control point is built from the fields that the current event just set, with
        // getPointSize as its thickness.
        Geometry.LinePoint candidate = new Geometry.LinePoint(candidatePosition, getPointSize());

        mControlPoints.add(candidate);

        int controlPointSize = mControlPoints.size();
        float velocity = mVelocity;

        boolean isTablet = Utils.isTablet(this.getContext());

        // At least three control points are needed for one curve. Since one is added per call and
        // trimming leaves two, the list holds at most three here, so the outer loop runs once.
        if (controlPointSize > 2) {
            float t;

            for (int startPointIndex = 2; startPointIndex < controlPointSize; startPointIndex++) {
                Geometry.LinePoint pre1Point = mControlPoints.get(startPointIndex - 2);
                Geometry.LinePoint preCurrentPoint = mControlPoints.get(startPointIndex - 1);
                Geometry.LinePoint currentPoint = mControlPoints.get(startPointIndex);

                Geometry.Point middlePoint1 = pre1Point.pos.midPoint(preCurrentPoint.pos);
                Geometry.Point middlePoint2 = preCurrentPoint.pos.midPoint(currentPoint.pos);

                float minDistance = config.getSegmentMinDistance(currentPoint.thickness);
                // Samples are spaced roughly minDistance apart, e.g. midpoints 0.05 apart with
                // minDistance 0.002 give 25 segments, then clamped to 3..40.
                int segmentCount = (int) (middlePoint1.lengthTo(middlePoint2) / minDistance);

                if (segmentCount > MAXIMUM_SEGMENTS_NUMBER) {
                    segmentCount = MAXIMUM_SEGMENTS_NUMBER;
                } else if (segmentCount < MINIMUM_SEGMENTS_NUMBER) {
                    segmentCount = MINIMUM_SEGMENTS_NUMBER;
                }

                t = 0f;

                // t runs from 0 up to (n-1)/n, so the second midpoint is not emitted here; the
                // next call's curve starts there.
                float step = 1f / segmentCount;

                // Quadratic Bezier between the two midpoints, with the middle control point as the handle
                for (int segmentIndex = 0; segmentIndex < segmentCount; segmentIndex++) {
                    float mt = 1 - t;
                    float tt = t * t;
                    float mtt = mt * mt;
                    float mt2t = 2 * mt * t;

                    // B(t) = (1-t)^2*m1 + 2(1-t)t*handle + t^2*m2, which joins consecutive curves
                    // at the shared midpoints.
                    Geometry.Point p = middlePoint1.scale(mtt).add(preCurrentPoint.pos.scale(mt2t)).add(middlePoint2.scale(tt));
                    // Thickness follows the same weights, using the average thickness at each
                    // midpoint and the handle's own thickness.
                    float thickness = (pre1Point.thickness + preCurrentPoint.thickness) * 0.5f * mtt + preCurrentPoint.thickness * mt2t + (preCurrentPoint.thickness + currentPoint.thickness) * 0.5f * tt;

                    if (isTablet == true) {
                        // On tablets each sampled thickness is scaled to 68 percent.
                        thickness = (float) (thickness * 0.68);
                    }

                    // Updated before each point so that the config can vary the color with the
                    // running point count.
                    config.setLineColorModifier(mLineObject.getTotalPointCount());

                    // Later events get a larger z, e.g. move count 250 gives 0.025.
                    float z = (mMoveCount / 10000.0f);

                    p.z = z;
                    mLineObject.addPoints(p, config.getLineColor(strokeColor), config.getEffectColor(strokeColor), globalTime, thickness, velocity);

                    t += step;
                }
            }

            // With exactly three points this removes the oldest, and the last two become the start
            // of the next curve.
            for (int i = 0; i < controlPointSize - 2; i++) {
                mControlPoints.remove(i);
            }
        }
    }

    private float getPointSize() {
        // Grows with the square of thickness, e.g. thickness 0.05 gives 100 * 0.5^2 = 25 before
        // scaling.
        float size = POINT_THICKNESS_INTENSITY * (float) Math.pow((getPenThickness() * 10.0), 2);

        if (this.isScreenOffRenderMode() == true) {
            size /= mRenderModePointSizeScale;
        }

        return getGLPointObjectScale() * size;
    }

    private void handleDrawingStart(float posX, float posY, float size, float velocity) {
        if (mLineObject == null) {
            Log.e(TAG, "mLineObject is null");
            return;
        }

        // A new stroke drops the previous stroke's control points, so curves never join across
        // strokes.
        mLineObject.drawStart();

        mControlPoints.clear();

        handleOnDrawing(posX, posY, size, velocity);
        // Saved after the event values are set and before onSubDispatchDrawingEvent increments the
        // count.
        mMoveCountHistory.add(mMoveCount);
    }

    private void handleOnDrawing(float posX, float posY, float size, float velocity) {
        mPosX = posX;
        mPosY = posY;
        mThickness = size;
        mVelocity = velocity;
    }

    protected float getPenThickness() {
        return mThickness;
    }

    protected int[] getTextures() {
        LineEffectConfig config = (LineEffectConfig) this.getEffectConfig();
        return config.getTexture();
    }
}
