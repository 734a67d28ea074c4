// Stand-in for Glide 4's ModelLoaderFactory, renamed in the shrunk main version: only the member
// its caller (sample/PickerFactory) implements, build.
package v0;

public interface ModelLoaderFactory {
    ModelLoader build(MultiModelLoaderFactory factory);
}
