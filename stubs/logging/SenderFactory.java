// Stand-in for the usage-analytics SDK's log-sender factory (renamed in the shrunk main version):
// only the member its caller uses. One sender per type is made and reused for the process.
package logging;

import android.content.Context;

import com.samsung.context.sdk.samsunganalytics.Configuration;
import sender.LogSender;

import java.util.HashMap;
import java.util.Map;

public final class SenderFactory {
    private static final Map<Integer, LogSender> SENDERS = new HashMap<>();

    private SenderFactory() {
    }

    public static synchronized LogSender create(Context context, int type, Configuration config) {
        LogSender sender = SENDERS.get(type);
        if (sender == null) {
            sender = new LogSender(context.getApplicationContext(), type, config);
            SENDERS.put(type, sender);
        }
        return sender;
    }
}
