/*
 * Draws drips that appear at random points along strokes and animate over time. Every drawing
 * event advances a move counter. On each thirtieth event a value is read from a shared random
 * sequence at the current cursor, and a positive value adds a drip point at the event position to
 * the history manager. The shader draws that history each frame using the seconds elapsed since
 * creation. Cursor and move count are stacked per stroke for undo, and after a save the cursor is
 * written back to RandomManager, where later create and clear calls read it.
 */
package com.samsung.android.service.beltevan.effect.drawing;

import android.content.Context;
import android.opengl.GLES20;

import com.samsung.android.service.beltevan.EffectCustomizePanel.EffectCustomizeData;
import com.samsung.android.service.beltevan.effect.EffectConfig;
import com.samsung.android.service.beltevan.effect.EffectRenderer;
import com.samsung.android.service.beltevan.effect.RandomManager;
import com.samsung.android.service.beltevan.effect.opengl.programs.DrippingShaderProgram;
import com.samsung.android.service.beltevan.effect.opengl.util.GLUtils;
import com.samsung.android.service.beltevan.strokemanager.DrawingEvent;
import com.samsung.android.service.beltevan.strokemanager.StrokeColor;
import com.samsung.android.service.beltevan.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class DrippingEffect extends DrawingEffect {
    private static final String TAG = DrippingEffect.class.getSimpleName();

    private DrippingHistoryManager mDrippingHistoryManager;
    private DrippingShaderProgram mDrippingShaderProgram;
    private long mGlobalStartTime;

    /**
     * One random draw is made per 30 drawing events.
     */
    private final int DRIPPING_FREQUENCY = 30;
    private int mMoveCount = 0;
    /**
     * Index into the RandomManager sequence; it advances once per sample, whether or not a drip is
     * added.
     */
    private int mCurrentCursor;
    /**
     * Stacks pushed at each stroke start and popped by undo, so undo restores the cursor and move
     * count from before the stroke.
     */
    private List<Integer> mCursorHistory;
    private List<Integer> mMoveCountHistory;
    private int mLastCursor;

    public DrippingEffect(Context context, EffectConfig effectConfig,
                          EffectRenderer.EffectRequester effectRequester) {
        super(context, effectConfig, effectRequester);
    }

    @Override
    public void onSubCreate() {
        DrippingEffectConfig effectConfig = (DrippingEffectConfig) getEffectConfig();
        mDrippingHistoryManager = new DrippingHistoryManager();
        mDrippingShaderProgram = new DrippingShaderProgram(getContext(),
                effectConfig.getVertexShaderResourceId(), effectConfig.getFragmentShaderResourceId());

        // Reading of the random sequence starts at the stored global cursor.
        mCurrentCursor = RandomManager.getInstance().getGlobalCursor(getContext());
        mLastCursor = mCurrentCursor;
        mCursorHistory = new ArrayList<>();
        mMoveCountHistory = new ArrayList<>();

        mGlobalStartTime = System.nanoTime();

    }

    @Override
    public void onSubChange(int width, int height) {

    }

    @Override
    public void onSubPause() {

    }

    @Override
    public void onSubDraw(float[] viewProjectionMatrix, boolean isScreenOffRenderMode) {
        GLES20.glEnable(GLES20.GL_BLEND);
        // Screen-off mode uses ONE, ONE_MINUS_SRC_ALPHA, the form for premultiplied colour;
        // otherwise source alpha weights the colour.
        if (isScreenOffRenderMode) {
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        } else {
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }

        drawDripping(viewProjectionMatrix);

        GLES20.glDisable(GLES20.GL_BLEND);

    }

    private void drawDripping(float[] viewProjectionMatrix) {
        // Seconds since onSubCreate, e.g. 2,500,000,000 ns / 1e9 = 2.5 s, passed to the history
        // manager with the shader.
        float elapsedTimeSinceInit = (float) (System.nanoTime() - mGlobalStartTime) / (float) 1000000000;

        mDrippingShaderProgram.use();
        mDrippingShaderProgram.setUniforms(GLUtils.setZOrder(viewProjectionMatrix, -0.9f));
        mDrippingHistoryManager.draw(mDrippingShaderProgram, elapsedTimeSinceInit);
    }

    @Override
    public void onSubRestoreLastScene() {
        // Restoring the last scene drops every drip and resets the cursor rather than rebuilding
        // them.
        onSubClearAll();
    }

    @Override
    public void onSubClearAll() {
        // The cursor goes back to the stored global value, so later strokes read the sequence
        // again from the last saved position.
        mCurrentCursor = RandomManager.getInstance().getGlobalCursor(getContext());
        mDrippingHistoryManager.ClearAll();
        mCursorHistory.clear();
        mMoveCount = 0;
        mMoveCountHistory.clear();
    }

    @Override
    public void onSubDestroy() {

    }

    @Override
    public void onSubDispatchDrawingEvent(DrawingEvent drawingEvent, StrokeColor strokeColor,
                                          int touchToolPenSize) {
        int currentEvent = drawingEvent.getType();

        // 0: stroke start
        if (currentEvent == 0) {
            mDrippingHistoryManager.startStroke();
            mCursorHistory.add(mCurrentCursor);
            mMoveCountHistory.add(mMoveCount);
        }

        // Counts every event, including stroke start and end. For example, going from 29 to 30
        // gives 30 % 30 == 0 and triggers a sample.
        ++mMoveCount;
        if (mMoveCount % DRIPPING_FREQUENCY == 0) {
            int hitLevel = RandomManager.getInstance().getSequenceValue(mCurrentCursor);
            Log.d(TAG, "Dripping hit level : " + hitLevel + " / mCurrentCursor : " + mCurrentCursor + "getPressure()" + drawingEvent.getPressure());
            ++mCurrentCursor;

            if (hitLevel > 0) {
                float elapsedTimeSinceCreated = (float) (System.nanoTime() - mGlobalStartTime) / (float) 1000000000;
                float x = drawingEvent.getX();
                float y = drawingEvent.getY();

                float time;
                // In last-scene render mode drips get time 0 instead of the elapsed seconds.
                if (isLastSceneRenderMode()) {
                    time = 0;
                } else {
                    time = elapsedTimeSinceCreated;
                }

                // Drip size scales with pen size and pressure, e.g. 10 × 0.5 = 5.
                float pointSize = (float) touchToolPenSize * drawingEvent.getPressure();

                // Depth grows with the move count, e.g. move 30 gives z = 30 / 10000 = 0.003, so
                // later drips get larger z.
                float z = (float) mMoveCount / (float) 10000;
                mDrippingHistoryManager.addPoints(time, x, y, z, strokeColor,
                                                  pointSize, hitLevel);
                mDrippingHistoryManager.onDrawDripping();
            }
        }

        // 1: stroke end
        if (currentEvent == 1) {
            mDrippingHistoryManager.endStroke();
            // Kept as the cursor to store when a save finishes.
            mLastCursor = mCurrentCursor;
        }

    }

    @Override
    public void onSubUndoLastStroke() {
        // Needs a stroke recorded since the last clear; with empty stacks, remove(size - 1) throws
        // IndexOutOfBoundsException.
        mDrippingHistoryManager.removeLastStroke();
        mCurrentCursor = restoreCursor();
        mMoveCount = restoreMoveCount();
    }

    private int restoreMoveCount() {
        int moveCount;
        moveCount = mMoveCountHistory.remove(mMoveCountHistory.size() - 1);

        return moveCount;
    }

    private int restoreCursor() {
        int cursor;
        cursor = mCursorHistory.remove(mCursorHistory.size() - 1);

        return cursor;
    }

    @Override
    public void onSubSetEffectCustomizeData(EffectCustomizeData effectCustomizeData) {

    }

    @Override
    public void onSubSaveFinished() {
        Log.d(TAG, "onSubSaveFinished : " + mLastCursor);
        // Rolls the cursor back to its value at the last stroke end and stores it as the global
        // cursor, for later onSubCreate and onSubClearAll calls to read.
        mCurrentCursor = mLastCursor;
        RandomManager.getInstance().setGlobalCursor(getContext(), mCurrentCursor);

    }
}
