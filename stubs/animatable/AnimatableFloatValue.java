// Stand-in for Lottie's animatable float value, renamed in the shrunk main version: its keyframes, as
// parsed by parser.AnimatableValueParser.parseFloat.
package animatable;

import java.util.List;

import app.animation2.Keyframe;

public class AnimatableFloatValue {
    public final List keyframes;

    public AnimatableFloatValue(List keyframes) {
        this.keyframes = keyframes;
    }

    /** Static when there is one keyframe and it holds its value. */
    public boolean isStatic() {
        return keyframes.size() == 1 && ((Keyframe) keyframes.get(0)).isHold();
    }
}
