/*
 * Wraps a Resource and delays its recycling while the wrapper is locked. A recycle call while
 * locked only sets recycleRequested, and unlock then performs the recycle. Recycling releases the
 * inner resource, clears the field and returns the wrapper to the static pool.
 */
package resource;

import pooling.LockVerifier;
import pooling.PoolFactory;
import pooling.Tracked;
import app.model.SampleManager;
import factory.ObjectFactory;

public final class LockedResource implements Resource, Tracked {

    /**
     * A single pool is shared by all instances.
     */
    public static final SampleManager pool = PoolFactory.create(20, new ObjectFactory(5));

    public final LockVerifier verifier = new LockVerifier();
    public boolean locked;
    public boolean recycleRequested;
    public Resource resource;

    /**
     * Unlock requires locked to be true, and otherwise throws.
     */
    public final synchronized void unlock() {
        verifier.reset();
        if (!locked) {
            throw new IllegalStateException("Already unlocked");
        }
        locked = false;
        // Performs a recycle that was requested while the resource was locked.
        if (recycleRequested) {
            recycle();
        }
    }

    @Override
    public final int getSize() {
        return resource.getSize();
    }

    @Override
    public final LockVerifier getVerifier() {
        return verifier;
    }

    @Override
    public final Class getResourceClass() {
        return resource.getResourceClass();
    }

    @Override
    public final synchronized void recycle() {
        verifier.reset();
        recycleRequested = true;
        if (!locked) {
            // The inner resource is recycled before the wrapper goes back to the pool. After this,
            // get, getSize and getResourceClass throw NullPointerException until a new resource is
            // assigned.
            resource.recycle();
            resource = null;
            pool.release(this);
        }
    }

    @Override
    public final Object get() {
        return resource.get();
    }
}
