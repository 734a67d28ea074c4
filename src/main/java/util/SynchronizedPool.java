/*
 * SimplePool whose release and acquire run under one private lock, so concurrent callers of those
 * two see a consistent size and item array.
 */
package util;

/**
 * Simple (synchronized) pool allocator.
 */
public final class SynchronizedPool extends SimplePool {

    public final Object lock = new Object();

    public SynchronizedPool(final int poolSize) {
        super(poolSize);
    }

    @Override
    public boolean release(final Object instance) {
        synchronized (lock) {
            return super.release(instance);
        }
    }

    @Override
    public Object acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }

}
