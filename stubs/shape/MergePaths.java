// Stand-in for Lottie's merge-paths item ("mm"), renamed in the shrunk main version: the values it is
// built with.
package shape;

public class MergePaths implements ShapeItem {
    public final String name;
    /** Merge mode 1..5 (unboxed enum), 0 when not given. */
    public final int mode;
    public final boolean hidden;

    public MergePaths(String name, int mode, boolean hidden) {
        this.name = name;
        this.mode = mode;
        this.hidden = hidden;
    }
}
