/*
 * Checks where BelteVanService sends each start intent and what stops it. setUp grants permissions
 * and registers 1 GB of free space so the storage check passes; tearDown resets AppStateHolder to
 * 0, because routesByExtras leaves it at 8. route starts the service with start ID 1, lets 400 ms
 * pass and returns the next activity the application started, or null if there is none. The guards
 * test builds services by hand to check the foreground notification, a start ID other than 1, the
 * app's own task being on top, and a low-space dialog.
 */
package com.samsung.android.service.beltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import app.state.AppStateHolder;
import app.collection.PickerBackground;

import com.samsung.android.service.beltevan.cover.CoverActivity;
import com.samsung.android.service.beltevan.cover.CoverActivityForTablet;
import com.samsung.android.service.beltevan.cover.picker.GalleryPicker;
import com.samsung.android.service.beltevan.preview.PreviewActivity;
import com.samsung.android.service.beltevan.runtimepermission.RuntimePermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** The service's routes: each start intent ends in the screen it names, the cover by default. */
@RunWith(RobolectricTestRunner.class)
public class BelteVanServiceTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(RuntimePermissionActivity.PERMISSIONS);
        // 1 GB free (4 KB blocks) where the service looks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().getParent(), 262144, 262144, 262144);
    }

    @After
    public void tearDown() {
        // Without this reset, state 8 set in routesByExtras would reach later tests through the
        // shared singleton.
        AppStateHolder.instance.setState(0);
    }

    /** Starts the service with the intent, lets its 100 ms task (and a 200 ms delayed start) run, returns the started screen. */
    Intent route(Intent intent) {
        // Setting the component makes the service the explicit target, whatever action or extras
        // the caller put on the intent.
        intent.setClassName(app, BelteVanService.class.getName());
        Robolectric.buildService(BelteVanService.class, intent).create().startCommand(0, 1);
        // 400 ms covers the 100 ms task plus the 200 ms delayed start, with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // This is null when the service started no activity, as in the toast case.
        return shadowOf(app).getNextStartedActivity();
    }

    static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void plainStartOpensTheCover() {
        Intent cover = route(new Intent("com.samsung.android.service.beltevan.service.START"));
        assertEquals(CoverActivity.class.getName(), target(cover));
        // The cover is started from a service context, so its intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((cover.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletStartOpensTheTabletCover() {
        // Under the sw600dp qualifier an empty intent is enough to reach the tablet cover.
        Intent cover = route(new Intent());
        assertEquals(CoverActivityForTablet.class.getName(), target(cover));
        CoverActivityForTablet tablet = Robolectric.buildActivity(CoverActivityForTablet.class, cover).setup().get();
        // The tablet cover is then built from the returned intent; its pager holds four children,
        // and -1 is the unspecified orientation.
        assertEquals(4, tablet.presenter.coverView.viewPager.getChildCount());
        assertEquals(-1, tablet.getRequestedOrientation());
    }

    @Test
    public void routesByExtras() {
        // A GIF from the edge panel opens the preview with that one file.
        Intent preview = route(new Intent().putExtra("edge_image_path", "/sdcard/DCIM/LiveMessage_1.gif"));
        assertEquals(PreviewActivity.class.getName(), target(preview));
        // fileList is a serializable list whose first element is a File for the given path.
        assertEquals(new File("/sdcard/DCIM/LiveMessage_1.gif"), ((ArrayList) preview.getSerializableExtra("fileList")).get(0));
        // So does a video.
        String video = "/sdcard/DCIM/LiveMessage_2.mp4";
        // The retriever shadow reports a video track for this path, so the .mp4 is treated as a
        // video and routes like the GIF.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.parse(video)),
                MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        assertEquals(new File(video), ((ArrayList) route(new Intent().putExtra("edge_image_path", video))
                .getSerializableExtra("fileList")).get(0));

        Intent sample = route(new Intent().putExtra("sample_name", "hello"));
        assertEquals(LiveMessageActivity.class.getName(), target(sample));
        assertEquals("hello", sample.getStringExtra("sample_name"));

        // A gallery caller with a video URI goes to GalleryPicker with fromGallery set.
        Intent trim = route(new Intent().putExtra("caller", "gallery").setData(Uri.parse("content://media/external/video/media/7")));
        assertEquals(GalleryPicker.class.getName(), target(trim));
        assertTrue(trim.getBooleanExtra("fromGallery", false));

        // A gallery image opens the composer with it as the background to crop.
        FakeMediaStore.rows.clear();
        // The media store is reset and registered so that the image URI below resolves to this
        // single row.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photo.jpg");
        // The row as filled here: ID 1, path, display name, title, MIME type, then two more
        // values; only the MIME type differs in the text-file case below.
        FakeMediaStore.rows.add(new Object[]{1L, photo.getPath(), "photo.jpg", "photo", "image/jpeg", "1", 1L});
        Intent crop = route(new Intent().putExtra("caller", "gallery").setData(Uri.parse("content://media/external/images/media/1")));
        assertEquals(LiveMessageActivity.class.getName(), target(crop));
        assertTrue(crop.getBooleanExtra("isCoverSkip", false));
        PickerBackground background = ((Bundle) crop.getParcelableExtra("bg_image")).getParcelable("PickerBackground");
        assertEquals(2, background.kind);
        assertEquals(photo.getPath(), background.subtitle);
        // Any other file type only shows a toast.
        FakeMediaStore.rows.set(0, new Object[]{1L, "/sdcard/a.txt", "a.txt", "a", "text/plain", "1", 1L});
        assertNull(route(new Intent().putExtra("caller", "gallery").setData(Uri.parse("content://media/external/file/1"))));
        // The toast text is compared with the resource string fetched by its raw ID.
        assertEquals(app.getString(2131755285), ShadowToast.getTextOfLatestToast());

        // With app state 8, a plain intent goes to the composer instead of the cover.
        AppStateHolder.instance.setState(8);
        assertEquals(LiveMessageActivity.class.getName(), target(route(new Intent())));
    }

    @Test
    public void guards() {
        // The foreground notification; its tap opens the app's details page.
        Intent start = new Intent().setClassName(app, BelteVanService.class.getName());
        BelteVanService service = Robolectric.buildService(BelteVanService.class, start).create().get();
        // onStartCommand is called directly with start ID 1, so the foreground notification can be
        // read before any delayed work runs.
        service.onStartCommand(start, 0, 1);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("LIVE_MESSAGE_NOTIFICATION_CHANNEL", notification.getChannelId());
        // The content intent opens the system app-details page; the data URI's scheme-specific
        // part is the package name.
        Intent details = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals(app.getPackageName(), details.getData().getSchemeSpecificPart());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The service stops itself after its delayed work; the activity it started is then cleared
        // so it cannot satisfy the null checks below.
        assertTrue(shadowOf(service).isStoppedBySelf());
        shadowOf(app).clearNextStartedActivities();

        // Only the first start of a run goes on, and none while the app's own task is on top.
        service = Robolectric.buildService(BelteVanService.class, start).create().get();
        // Start ID 2 is not the first start of a run, so the service stops at once.
        service.onStartCommand(start, 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A running task whose base activity is the cover makes the app's own task the one on top.
        task.baseActivity = new ComponentName(app, CoverActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        service = Robolectric.buildService(BelteVanService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Even after the delays, no activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The task list is emptied so this guard cannot mask the storage check below.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());

        // Under 50 MB free: a dialog says so and nothing opens.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().getParent(), 262144, 12799, 12799);
        service = Robolectric.buildService(BelteVanService.class, start).create().get();
        service.onStartCommand(start, 0, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's window type is checked as the raw value 2038.
        assertEquals(2038, dialog.getWindow().getAttributes().type);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(shadowOf(app).getNextStartedActivity());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // After dismissal, the shadow reports no foreground notification for this service.
        assertNull(shadowOf(service).getLastForegroundNotification());
    }
}
