// Stand-in for Lottie's animatable-value interface, renamed in the shrunk main version: the three
// members its implementations (MultiTypeHolder, DefaultTransform) override.
package animatable;

import java.util.List;

import keyframes.KeyframeAnimation;

public interface Transform {
    KeyframeAnimation createAnimation();

    List getKeyframes();

    boolean isStatic();
}
