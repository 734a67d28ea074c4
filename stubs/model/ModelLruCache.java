// Stand-in for Glide 4's model cache LRU, renamed in the shrunk main version: Glide 3's public
// LruCache, whose evicted keys go back to ModelKey's queue for reuse.
package model;

import com.bumptech.glide.util.LruCache;

public class ModelLruCache extends LruCache {
    public ModelLruCache(long size) {
        super((int) size);
    }

    @Override
    protected void onItemEvicted(Object key, Object value) {
        synchronized (ModelKey.queue) {
            ModelKey.queue.offer(key);
        }
    }
}
