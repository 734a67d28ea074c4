// Stand-in for Lottie's keyframe animation of values that step from keyframe to keyframe (chosen by
// MultiTypeHolder when the first keyframe holds), renamed in the shrunk main version; kind is the
// value-type selector of the shrunk merge (the caller passes 1, points).
package keyframes;

import java.util.List;

public class HoldAnimation extends KeyframeAnimation {
    public final int kind;

    public HoldAnimation(List keyframes, int kind) {
        super(keyframes);
        this.kind = kind;
    }
}
