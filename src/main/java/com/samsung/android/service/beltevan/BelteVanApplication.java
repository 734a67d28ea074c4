/*
 * Sets up the process-wide analytics tracker when the application starts. An existing
 * AnalyticsTracker.instance is left alone when the user has opted out or its history buffer
 * already has a sender. Otherwise, under a lock on the AnalyticsTracker class,
 * TrackerHolder.tracker may be swapped in, and if no usable tracker remains, a new one is built
 * from a fresh configuration and stored in both static slots. All of this runs inside one trace
 * section.
 */
package com.samsung.android.service.beltevan;

import app.analytics.SenderCallback;
import app.analytics.AnalyticsTracker;

import app.history.HistoryBuffer;

import com.bumptech.glide.ReflectionUtils;

import android.app.Application;
import android.content.Context;
import android.os.Trace;
import android.support.v4.media.session.TrackerHolder;

public class BelteVanApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();

        // Used only when no existing tracker with a history buffer survives the checks below.
        SenderCallback senderCallback = new SenderCallback();
        senderCallback.logLevel = -1;
        senderCallback.trackingId = "YOUR_TRACKING_ID";
        senderCallback.appVersion = "13";
        senderCallback.enabled = true;

        // Each return path below calls Trace.endSection, so this section is always closed.
        Trace.beginSection("SamsungAnalytics setConfiguration");

        // An already configured tracker is kept unless both checks below fail.
        AnalyticsTracker analyticsTracker = AnalyticsTracker.instance;
        if (analyticsTracker != null) {
            HistoryBuffer historyBufferChecker = analyticsTracker.historyBuffer;
            if (historyBufferChecker != null) {
                if (analyticsTracker == null || historyBufferChecker == null) {
                    Trace.endSection();
                    return;
                }
                Context applicationContext = getApplicationContext();
                SenderCallback loggerCallback = AnalyticsTracker.instance.historyBuffer.sender;
                if (ReflectionUtils.isOptedOut(applicationContext) || loggerCallback != null) {
                    Trace.endSection();
                    return;
                }
            }
        }

        synchronized (AnalyticsTracker.class) {
            AnalyticsTracker analyticsTracker2 = AnalyticsTracker.instance;
            if (analyticsTracker2 != null && analyticsTracker2.historyBuffer != null) {
                Context applicationContext2 = getApplicationContext();
                HistoryBuffer historyBuffer2 = AnalyticsTracker.instance.historyBuffer;
                SenderCallback loggerCallback2 = historyBuffer2.sender;
                if (!ReflectionUtils.isOptedOut(applicationContext2) && loggerCallback2 == null) {
                    // Example: a tracker whose buffer has no sender, for a user who has not opted
                    // out, is replaced by the held tracker; if TrackerHolder.tracker is null, the
                    // next check then builds a new one.
                    AnalyticsTracker.instance = TrackerHolder.tracker;
                }
            }
            AnalyticsTracker analyticsTracker3 = AnalyticsTracker.instance;
            if (analyticsTracker3 == null || analyticsTracker3.historyBuffer == null) {
                // Stored in both static slots, so the holder and the instance refer to the same
                // tracker.
                AnalyticsTracker analyticsTracker4 = new AnalyticsTracker(this, senderCallback);
                TrackerHolder.tracker = analyticsTracker4;
                AnalyticsTracker.instance = analyticsTracker4;
            }
        }

        Trace.endSection();
    }
}
