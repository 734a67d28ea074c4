// Stand-in for Lottie's keyframed values of other types, merged into one class in the shrunk main
// version and told apart by kind: 0 colour, 1 gradient colour, 2 integer (opacity), 3 point,
// 4 scale, 5 shape path (the callers build 1 and 5; parser.AnimatableValueParser and
// com.bumptech.glide.f the others).
package animatable;

import java.util.List;

public class AnimatableListValue {
    public final List keyframes;
    public final int kind;

    public AnimatableListValue(List keyframes, int kind) {
        this.keyframes = keyframes;
        this.kind = kind;
    }
}
