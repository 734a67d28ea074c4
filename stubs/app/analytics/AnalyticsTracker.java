// Stand-in for the usage-analytics SDK's tracker singleton (an internal class, under the shrunk
// name the app uses), which this host lacks. Building one attaches the sender settings to its log
// buffer and, when sending is on, configures the SamsungAnalytics stand-in with the same tracking
// id and version. A log goes to the SamsungAnalytics stand-in, which keeps it on the device once
// configured; nothing is sent off the device.
package app.analytics;

import android.app.Application;

import app.history.HistoryBuffer;

import com.samsung.context.sdk.samsunganalytics.Configuration;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

import java.util.Map;

public class AnalyticsTracker {
    public static AnalyticsTracker instance;
    public HistoryBuffer historyBuffer;

    public AnalyticsTracker(Application application, SenderCallback sender) {
        historyBuffer = new HistoryBuffer(sender);
        if (sender != null && sender.enabled) {
            SamsungAnalytics.setConfiguration(application,
                    new Configuration().setTrackingId(sender.trackingId).setVersion(sender.appVersion));
        }
    }

    /**
     * The tracker built at startup. Before one is built, an unconfigured one that is not stored;
     * send works the same on either.
     */
    public static AnalyticsTracker getInstance() {
        AnalyticsTracker tracker = instance;
        return tracker != null ? tracker : new AnalyticsTracker(null, null);
    }

    public void send(Map<String, String> log) {
        SamsungAnalytics.getInstance().sendLog(log);
    }
}
