// Stand-in for Lottie's content-model interface (any parsed shape item), renamed in the shrunk main
// version; callers only pass it around and cast it.
package shape;

public interface ShapeItem {
}
