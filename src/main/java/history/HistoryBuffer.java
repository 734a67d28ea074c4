package history;

import android.os.Handler;

import app.effect.EffectManager;
import com.bumptech.glide.CommonHelpers;
import input.MotionEvent2;

/**
 * The stroke history of the drawing pad. Incoming event chunks are merged into strokes; the undo
 * listener (anchor) hears on the handler when undo or redo becomes available or unavailable.
 */
public class HistoryBuffer {
    public EventList events;
    /**
     * The first action of the previous chunk, -1 before any chunk has arrived.
     */
    public int currentIndex;
    public Handler handler;
    public EffectManager anchor;
    public EventItem current;

    /**
     * Merges a chunk into the open stroke or starts a new one. A chunk starting with 0 after a
     * chunk that started with 2 closes the open stroke by turning its last event into an end (1).
     * With no open stroke a leading 2 becomes a start and a leading 1 drops the chunk.
     */
    public void addEvents(EventItem chunk) {
        if (chunk.isEmpty()) {
            CommonHelpers.logError("StrokeManager", "motionEvent is Empty!");
            return;
        }

        int beforeCount = getCount();
        int firstAction = chunk.get(0).action;
        if (firstAction == 0 && current != null && currentIndex == 2) {
            MotionEvent2 last = current.get(current.size() - 1);
            last.action = 1;
            current = null;
        }

        if (current == null) {
            if (firstAction == 2) {
                chunk.get(0).action = 0;
            } else if (firstAction == 1) {
                CommonHelpers.logError("StrokeManager", "First DrawingEvent should not be EVENT_TYPE_END!!, ignore this DrawingEvents");
                return;
            }
            current = new EventItem(chunk.constraintInfo, chunk.param, chunk.penType);
            events.add(current);
            CommonHelpers.logInfo("StrokeManager", events.size() + " stroke added");
        }
        current.addAll(chunk);

        int lastAction = chunk.get(chunk.size() - 1).action;
        if (firstAction == 1 || lastAction == 1) {
            current = null;
        }
        currentIndex = firstAction;

        onEventsRemoved(beforeCount, getCount());
    }

    public int getCount() {
        return events.size();
    }

    /**
     * Counts every stored event, including those of a stroke still open.
     */
    public int getEventCount() {
        int total = 0;
        for (Object stroke : events) {
            total += ((EventItem) stroke).size();
        }
        return total;
    }

    /**
     * The pen type of the stroke redo would bring back, 0 when there is none.
     */
    public int getCurrentMessage() {
        if (events.redoStack.isEmpty()) {
            return 0;
        }
        return ((EventItem) events.redoStack.peek()).penType;
    }

    /**
     * Notifies only on transitions between zero and non-zero strokes, posted to the handler.
     */
    public void onEventsRemoved(int beforeCount, final int currentCount) {
        final EffectManager listener = anchor;
        if (listener == null) {
            CommonHelpers.logError("StrokeManager", "broadcastUndoable() : Listener is NULL");
            return;
        }
        if ((beforeCount == 0 && currentCount > 0) || (beforeCount != 0 && currentCount == 0)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStrokeUndoable(currentCount > 0);
                }
            });
        }
    }

    public void onRedoCountChanged(final int redoCount) {
        final EffectManager listener = anchor;
        if (listener == null) {
            CommonHelpers.logError("StrokeManager", "broadcastRedoable() : Listener is NULL");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStrokeRedoable(redoCount > 0);
            }
        });
    }
}
