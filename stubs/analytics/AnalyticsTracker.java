// Stand-in for the usage-analytics SDK's tracker singleton (renamed in the shrunk main version):
// only the members its callers use. A log goes to the SamsungAnalytics stand-in, which keeps it on
// the device once configured; nothing is sent anywhere.
package analytics;

import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

import java.util.Map;

public final class AnalyticsTracker {
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void send(Map<String, String> log) {
        SamsungAnalytics.getInstance().sendLog(log);
    }
}
