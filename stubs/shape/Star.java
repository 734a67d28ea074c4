// Stand-in for Lottie's star/polygon item ("sr"), renamed in the shrunk main version: the values it is
// built with.
package shape;

import animatable.AnimatableFloatValue;
import animatable.Transform;

public class Star implements ShapeItem {
    public final String name;
    /** Star type as an unboxed enum (matched on "sy"), 0 when none matched. */
    public final int type;
    public final AnimatableFloatValue points;
    public final Transform position;
    public final AnimatableFloatValue rotation;
    public final AnimatableFloatValue innerRadius;
    public final AnimatableFloatValue outerRadius;
    public final AnimatableFloatValue innerRoundness;
    public final AnimatableFloatValue outerRoundness;
    public final boolean hidden;

    public Star(String name, int type, AnimatableFloatValue points, Transform position, AnimatableFloatValue rotation, AnimatableFloatValue innerRadius,
                AnimatableFloatValue outerRadius, AnimatableFloatValue innerRoundness, AnimatableFloatValue outerRoundness, boolean hidden) {
        this.name = name;
        this.type = type;
        this.points = points;
        this.position = position;
        this.rotation = rotation;
        this.innerRadius = innerRadius;
        this.outerRadius = outerRadius;
        this.innerRoundness = innerRoundness;
        this.outerRoundness = outerRoundness;
        this.hidden = hidden;
    }
}
