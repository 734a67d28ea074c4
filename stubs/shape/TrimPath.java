// Stand-in for Lottie's trim-path item ("tm"), renamed in the shrunk main version: the values it is
// built with.
package shape;

import animatable.AnimatableFloatValue;

public class TrimPath implements ShapeItem {
    public final String name;
    /** 1 trims all paths together, 2 each one on its own; 0 when not given. */
    public final int type;
    public final AnimatableFloatValue start;
    public final AnimatableFloatValue end;
    public final AnimatableFloatValue offset;
    public final boolean hidden;

    public TrimPath(String name, int type, AnimatableFloatValue start, AnimatableFloatValue end, AnimatableFloatValue offset, boolean hidden) {
        this.name = name;
        this.type = type;
        this.start = start;
        this.end = end;
        this.offset = offset;
        this.hidden = hidden;
    }
}
