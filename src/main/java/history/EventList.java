package history;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The recorded strokes, with the strokes taken off by undo kept on redoStack.
 */
public class EventList extends ArrayList {
    public Stack redoStack;
}
