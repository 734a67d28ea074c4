package cache;

import lru.BoundedCache;

import resource.Resource;
import resource.ResourceLoader;

/**
 * Size-bounded cache of resources that hands evicted resources back to the listener.
 *
 */
public final class ResourceLruCache extends BoundedCache {

    /** The listener. */
    public DialogShowListener listener;

    /**
     * Instantiates a new resource lru cache.
     *
     * @param maxSize the max size
     */
    public ResourceLruCache(long maxSize) {
        super(maxSize);
    }

    /**
     * Hands an evicted resource to the listener's recycler. It does nothing when no listener is
     * set or the item is null. It assumes the listener is a ResourceLoader.
     */
    @Override
    public final void onItemEvicted(Object key, Object item) {
        Resource resource = (Resource) item;
        // The field is read once so the null check and the use see the same listener.
        DialogShowListener current = listener;
        if (current != null && resource != null) {
            ((ResourceLoader) current).recycler.recycle(resource, true);
        }
    }

    @Override
    public final int getItemSize(Object item) {
        Resource resource = (Resource) item;
        // A missing resource counts as size 1.
        return resource == null ? 1 : resource.getSize();
    }
}
