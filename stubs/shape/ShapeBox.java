// Stand-in for Lottie's rectangle ("rc") and repeater ("rp") items, merged into one class in the
// shrunk main version: one constructor for each; kind tells which one built it.
package shape;

import animatable.AnimatableFloatValue;
import animatable.AnimatableListValue;
import animatable.AnimatableTransform;
import animatable.Transform;

public class ShapeBox implements ShapeItem {
    public static final int RECTANGLE = 0;
    public static final int REPEATER = 1;

    public final int kind;
    public final String name;
    public final boolean hidden;
    // Rectangle.
    public final Transform position;
    public final AnimatableListValue size;
    public final AnimatableFloatValue cornerRadius;
    // Repeater.
    public final AnimatableFloatValue copies;
    public final AnimatableFloatValue offset;
    public final AnimatableTransform transform;

    public ShapeBox(String name, Transform position, AnimatableListValue size, AnimatableFloatValue cornerRadius, boolean hidden) {
        this.kind = RECTANGLE;
        this.name = name;
        this.hidden = hidden;
        this.position = position;
        this.size = size;
        this.cornerRadius = cornerRadius;
        // A rectangle leaves the repeater fields null, and a repeater likewise leaves the
        // rectangle fields null, whereas Lottie keeps the two items in separate classes; check
        // kind before reading either set.
        this.copies = null;
        this.offset = null;
        this.transform = null;
    }

    public ShapeBox(String name, AnimatableFloatValue copies, AnimatableFloatValue offset, AnimatableTransform transform, boolean hidden) {
        this.kind = REPEATER;
        this.name = name;
        this.hidden = hidden;
        this.position = null;
        this.size = null;
        this.cornerRadius = null;
        this.copies = copies;
        this.offset = offset;
        this.transform = transform;
    }
}
