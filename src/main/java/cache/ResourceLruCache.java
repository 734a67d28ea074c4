package cache;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.cache.MemoryCache.ResourceRemovedListener;
import com.bumptech.glide.util.LruCache;

/**
 * Size-bounded cache of resources that hands evicted resources back to the listener.
 *
 */
public final class ResourceLruCache extends LruCache {

    /** The listener. */
    public ResourceRemovedListener listener;

    /**
     * Instantiates a new resource lru cache.
     *
     * @param maxSize the max size
     */
    public ResourceLruCache(long maxSize) {
        super((int) maxSize);
    }

    /**
     * Hands an evicted resource to the listener's recycler. It does nothing when no listener is
     * set or the item is null. The listener (Glide's engine) recycles it.
     */
    @Override
    public final void onItemEvicted(Object key, Object item) {
        Resource resource = (Resource) item;
        // The field is read once so the null check and the use see the same listener.
        ResourceRemovedListener current = listener;
        if (current != null && resource != null) {
            current.onResourceRemoved(resource);
        }
    }

    @Override
    public final int getSize(Object item) {
        Resource resource = (Resource) item;
        // A missing resource counts as size 1.
        return resource == null ? 1 : resource.getSize();
    }
}
