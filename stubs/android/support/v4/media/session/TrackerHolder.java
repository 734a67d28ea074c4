// Stand-in for the static slot where the usage-analytics SDK keeps its tracker (shrunk into this
// package under this name), which this host lacks.
package android.support.v4.media.session;

import app.analytics.AnalyticsTracker;

public class TrackerHolder {
    public static AnalyticsTracker tracker;
}
