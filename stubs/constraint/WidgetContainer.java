// Stand-in for ConstraintLayout 2's ConstraintWidgetContainer (absent from the served solver 1.1.3),
// renamed in the shrunk main version: only the members its callers (SampleManager type 11) use.
package constraint;

import java.util.ArrayList;

public class WidgetContainer extends Widget {
    /** The dependency graph of the children; dirty asks for it to be rebuilt before solving. */
    public static final class Graph {
        public boolean dirty = true;
    }

    public final ArrayList<Widget> children = new ArrayList<>();
    public final Graph graph = new Graph();
    /** Which measure pass the next layout() belongs to. */
    public int pass;

    /**
     * Without ConstraintLayout 2's solver (the served 1.1.3 has none), each child keeps its size,
     * bounded by the container's, and the graph counts as rebuilt.
     */
    public void layout() {
        for (Widget child : children) {
            child.setWidth(Math.min(child.getWidth(), getWidth()));
            child.setHeight(Math.min(child.getHeight(), getHeight()));
        }
        graph.dirty = false;
    }
}
