/*
 * Assembles incoming chunks of DrawingEvents into whole strokes, keeps them in order for undo and
 * clearing, and saves or restores them as one string. addStroke keeps an open stroke that later
 * chunks extend until an END event closes it; mTotalDrawingEventCount counts only events of closed
 * strokes, while getAllEventCount sums every stroke. Changes between zero and non-zero strokes
 * reach the listener through the Handler, and restoring feeds each parsed stroke back through
 * addStroke.
 */
package com.samsung.android.service.beltevan.strokemanager;

import android.os.Handler;

import com.samsung.android.service.beltevan.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class StrokeManager {
    private static final String TAG = StrokeManager.class.getSimpleName();
    private static final String STROKE_SEPARATOR = "%";
    private int mCurrentStrokeSize = 1;
    private StrokeColor mCurrentStrokeColor;
    private List<Stroke> mStrokeList = new ArrayList<>();
    /**
     * The stroke still being built, already present in mStrokeList; null when the next chunk must
     * start a new stroke.
     */
    private Stroke mCurrentStroke;
    /**
     * Holds the type of the first event of the previous accepted chunk, not of its last event.
     */
    private int mLastDrawingEventType = DrawingEvent.EVENT_TYPE_FAKE;
    public interface UndoableListener {
        void onStrokeUndoable(boolean isUndoable);
    }
    private UndoableListener mUndoableListener;

    private int mTotalDrawingEventCount = 0;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds this manager, and that thread must have one.
     */
    private Handler mHandler = new Handler();

    public void addStroke(Stroke stroke) {
        if (stroke.isEmpty()) {
            Log.e(TAG, "motionEvent is Empty!");
            return;
        }

        int beforeStrokeCount = getStrokeCount();

        // Trace: chunk [START, DRAWING] opens a stroke; chunk [DRAWING, DRAWING] is appended and
        // records DRAWING; a following chunk that starts with START then relabels the last
        // appended event as END, adds the closed stroke's size to the total and opens a new
        // stroke.
        int firstEventType = stroke.get(0).getType();
        // if last drawingEvent of mCurrentStroke is DrawingEvent
        // set type to EVENT_TYPE_END
        if (firstEventType == DrawingEvent.EVENT_TYPE_START && mCurrentStroke != null && mLastDrawingEventType == DrawingEvent.EVENT_TYPE_DRAWING) {
            DrawingEvent lastEvent = mCurrentStroke.get(mCurrentStroke.size() - 1);
            lastEvent.setType(DrawingEvent.EVENT_TYPE_END);
            mTotalDrawingEventCount += mCurrentStroke.size();
            mCurrentStroke = null;
        }

        if (mCurrentStroke == null) {
            // With no open stroke, a chunk that starts mid-line is relabeled to begin a stroke,
            // which changes the caller's event object, while one that starts with END is dropped
            // without notifying the listener.
            if (firstEventType == DrawingEvent.EVENT_TYPE_DRAWING) {
                stroke.get(0).setType(DrawingEvent.EVENT_TYPE_START);
            } else if (firstEventType == DrawingEvent.EVENT_TYPE_END) {
                Log.e(TAG, "First DrawingEvent should not be EVENT_TYPE_END!!, ignore this DrawingEvents");
                return;
            }
            mCurrentStroke = new Stroke(stroke.getColor(), stroke.getPenSize());
            mStrokeList.add(mCurrentStroke);
            Log.i(TAG, mStrokeList.size() + " stroke added");

        }
        mCurrentStroke.addAll(stroke);

        int lastEventType = stroke.get(stroke.size() - 1).getType();
        // A chunk that starts or ends with END closes the stroke, so the stroke's full size is
        // counted into the total.
        if (firstEventType == DrawingEvent.EVENT_TYPE_END || lastEventType == DrawingEvent.EVENT_TYPE_END) {
            mTotalDrawingEventCount += mCurrentStroke.size();
            mCurrentStroke = null;
        }
        mLastDrawingEventType = firstEventType;

        broadcastUndoable(beforeStrokeCount, getStrokeCount());
    }

    private void broadcastUndoable(int beforeStrokeCount, int currentStrokeCount) {
        if (mUndoableListener == null) {
            Log.e(TAG, "broadcastUndoable() : Listener is NULL");
            return;
        }
        Runnable r = null;
        // Only crossings of zero notify: 0 to 1 reports true, 1 to 0 reports false, and 2 to 3
        // posts nothing.
        if (beforeStrokeCount == 0 && currentStrokeCount > 0) {
            r = new Runnable() {
                @Override
                public void run() {
                    mUndoableListener.onStrokeUndoable(true);
                }
            };
        } else if (beforeStrokeCount != 0 && currentStrokeCount == 0) {
            r = new Runnable() {
                @Override
                public void run() {
                    mUndoableListener.onStrokeUndoable(false);
                }
            };
        }

        if (r != null) {
            mHandler.post(r);
        }
    }

    public Stroke getStroke(int index) throws IllegalArgumentException {
        if (index < 0 || index >= mStrokeList.size()) {
            Log.e(TAG, "index = " + index);
            Log.e(TAG, "mStrokeList.size() = " + mStrokeList.size());
            throw new IllegalArgumentException();
        }
        return mStrokeList.get(index);
    }

    public List<Stroke> getAllStrokes() {
        return mStrokeList;
    }
    
    public void removeLastStroke() {
        int strokeCount = getStrokeCount();
        if (strokeCount == 0) {
            return;
        }
        Stroke removedStroke = mStrokeList.remove(strokeCount - 1);
        // The open stroke was never added to the total, so only the reference is dropped; for a
        // closed stroke its size is subtracted.
        if (removedStroke == mCurrentStroke) {
            mCurrentStroke = null;
        } else {
            mTotalDrawingEventCount -= removedStroke.size();
        }
        Log.d(TAG, "removeLastStroke removedStroke = " + removedStroke.size());

        broadcastUndoable(strokeCount, getStrokeCount());
    }

    public void clearAllStroke() {
        mStrokeList.clear();
        mTotalDrawingEventCount = 0;
        mCurrentStroke = null;
        // Passing 1 and 0 makes the listener receive false even when the list was already empty.
        broadcastUndoable(1, 0);
    }

    public int getStrokeCount() {
        return mStrokeList.size();
    }

    public int getAllEventCount() {
        int total = 0;
        for (Stroke stroke : mStrokeList) {
            total += stroke.size();
        }
        return total;
    }

    public void setUndoableListener(UndoableListener listener) {
        mUndoableListener = listener;
    }

    public String getSerializedStokesData() {
        StringBuilder sb = new StringBuilder();
        int fileVersion = 2;
        // Output for two strokes is "2%<stroke>%<stroke>%"; the trailing '%' leaves an empty part
        // that split discards on restore.
        sb.append(fileVersion).append(STROKE_SEPARATOR); // version
        for (Stroke stroke : mStrokeList) {
            sb.append(stroke.serialize(2)).append(STROKE_SEPARATOR);
        }
        return sb.toString();
    }

    public void restoreFromSerializedString(String serialized) {
        mStrokeList.clear();
        mTotalDrawingEventCount = 0;
        mCurrentStroke = null;
        String[] separated = serialized.split(STROKE_SEPARATOR);
        if (separated == null) {
            Log.e(TAG, "restoreFromSerializedString failed!");
            return;
        }
        int separatedCount = separated.length;
        // A string holding only the version, such as "2%", splits into one part and leaves the
        // manager empty.
        if (separatedCount < 2) {
            Log.e(TAG, "restoreFromSerializedString failed! : " + serialized );
            return;
        }

        Log.d(TAG, "Stroke Parser Version : " + 2 + ",  Sample version is " + separated[0]);
        // A non-numeric version throws NumberFormatException out of this method, after the strokes
        // have already been cleared.
        int sampleVersion = Integer.parseInt(separated[0]);

        RuntimeException abnormalException = null;
        for (int i=1; i<separatedCount; ++i) {
            try {
                Stroke sample = new Stroke(new StrokeColor(), 0);
                sample.deserialize(sampleVersion, separated[i]);
                addStroke(sample);
            } catch (RuntimeException e) {
                abnormalException = e;
                Log.e(TAG, "RuntimeException during restoreFromSerializedString");
                Log.e(TAG, e.toString());
                break;
            }
        }

        // One bad stroke discards every stroke restored so far, and the listener receives false.
        if (abnormalException != null) {
            clearAllStroke();
            return;
        }
    }

    public int getTotalEventDrawingEventCount() {
        return mTotalDrawingEventCount;
    }
}
