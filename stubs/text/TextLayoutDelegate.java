// Stand-in for Material's TextDrawableHelper.TextDrawableDelegate (material >= 1.1, absent from the
// served 1.0.0), renamed in the shrunk main version: its callers only name the type.
package text;

public interface TextLayoutDelegate {
}
