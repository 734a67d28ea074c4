// Stand-in for Lottie's solid fill ("fl"), renamed in the shrunk main version: the values it is built
// with.
package shape;

import android.graphics.Path;

import animatable.AnimatableListValue;

public class Fill implements ShapeItem {
    public final String name;
    public final boolean fillEnabled;
    public final Path.FillType fillType;
    /** Colour keyframes (AnimatableListValue kind 0). */
    public final AnimatableListValue color;
    /** Opacity keyframes (AnimatableListValue kind 2). */
    public final AnimatableListValue opacity;
    public final boolean hidden;

    public Fill(String name, boolean fillEnabled, Path.FillType fillType, AnimatableListValue color, AnimatableListValue opacity, boolean hidden) {
        this.name = name;
        this.fillEnabled = fillEnabled;
        this.fillType = fillType;
        this.color = color;
        this.opacity = opacity;
        this.hidden = hidden;
    }
}
