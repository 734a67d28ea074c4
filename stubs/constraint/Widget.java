// Stand-in for ConstraintLayout 2's ConstraintWidget (absent from the served solver 1.1.3), renamed
// in the shrunk main version: only the members its callers (SampleManager type 11) use.
package constraint;

public class Widget {
    /** Horizontal and vertical dimension behaviour; 3 is match-constraint. */
    public int[] dimensionBehaviours = {1, 1};
    /** Horizontal and vertical match-constraint default; 4 is "ratio". */
    public int[] matchConstraintDefaults = {0, 0};
    public float dimensionRatio;
    public boolean hasBaseline;
    public int baselineDistance;
    /** Lower bounds that setWidth and setHeight keep to. */
    public int minWidth;
    public int minHeight;
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = Math.max(width, minWidth);
    }

    public void setHeight(int height) {
        this.height = Math.max(height, minHeight);
    }
}
