// Stand-in for Lottie's keyframe animation base, renamed in the shrunk main version: an animation over
// the keyframe list it is built with.
package keyframes;

import java.util.List;

public class KeyframeAnimation {
    public final List keyframes;

    public KeyframeAnimation(List keyframes) {
        this.keyframes = keyframes;
    }
}
