// Stand-in for ConstraintLayout 2's BasicMeasure.Measurer (absent from the served 1.1.3), renamed in
// the shrunk main version: only the member its callers use.
package solver;

import constraint.Widget;
import measure.Measurement;

public interface Measurer {
    /** Sizes the widget from the measurement's behaviours and dimensions into its measured fields. */
    void measure(Widget widget, Measurement measurement);
}
