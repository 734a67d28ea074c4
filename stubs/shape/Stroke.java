// Stand-in for Lottie's solid stroke ("st"), renamed in the shrunk main version: the values it is
// built with.
package shape;

import java.util.List;

import animatable.AnimatableFloatValue;
import animatable.AnimatableListValue;

public class Stroke implements ShapeItem {
    public final String name;
    public final AnimatableFloatValue dashOffset;
    /** AnimatableFloatValue dash lengths. */
    public final List dashes;
    public final AnimatableListValue color;
    public final AnimatableListValue opacity;
    public final AnimatableFloatValue width;
    /** Line cap and join as unboxed enums (1..3), 0 when not given. */
    public final int capType;
    public final int joinType;
    public final float miterLimit;
    public final boolean hidden;

    public Stroke(String name, AnimatableFloatValue dashOffset, List dashes, AnimatableListValue color, AnimatableListValue opacity,
                  AnimatableFloatValue width, int capType, int joinType, float miterLimit, boolean hidden) {
        this.name = name;
        this.dashOffset = dashOffset;
        this.dashes = dashes;
        this.color = color;
        this.opacity = opacity;
        this.width = width;
        this.capType = capType;
        this.joinType = joinType;
        this.miterLimit = miterLimit;
        this.hidden = hidden;
    }
}
