package app.effect.buffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * Keeps the point count of each finished stroke, newest last, so undo can report how many points
 * to drop and redo how many to bring back. pendingCount counts the points of the open stroke.
 */
public final class ParticleQueue {

    public final List<Integer> strokeSizes = Collections.synchronizedList(new ArrayList<Integer>());
    public final Stack<Integer> undoneSizes = new Stack<Integer>();
    public int pendingCount;

    /**
     * Closes the open stroke. A new stroke drops the redo history.
     */
    public void endStroke() {
        strokeSizes.add(pendingCount);
        pendingCount = 0;
        undoneSizes.clear();
    }

    /**
     * Returns the point count of the newest stroke, or 0 when none is left.
     */
    public int lastStrokeSize() {
        synchronized (strokeSizes) {
            return strokeSizes.isEmpty() ? 0 : strokeSizes.get(strokeSizes.size() - 1);
        }
    }

    /**
     * Removes the newest stroke and returns its point count; an empty history gives 0.
     */
    public int undo() {
        pendingCount = 0;
        synchronized (strokeSizes) {
            if (strokeSizes.isEmpty()) {
                return 0;
            }
            int size = strokeSizes.remove(strokeSizes.size() - 1);
            undoneSizes.push(size);
            return size;
        }
    }

    /**
     * Brings back the last undone stroke and returns its point count; nothing undone gives 0.
     */
    public int redo() {
        if (undoneSizes.isEmpty()) {
            return 0;
        }
        int size = undoneSizes.pop();
        strokeSizes.add(size);
        return size;
    }
}
