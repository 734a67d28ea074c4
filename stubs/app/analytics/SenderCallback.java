// Stand-in for the usage-analytics SDK's sender settings (an internal class, under the shrunk name
// the app uses), which this host lacks: log level, tracking id, app version and whether sending is
// on. The SDK's senders are built with one and keep it.
package app.analytics;

public class SenderCallback {
    public int logLevel;
    public String trackingId;
    public String appVersion;
    public boolean enabled;
}
