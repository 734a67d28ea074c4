// Stand-in for the usage-analytics SDK's configuration, which this host lacks: tracking id, app
// version and whether a device id is generated. The shrunk main version's SDK internals read the
// tracking id directly.
package com.samsung.context.sdk.samsunganalytics;

public class Configuration {
    public String trackingId;
    String version;
    boolean autoDeviceId;

    public Configuration setTrackingId(String trackingId) {
        this.trackingId = trackingId;
        return this;
    }

    public Configuration setVersion(String version) {
        this.version = version;
        return this;
    }

    public Configuration enableAutoDeviceId() {
        this.autoDeviceId = true;
        return this;
    }
}
