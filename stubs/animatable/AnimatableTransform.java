// Stand-in for Lottie's animatable transform (also a shape item of type "tr"), renamed in the shrunk
// main version: the values com.bumptech.glide.f.parseAnimatableTransform reads; an absent one stays
// null.
package animatable;

import shape.ShapeItem;

public class AnimatableTransform implements ShapeItem {
    public final Transform anchorPoint;
    public final Transform position;
    /** Scale keyframes (AnimatableListValue kind 4). */
    public final AnimatableListValue scale;
    public final AnimatableFloatValue rotation;
    /** Opacity keyframes (AnimatableListValue kind 2). */
    public final AnimatableListValue opacity;
    public final AnimatableFloatValue startOpacity;
    public final AnimatableFloatValue endOpacity;

    public AnimatableTransform(Transform anchorPoint, Transform position, AnimatableListValue scale, AnimatableFloatValue rotation,
                               AnimatableListValue opacity, AnimatableFloatValue startOpacity, AnimatableFloatValue endOpacity) {
        this.anchorPoint = anchorPoint;
        this.position = position;
        this.scale = scale;
        this.rotation = rotation;
        this.opacity = opacity;
        this.startOpacity = startOpacity;
        this.endOpacity = endOpacity;
    }
}
