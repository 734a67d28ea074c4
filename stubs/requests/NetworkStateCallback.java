// Stand-in for Glide 4's connectivity network callback, renamed in the shrunk main version: the
// callback requests/RequestTracker registers. A change of state reaches the monitor's listener on
// the main thread.
package requests;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    private final ReferenceCleaner monitor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public NetworkStateCallback(ReferenceCleaner monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onAvailable(Network network) {
        post(true);
    }

    @Override
    public void onLost(Network network) {
        post(false);
    }

    private void post(final boolean connected) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean wasConnected = monitor.connected;
                monitor.connected = connected;
                if (wasConnected != connected) {
                    monitor.listener.onConnectivityChanged(connected);
                }
            }
        });
    }
}
