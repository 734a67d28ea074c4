// Stand-in for Lottie's position split into separate x and y values, renamed in the shrunk main
// version: built from the two axes; static when both are; it animates each axis on its own.
package animatable;

import java.util.Collections;
import java.util.List;

import keyframes.KeyframeAnimation;

public class DefaultTransform implements Transform {
    public final AnimatableFloatValue x;
    public final AnimatableFloatValue y;

    public DefaultTransform(AnimatableFloatValue x, AnimatableFloatValue y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public KeyframeAnimation createAnimation() {
        return new SplitAnimation(new KeyframeAnimation(x.keyframes), new KeyframeAnimation(y.keyframes));
    }

    /** A split position has one keyframe list per axis and none for the point as a whole. */
    @Override
    public List getKeyframes() {
        throw new UnsupportedOperationException("A position split into x and y has no single keyframe list.");
    }

    @Override
    public boolean isStatic() {
        return x.isStatic() && y.isStatic();
    }

    /** An animation with no keyframes of its own that runs one animation per axis. */
    public static final class SplitAnimation extends KeyframeAnimation {
        public final KeyframeAnimation xAnimation;
        public final KeyframeAnimation yAnimation;

        public SplitAnimation(KeyframeAnimation xAnimation, KeyframeAnimation yAnimation) {
            super(Collections.emptyList());
            this.xAnimation = xAnimation;
            this.yAnimation = yAnimation;
        }
    }
}
