// Stand-in for Glide 4's MultiModelLoaderFactory, renamed in the shrunk main version: its caller
// (sample/PickerFactory) only receives one.
package v0;

public class MultiModelLoaderFactory {
}
