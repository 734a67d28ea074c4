// Stand-in for Glide 4's connectivity listener, renamed in the shrunk main version: only the
// constructor requests/RequestTracker uses. A tracker in mode 0 passes the change on to the
// listeners it holds; one in mode 1 restarts its unfinished requests when the network is back.
package requests;

import java.util.ArrayList;

public final class ConnectivityListener {
    public final RequestTracker tracker;

    public ConnectivityListener(RequestTracker tracker) {
        this.tracker = tracker;
    }

    public void onConnectivityChanged(boolean connected) {
        if (tracker.mode == 0) {
            ArrayList listeners;
            synchronized (tracker) {
                listeners = new ArrayList(tracker.pendingRequests);
            }
            for (Object listener : listeners) {
                ((ConnectivityListener) listener).onConnectivityChanged(connected);
            }
        } else if (connected) {
            synchronized (tracker) {
                // RequestTracker's pauseRequests clears and begins again every unfinished request.
                tracker.pauseRequests();
            }
        }
    }
}
