// Stand-in for Lottie's ellipse shape ("el"), renamed in the shrunk main version: the values it is
// built with.
package shape;

import animatable.AnimatableListValue;
import animatable.Transform;

public class Ellipse implements ShapeItem {
    public final String name;
    public final Transform position;
    /** Size keyframes (AnimatableListValue kind 3, points). */
    public final AnimatableListValue size;
    /** Drawn in reverse direction ("d" 3). */
    public final boolean reversed;
    public final boolean hidden;

    public Ellipse(String name, Transform position, AnimatableListValue size, boolean reversed, boolean hidden) {
        this.name = name;
        this.position = position;
        this.size = size;
        this.reversed = reversed;
        this.hidden = hidden;
    }
}
