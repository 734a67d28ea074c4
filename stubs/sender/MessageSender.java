// Stand-in for the usage-analytics SDK's log queue that a sender hands its logs to (renamed in the
// shrunk main version): only the members its caller uses. Nothing goes over the network: the most
// recent logs are kept in memory.
package sender;

import android.content.Context;

import app.util.LiveMessageData;
import app.analytics.SenderCallback;

import java.util.ArrayDeque;

public class MessageSender {
    private static final int KEPT_LOGS = 100;
    public final Context context;
    public final SenderCallback callback;
    private final ArrayDeque<LiveMessageData> queue = new ArrayDeque<>();

    private MessageSender(Context context, SenderCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public static MessageSender create(Context context, SenderCallback callback) {
        return new MessageSender(context, callback);
    }

    public synchronized void send(LiveMessageData log) {
        if (queue.size() == KEPT_LOGS) {
            queue.removeFirst();
        }
        queue.addLast(log);
    }
}
