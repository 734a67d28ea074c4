// Stand-in for the usage-analytics SDK's log client (renamed in the shrunk main version): only the
// member its caller uses. Nothing goes over the network: each log is logged and the most recent
// ones are kept in memory.
package client;

import android.support.v4.media.session.a_2;

import java.util.ArrayDeque;

public class LogClient implements Client {
    private static final int KEPT_LOGS = 100;
    private final ArrayDeque<String[]> recentLogs = new ArrayDeque<>();

    public synchronized void send(String trackingId, String type, long timestamp, String body) {
        a_2.a("Log kept on the device, tid : " + trackingId + ", type : " + type + ", timestamp : " + timestamp);
        if (recentLogs.size() == KEPT_LOGS) {
            recentLogs.removeFirst();
        }
        recentLogs.addLast(new String[]{trackingId, type, String.valueOf(timestamp), body});
    }
}
