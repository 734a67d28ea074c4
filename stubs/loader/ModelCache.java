// Stand-in for Glide 4's model cache LRU under the name app/collection/MultiTypeHolder uses; it is
// the class app/gallery/loader/TimeoutUrlLoader calls model.ModelLruCache.
package loader;

public class ModelCache extends model.ModelLruCache {
    public ModelCache(long size) {
        super(size);
    }
}
