// Stand-in for Glide 4's pooled-object interface under its second shrunk name (resource/LockedResource);
// it is the same interface as Poolable, so the pool sees these objects too.
package pooling;

public interface Tracked extends Poolable {
}
