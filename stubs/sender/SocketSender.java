// Stand-in for the usage-analytics SDK's sender that hands logs to the maker's diagnostics agent
// (renamed in the shrunk main version, also as socket.SocketSender): only the members its callers
// use. There is no agent here to connect to, so start/stop only mark it running or not.
package sender;

import android.content.Context;

import app.util.MessageSender;
import app.analytics.SenderCallback;

public class SocketSender implements MessageSender {
    public final Context context;
    public final SenderCallback callback;
    public boolean running;

    public SocketSender(Context context, SenderCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }
}
