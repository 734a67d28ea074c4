/*
 * Checks the route into and out of the permission screen. gate() starts BelteVanService with no
 * permissions granted, takes the screen it launches, checks that the sample name was forwarded,
 * and builds that screen from the same intent. Each test then answers the permission request by
 * calling onRequestPermissionsResult directly, with the grants made on the application shadow
 * first. Granting all four restarts the service, which then opens the composer. A refusal that can
 * still be asked again just closes the screen, while a permanent one shows a dialog whose buttons
 * lead to Settings or simply close.
 */
package com.samsung.android.service.beltevan.runtimepermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.LinearLayout;

import com.samsung.android.service.beltevan.BelteVanService;
import com.samsung.android.service.beltevan.LiveMessageActivity;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.cover.CoverActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;

/** The permission gate: a start without the permissions goes through the permission screen, which restarts the service or offers Settings. */
@RunWith(RobolectricTestRunner.class)
public class RuntimePermissionActivityTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The parent of the storage root is given the same number for total, free and available
        // blocks, so it reports no space in use.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().getParent(), 262144, 262144, 262144);
    }

    /** The service's start without permissions: the screen it opens, started from that intent. */
    ActivityController<RuntimePermissionActivity> gate() {
        Intent start = new Intent("com.samsung.android.service.beltevan.service.START").putExtra("sample_name", "hello")
                .setClassName(app, BelteVanService.class.getName());
        // Flags 0 and start id 1; gate() asserts the next started activity is the permission
        // screen, so each call consumes exactly one queued start.
        Robolectric.buildService(BelteVanService.class, start).create().startCommand(0, 1);
        Intent gate = shadowOf(app).getNextStartedActivity();
        assertEquals(RuntimePermissionActivity.class.getName(), gate.getComponent().getClassName());
        assertEquals("hello", gate.getStringExtra("sample_name"));
        return Robolectric.buildActivity(RuntimePermissionActivity.class, gate).setup();
    }

    @Test
    public void grantingAllRestartsTheServiceWhichRoutesOn() {
        RuntimePermissionActivity activity = gate().get();
        // setup() has already sent the request; its four permissions match the four result codes
        // given below.
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);

        // Grants go on the shadow before the result arrives, so any later check of the real grant
        // state agrees with the codes, where 0 is PERMISSION_GRANTED.
        shadowOf(app).grantPermissions(RuntimePermissionActivity.PERMISSIONS);
        activity.onRequestPermissionsResult(1, RuntimePermissionActivity.PERMISSIONS, new int[]{0, 0, 0, 0});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(BelteVanService.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("after_all_permissions_granted", false));
        assertEquals("hello", restart.getStringExtra("sample_name"));

        // The restarted service passes its gate and opens the sample in the composer.
        Robolectric.buildService(BelteVanService.class, restart).create().startCommand(0, 2);
        // idle() runs only tasks already due; idleFor moves the looper clock 200 ms forward, so
        // tasks the service posted with a delay up to that long run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(LiveMessageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void coverWithoutPermissionsOpensTheGate() {
        Robolectric.buildActivity(CoverActivity.class).setup();
        Intent gate = shadowOf(app).getNextStartedActivity();
        assertEquals(RuntimePermissionActivity.class.getName(), gate.getComponent().getClassName());
    }

    @Test
    public void refusals() {
        // Refused but askable again: the screen just closes.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.CAMERA", true);
        RuntimePermissionActivity activity = gate().get();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.RECORD_AUDIO");
        // Only CAMERA is answered, with -1 (PERMISSION_DENIED); the other three were granted on
        // the shadow just before.
        activity.onRequestPermissionsResult(1, new String[]{"android.permission.CAMERA"}, new int[]{-1});
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        // Refused for good: the dialog lists the refused permission; SETTINGS opens the app's details page.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.CAMERA", false);
        // The three grants above stay on the application for the rest of the test, so here too
        // CAMERA is the only refusal.
        activity = gate().get();
        activity.onRequestPermissionsResult(1, new String[]{"android.permission.CAMERA"}, new int[]{-1});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // The dialog's rows are reached through the parent of R.id.description, which holds two
        // children in this case.
        LinearLayout rows = (LinearLayout) dialog.findViewById(R.id.description).getParent();
        assertEquals(2, rows.getChildCount());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // Cancel and the back key only close the screen.
        activity = gate().get();
        activity.onRequestPermissionsResult(1, new String[]{"android.permission.CAMERA"}, new int[]{-1});
        // The null check below must see only what the NEGATIVE button starts, so starts left over
        // from building this screen are cleared first.
        shadowOf(app).clearNextStartedActivities();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity = gate().get();
        activity.onRequestPermissionsResult(1, new String[]{"android.permission.CAMERA"}, new int[]{-1});
        // cancel() is what the back key triggers on a dialog, so this covers the back key.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
