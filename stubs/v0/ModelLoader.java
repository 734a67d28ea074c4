// Stand-in for Glide 4's ModelLoader, renamed in the shrunk main version: its caller
// (sample/PickerFactory) only returns one.
package v0;

public interface ModelLoader {
}
