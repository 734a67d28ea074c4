/*
 * Keeps a stack of per-stroke point counts so that undo can report how many points the latest
 * finished stroke had. onDrawStroke counts points between startStroke and endStroke, and endStroke
 * pushes that count.
 */
package com.samsung.android.service.beltevan.effect.opengl.objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StrokeHistoryManager
{
    private List<Integer> mStrokeHistory;
    private int mCurrentLinePointCount;

    public StrokeHistoryManager()
    {
        mStrokeHistory = Collections.synchronizedList(new ArrayList<Integer>());
    }

    public void startStroke()
    {
        mCurrentLinePointCount = 0;
    }

    public void onDrawStroke() {
        mCurrentLinePointCount++;
    }

    public void endStroke()
    {
        synchronized (mStrokeHistory) {
            mStrokeHistory.add(Integer.valueOf(mCurrentLinePointCount));
        }
        mCurrentLinePointCount = 0;
    }

    public int undo()
    {
        int undoPointCount = 0;

        // Undo also throws away the count of any stroke still in progress.
        mCurrentLinePointCount = 0;
        synchronized (mStrokeHistory) {
            // With no recorded strokes, undo returns 0.
            if (mStrokeHistory.size() > 0) {
                undoPointCount = mStrokeHistory.remove(mStrokeHistory.size() - 1).intValue();
            }
        }

        return undoPointCount;
    }

    public void reset()
    {
        mStrokeHistory.clear();
        mCurrentLinePointCount = 0;
    }
}
