/*
 * Checks that opening the cover screen and then pressing back each add a log map to the analytics
 * singleton's recent-log queue, read through reflection on its private mRecentLogs field. The
 * permissions in RuntimePermissionActivity.PERMISSIONS are granted first. The queue is then
 * cleared, so only this test's entries are read.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.samsung.android.service.beltevan.cover.CoverActivity;
import com.samsung.android.service.beltevan.runtimepermission.RuntimePermissionActivity;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayDeque;
import java.util.Map;

/** Usage analytics: the hub's screen view and its back event reach the analytics SDK (stand-in) as logs. */
@RunWith(RobolectricTestRunner.class)
public class UsageAnalyticsTest {

    @Test
    public void hubScreenViewAndBackEventAreLogged() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimePermissionActivity.PERMISSIONS);
        ArrayDeque<Map<String, String>> logs = ReflectionHelpers.getField(SamsungAnalytics.getInstance(), "mRecentLogs");
        // The singleton outlives single tests, so older entries would otherwise sit at the head of
        // the queue that peekFirst reads.
        logs.clear();
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen view is read from the head and the back event from the tail, so nothing
        // logged in between affects either check.
        Map<String, String> view = logs.peekFirst();
        assertEquals("pv", view.get("t"));
        assertEquals("150", view.get("pn"));

        cover.onBackPressed();
        Map<String, String> event = logs.peekLast();
        assertEquals("ev", event.get("t"));
        assertEquals("150", event.get("pn"));
        assertEquals("1503", event.get("en"));
        assertEquals("det=b", event.get("cd"));
        // Besides logging, back also finishes the cover.
        assertTrue(cover.isFinishing());
    }
}
