// Stand-in for Glide 4's active-resource cleaner, which the shrunk main version also calls
// requests.ReferenceCleaner (a name RequestTracker uses for its connectivity monitor): the members
// app/handler/TaskRunnable's cleanup thread uses.
package requests;

import java.lang.ref.ReferenceQueue;

import resource.ReferenceHolder;
import resource.Resource;
import resource.ResourceListener;

public final class ActiveResourceCleaner {
    // Holders whose referent was collected land here.
    public final ReferenceQueue queue = new ReferenceQueue();
    public ResourceListener listener;

    /**
     * Takes the strong resource out of a collected holder and hands it back to the listener, so it
     * can be cached again or recycled.
     */
    public void clean(ReferenceHolder holder) {
        Resource resource;
        synchronized (this) {
            resource = holder.resource;
            holder.resource = null;
        }
        if (resource != null && listener != null) {
            listener.onResourceReleased(holder.key, resource);
        }
    }
}
