// Stand-in for Glide 4's weak reference to an active resource, renamed in the shrunk main version:
// the key and strong resource that requests/ActiveResourceCleaner reads once it is enqueued.
package resource;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class ReferenceHolder extends WeakReference {
    public final Object key;
    // Kept strongly so it can be handed back after the referent is collected.
    public Resource resource;

    public ReferenceHolder(Object key, Object referent, Resource resource, ReferenceQueue queue) {
        super(referent, queue);
        this.key = key;
        this.resource = resource;
    }
}
