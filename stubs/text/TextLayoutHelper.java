// Stand-in for Material's TextDrawableHelper (material >= 1.1, absent from the served 1.0.0), renamed
// in the shrunk main version: only the members its callers use.
package text;

import java.lang.ref.WeakReference;

public class TextLayoutHelper {
    /** Set when the measured text width no longer matches the text and must be measured again. */
    public boolean textWidthDirty = true;
    /** The drawable that shows the text, told when the text size changes. */
    public WeakReference<TextLayoutDelegate> delegateRef = new WeakReference<>(null);
}
