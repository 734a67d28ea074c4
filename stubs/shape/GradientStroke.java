// Stand-in for Lottie's gradient stroke ("gs"), renamed in the shrunk main version: the values it is
// built with.
package shape;

import java.util.List;

import animatable.AnimatableFloatValue;
import animatable.AnimatableListValue;

public class GradientStroke implements ShapeItem {
    public final String name;
    /** 1 linear, 2 radial, 0 when not given. */
    public final int gradientType;
    public final AnimatableListValue gradientColor;
    public final AnimatableListValue opacity;
    public final AnimatableListValue startPoint;
    public final AnimatableListValue endPoint;
    public final AnimatableFloatValue width;
    /** Line cap and join as unboxed enums (1..3), 0 when not given. */
    public final int capType;
    public final int joinType;
    public final float miterLimit;
    /** AnimatableFloatValue dash lengths. */
    public final List dashes;
    public final AnimatableFloatValue dashOffset;
    public final boolean hidden;

    public GradientStroke(String name, int gradientType, AnimatableListValue gradientColor, AnimatableListValue opacity, AnimatableListValue startPoint,
                          AnimatableListValue endPoint, AnimatableFloatValue width, int capType, int joinType, float miterLimit, List dashes,
                          AnimatableFloatValue dashOffset, boolean hidden) {
        this.name = name;
        this.gradientType = gradientType;
        this.gradientColor = gradientColor;
        this.opacity = opacity;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.width = width;
        this.capType = capType;
        this.joinType = joinType;
        this.miterLimit = miterLimit;
        this.dashes = dashes;
        this.dashOffset = dashOffset;
        this.hidden = hidden;
    }
}
