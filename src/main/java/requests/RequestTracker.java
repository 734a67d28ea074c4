/*
 * Tracks Glide requests in one of two modes chosen by the constructor. Mode 1 keeps requests in a
 * weak set, with a pending set for those held back. Mode 0 stores a ReferenceCleaner in the same
 * requests field, and a process-wide mode-0 instance is built lazily from the application context.
 * pauseRequests restarts unfinished requests or parks them in pendingRequests, and removeRequest
 * drops a request from both sets. resumeRequests works on the ReferenceCleaner: it registers a
 * network callback and records the outcome in paused.
 */
package requests;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

import common.QueueWrapper;
import common.Supplier;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

public final class RequestTracker {

    /**
     * Volatile publication lets the double-checked locking in getInstance see a fully built
     * tracker.
     */
    public static volatile RequestTracker instance;

    // A weak set of requests in mode 1, the connectivity monitor in mode 0.
    public final Object requests;

    /**
     * pauseRequests reads this to choose between restarting and queuing; resumeRequests sets it
     * true only after callback registration succeeds.
     */
    public boolean paused;

    public final int mode;
    /**
     * Requests cleared while paused, waiting to be started again.
     */
    public final HashSet pendingRequests;

    public static RequestTracker getInstance(final Context context) {
        RequestTracker requestTracker = instance;
        if (requestTracker == null) {
            synchronized (RequestTracker.class) {
                // Re-read under the lock so two threads that both passed the first null check
                // build only one tracker.
                requestTracker = instance;
                if (requestTracker == null) {
                    // The singleton keeps the application context rather than the caller's
                    // context.
                    Context applicationContext = context.getApplicationContext();
                    instance = requestTracker = new RequestTracker(applicationContext);
                }
            }
        }
        return instance;
    }

    /**
     * Stops tracking the given request, clears it if it was tracked, and returns whether it was
     * removed. A null request counts as removed.
     */
    public boolean removeRequest(Request request) {
        if (request == null) {
            return true;
        }
        // The cast to Set means this works only on a mode-1 tracker.
        boolean isOwnedRequest = ((Set) requests).remove(request);
        // The pending removal comes first so it always runs; in the other order the short-circuit
        // would skip it whenever the weak set already held the request.
        isOwnedRequest = pendingRequests.remove(request) || isOwnedRequest;
        if (isOwnedRequest) {
            request.clear();
        }
        return isOwnedRequest;
    }

    // Registers the default network callback once; the flag records whether registration succeeded.
    public void resumeRequests() {
        // Does nothing once a registration has succeeded, or when no request is pending.
        if (!paused && !pendingRequests.isEmpty()) {
            final ReferenceCleaner cleaner = (ReferenceCleaner) this.requests;
            final Supplier connectivity = cleaner.connectivity;
            Network activeNetwork = ((ConnectivityManager) connectivity.get()).getActiveNetwork();
            boolean paused = false;
            // Connected comes from whether getActiveNetwork returned a network at this moment.
            cleaner.connected = activeNetwork != null;
            try {
                ((ConnectivityManager) connectivity.get()).registerDefaultNetworkCallback(cleaner.callback);
                paused = true;
            } catch (final RuntimeException e) {
                if (Log.isLoggable("ConnectivityMonitor", Log.WARN)) {
                    Log.w("ConnectivityMonitor", "Failed to register callback", e);
                }
            }
            this.paused = paused;
        }
    }

    // Clears every unfinished request and starts it again, or queues it while paused.
    public void pauseRequests() {
        // A snapshot copy lets clear or begin alter the set without breaking the loop.
        for (final Request request : (ArrayList<Request>) Util.getSnapshot((Set) requests)) {
            // Completed and cancelled requests are left untouched.
            if (!request.isComplete() && !request.isCancelled()) {
                request.clear();
                if (!paused) {
                    request.begin();
                    continue;
                }
                pendingRequests.add(request);
            }
        }
    }

    @Override
    public String toString() {
        switch (mode) {
            case 1:
                return super.toString() + "{numRequests=" + ((Set) requests).size() + ", " + "isPaused=" + paused + "}";
            default:
                return super.toString();
        }
    }

    public RequestTracker(final Context context) {
        // Mode 0: requests holds a ReferenceCleaner whose listener refers back to this tracker.
        mode = 0;
        pendingRequests = new HashSet<>();
        final ConnectivityProvider provider = new ConnectivityProvider(context, 0);
        QueueWrapper queue = new QueueWrapper(provider);
        ConnectivityListener callback = new ConnectivityListener(RequestTracker.this);
        requests = new ReferenceCleaner(queue, callback);
    }

    public RequestTracker() {
        // Mode 1: the set has weak keys, so a request that nothing else holds drops out on its
        // own.
        mode = 1;
        requests = Collections.newSetFromMap(new WeakHashMap<>());
        pendingRequests = new HashSet<>();
    }

}
