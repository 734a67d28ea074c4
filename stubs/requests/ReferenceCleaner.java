// Stand-in for Glide 4's framework connectivity monitor, renamed in the shrunk main version: the
// members requests/RequestTracker uses to register its network callback and read the state.
package requests;

import common.Supplier;

public final class ReferenceCleaner {
    // Supplies the ConnectivityManager.
    public final Supplier connectivity;
    public final ConnectivityListener listener;
    public final NetworkStateCallback callback;
    public volatile boolean connected;

    public ReferenceCleaner(Supplier connectivity, ConnectivityListener listener) {
        this.connectivity = connectivity;
        this.listener = listener;
        this.callback = new NetworkStateCallback(this);
    }
}
