// Stand-in for the phone maker's usage-analytics SDK, which this host lacks. It takes the log maps
// the app builds and sends nothing anywhere: once configured, it keeps the most recent logs in
// memory only.
package com.samsung.context.sdk.samsunganalytics;

import android.app.Application;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public class SamsungAnalytics {
    private static final int KEPT_LOGS = 100;
    private static SamsungAnalytics sInstance;
    private final ArrayDeque<Map<String, String>> mRecentLogs = new ArrayDeque<>();
    private Configuration mConfiguration;

    private SamsungAnalytics() {
    }

    public static synchronized void setConfiguration(Application application, Configuration configuration) {
        getInstance().mConfiguration = configuration;
    }

    public static synchronized SamsungAnalytics getInstance() {
        if (sInstance == null) sInstance = new SamsungAnalytics();
        return sInstance;
    }

    /** Keeps a copy of the log if the SDK was configured; logs before that are dropped. */
    public synchronized void sendLog(Map<String, String> log) {
        if (mConfiguration == null || log == null) return;
        if (mRecentLogs.size() == KEPT_LOGS) mRecentLogs.removeFirst();
        mRecentLogs.addLast(new HashMap<>(log));
    }
}
