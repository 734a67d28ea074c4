// Stand-in for Material's TextDrawableHelper.TextDrawableDelegate (material >= 1.1, absent from the
// served 1.0.0), renamed in the shrunk main version: only the member its callers use.
package text;

public interface TextLayoutDelegate {
    /** Told when the text's measured size changed, so the drawable sizes itself again. */
    void onTextSizeChange();
}
