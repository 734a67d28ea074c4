// Stand-in for Glide 4's ModelLoaderFactory, renamed in the shrunk main version: only the member
// its caller (sample/PickerFactory) implements, d = build.
package v0;

public interface q_2 {
    p_2 d(v_2 factory);
}
