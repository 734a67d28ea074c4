/*
 * Covers StrokeManager's text format and its live-input rules. Restoring '%'-joined stroke text
 * and serializing it again must give the same text, and one malformed stroke must drop the whole
 * restore. Chunks added one by one must merge into a single stroke until an END event, and undo
 * must remove a merged or still-open stroke whole.
 */
package com.samsung.android.service.beltevan.strokemanager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stroke text restore, the merge rules of live input, and undo. */
@RunWith(RobolectricTestRunner.class)
public class StrokeManagerTest {
    /**
     * One stroke's text, holding three events that each end in ';'; two copies give the six events
     * counted below.
     */
    private static final String STROKE = "-16777216#-1#0#0#0:10:0,1.0,2.0,0.5,1.0;2,3.0,4.0,0.5,1.0;1,5.0,6.0,0.5,1.0;";

    @Test
    public void restoresStrokesAndSerializesThemBack() {
        StrokeManager manager = new StrokeManager();
        // A leading field, then one '%'-separated part per stroke.
        manager.restoreFromSerializedString("2%" + STROKE + "%" + STROKE);
        assertEquals(2, manager.getStrokeCount());
        assertEquals(6, manager.getTotalEventDrawingEventCount());

        StrokeManager copy = new StrokeManager();
        copy.restoreFromSerializedString(manager.getSerializedStokesData());
        assertEquals(manager.getSerializedStokesData(), copy.getSerializedStokesData());
    }

    @Test
    public void oneMalformedStrokeDiscardsTheWholeRestore() {
        StrokeManager manager = new StrokeManager();
        // The second part has too few fields, and the valid first stroke is not kept either, so
        // the count is 0 rather than 1.
        manager.restoreFromSerializedString("2%" + STROKE + "%-1#-1:10:0,1.0,2.0;");
        assertEquals(0, manager.getStrokeCount());
    }

    @Test
    public void chunksMergeIntoOneStrokeUntilItEndsAndUndoRemovesIt() {
        StrokeManager manager = new StrokeManager();
        manager.addStroke(chunk(DrawingEvent.EVENT_TYPE_DRAWING, DrawingEvent.EVENT_TYPE_DRAWING));
        // Trace: the first two chunks give one stroke of 2 + 2 = 4 events, closed by the second
        // chunk's END. The lone END chunk adds no stroke and no event. The first event is stored
        // as START although it was added as DRAWING.
        manager.addStroke(chunk(DrawingEvent.EVENT_TYPE_DRAWING, DrawingEvent.EVENT_TYPE_END));
        manager.addStroke(chunk(DrawingEvent.EVENT_TYPE_END));
        assertEquals(1, manager.getStrokeCount());
        assertEquals(DrawingEvent.EVENT_TYPE_START, manager.getStroke(0).get(0).getType());
        assertEquals(4, manager.getTotalEventDrawingEventCount());

        manager.removeLastStroke();
        assertEquals(0, manager.getStrokeCount());
        assertEquals(0, manager.getTotalEventDrawingEventCount());
    }

    @Test
    public void undoOfAnOpenStrokeLeavesTheNextStrokeInTheList() {
        StrokeManager manager = new StrokeManager();
        manager.addStroke(chunk(DrawingEvent.EVENT_TYPE_START, DrawingEvent.EVENT_TYPE_DRAWING));
        manager.removeLastStroke();
        // The stroke that was left open and then undone does not absorb this chunk, so the chunk
        // becomes the single stroke.
        manager.addStroke(chunk(DrawingEvent.EVENT_TYPE_START, DrawingEvent.EVENT_TYPE_END));
        assertEquals(1, manager.getStrokeCount());
    }

    private static Stroke chunk(int... types) {
        Stroke stroke = new Stroke(new StrokeColor(), 10);
        for (int type : types) {
            DrawingEvent event = new DrawingEvent();
            // Same field layout as the events inside STROKE.
            event.deserialize(2, type + ",1.0,2.0,0.5,1.0");
            stroke.add(event);
        }
        return stroke;
    }
}
