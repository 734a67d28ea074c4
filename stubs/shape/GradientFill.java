// Stand-in for Lottie's gradient fill ("gf"), renamed in the shrunk main version: the values it is
// built with.
package shape;

import android.graphics.Path;

import animatable.AnimatableListValue;

public class GradientFill implements ShapeItem {
    public final String name;
    /** 1 linear, 2 radial, 0 when not given. */
    public final int gradientType;
    public final Path.FillType fillType;
    /** Gradient keyframes (AnimatableListValue kind 1). */
    public final AnimatableListValue gradientColor;
    public final AnimatableListValue opacity;
    public final AnimatableListValue startPoint;
    public final AnimatableListValue endPoint;
    public final boolean hidden;

    public GradientFill(String name, int gradientType, Path.FillType fillType, AnimatableListValue gradientColor, AnimatableListValue opacity,
                        AnimatableListValue startPoint, AnimatableListValue endPoint, boolean hidden) {
        this.name = name;
        this.gradientType = gradientType;
        this.fillType = fillType;
        this.gradientColor = gradientColor;
        this.opacity = opacity;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.hidden = hidden;
    }
}
