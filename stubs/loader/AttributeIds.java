// Stand-in for Glide 4's ModelLoader under its second shrunk name (app/collection/MultiTypeHolder);
// it is the same interface as Loader.
package loader;

public interface AttributeIds extends Loader {
}
