// Stand-in for ConstraintLayout 2's BasicMeasure.Measure (absent from the served 1.1.3), renamed in
// the shrunk main version: only the members its callers use. Inputs first, then the measurer's results.
package measure;

public class Measurement {
    public int horizontalBehaviour;
    public int verticalBehaviour;
    public int horizontalDimension;
    public int verticalDimension;
    public int strategy;

    public int measuredWidth;
    public int measuredHeight;
    public boolean measuredHasBaseline;
    public int measuredBaseline;
    public boolean needsSolverPass;
}
