// Stand-in for Lottie's keyframe animation that moves along each keyframe's path (chosen by
// MultiTypeHolder when the first keyframe eases), renamed in the shrunk main version.
package keyframes;

import java.util.List;

public class InterpolatedAnimation extends KeyframeAnimation {
    public InterpolatedAnimation(List keyframes) {
        super(keyframes);
    }
}
