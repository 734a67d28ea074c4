// Stand-in for Glide 4's ConnectivityManager supplier, renamed in the shrunk main version: only the
// constructor requests/RequestTracker uses (kind 0, the only kind it passes).
package requests;

import android.content.Context;
import android.net.ConnectivityManager;

import common.Supplier;

public final class ConnectivityProvider implements Supplier {
    public final Context context;
    public final int kind;

    public ConnectivityProvider(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return context.getSystemService(ConnectivityManager.class);
    }
}
