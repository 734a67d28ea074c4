// Stand-in for Lottie's path item ("sh"), renamed in the shrunk main version: the values it is built
// with.
package shape;

import animatable.AnimatableListValue;

public class ShapePath implements ShapeItem {
    public final String name;
    public final int index;
    /** Path keyframes (AnimatableListValue kind 5). */
    public final AnimatableListValue shape;
    public final boolean hidden;

    public ShapePath(String name, int index, AnimatableListValue shape, boolean hidden) {
        this.name = name;
        this.index = index;
        this.shape = shape;
        this.hidden = hidden;
    }
}
