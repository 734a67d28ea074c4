/*
 * Checks that starting the Robolectric application leaves one AnalyticsTracker both in
 * AnalyticsTracker.instance and in TrackerHolder.tracker. Its history buffer's sender must carry
 * app version "13" and be enabled. The runner creates the application before the test body, so
 * nothing is started by hand.
 */
package com.samsung.android.service.beltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.media.session.TrackerHolder;

import app.analytics.AnalyticsTracker;
import app.analytics.SenderCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application's start configures one analytics tracker, kept in both places. */
@RunWith(RobolectricTestRunner.class)
public class BelteVanApplicationTest {

    @Test
    public void startConfiguresTheAnalyticsTracker() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BelteVanApplication);
        AnalyticsTracker tracker = AnalyticsTracker.instance;
        assertSame(tracker, TrackerHolder.tracker);
        SenderCallback sender = (SenderCallback) tracker.historyBuffer.sender;
        assertEquals("13", sender.appVersion);
        assertTrue(sender.enabled);
    }
}
