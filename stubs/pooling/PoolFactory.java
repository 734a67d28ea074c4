// Stand-in for Glide 4's FactoryPools, renamed in the shrunk main version: only the member its
// caller (resource/LockedResource) uses, a thread-safe pool of at most size objects.
package pooling;

import app.model.SampleManager;

import util.SynchronizedPool;

public final class PoolFactory {
    // The pool role of SampleManager does not switch on its type, so any unused number does.
    private static final int POOL_TYPE = 12;

    // Released objects need no reset before they go back to the pool.
    private static final core.Dispatcher NO_RESET = new core.Dispatcher() {
        @Override
        public void reset(Object instance) {
        }
    };

    private PoolFactory() {
    }

    /**
     * The pool hands out released objects first and asks the factory for a new one when it is
     * empty; it keeps at most size released objects.
     */
    public static SampleManager create(int size, Factory factory) {
        return new SampleManager(factory, NO_RESET, new SynchronizedPool(size), POOL_TYPE);
    }
}
