/*
 * Drives one preview screen through three buttons in turn: share, story and close. For share, the
 * chooser's result callback is fired by hand so ChooserReceiver's analytics entry can be read
 * back. The story button is clicked only after a matching story activity has been registered with
 * the package manager. The setup grants the app its permissions, points external storage at the
 * folder holding DCIM and registers FakeMediaStore, so the scanned clip has a content URI the
 * share intent can be checked against. The after-hook resets the shared app state so the next test
 * starts clean.
 */
package com.samsung.android.service.beltevan.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import app.media.DeviceUtil;
import app.state.AppStateHolder;

import com.samsung.android.service.beltevan.ChooserReceiver;
import com.samsung.android.service.beltevan.FakeMediaStore;
import com.samsung.android.service.beltevan.runtimepermission.RuntimePermissionActivity;
import com.samsung.context.sdk.samsunganalytics.SamsungAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Map;

/** Share opens the chooser with its receiver, the story button sends a content URI, close returns. */
@RunWith(RobolectricTestRunner.class)
public class PreviewShareTest {

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimePermissionActivity.PERMISSIONS);
        // As on a device, the public DCIM folder lies in the external storage.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(dcim.getParentFile().toPath());
        // FakeMediaStore.rows is static, so rows scanned by an earlier test would otherwise still
        // be there.
        FakeMediaStore.rows.clear();
        // Registered under the MediaStore authority "media", so media queries made through the
        // content resolver reach the fake.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    @After
    public void forgetTheProcessState() {
        // The preview sets the app-wide state; later tests start as a new process.
        AppStateHolder.instance.state = 0;
    }

    @Test
    public void sharesSendsToStoryAndCloses() throws Exception {
        File mp4 = PreviewItemsTest.mp4(new File(DeviceUtil.getOutputDirectory()), "LiveMessage_2026-01-01-10-00-01.mp4");
        // The URI the fake store gives the clip is what the share intent must carry as its stream.
        Uri media = FakeMediaStore.scan(mp4.getPath());
        ArrayList<File> files = new ArrayList<>();
        files.add(mp4);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("fileList", files);
        // setup() runs create, start and resume; idling the main looper then runs whatever those
        // posted, so the buttons are ready before they are clicked.
        ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class, start).setup();
        shadowOf(Looper.getMainLooper()).idle();
        PreviewActivity activity = controller.get();

        activity.previewController.shareButton.performClick();
        // getNextStartedActivity takes the oldest start not yet taken, so this holds only while
        // setup itself started no activity.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT; only that inner intent carries
        // the type and the stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals(media, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The chooser sends its callback with the chosen app filled in; ChooserReceiver logs it.
        ArrayDeque<Map<String, String>> logs = ReflectionHelpers.getField(SamsungAnalytics.getInstance(), "mRecentLogs");
        // The sender is fired here by the test itself; the idle that follows delivers the
        // resulting broadcast before the log is read.
        IntentSender callback = chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
        callback.sendIntent(activity, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.example.chat", "Send")), null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // peekLast is the newest log entry; its "cd" field carries the chosen component's package
        // after "det=".
        assertEquals("1713", logs.peekLast().get("en"));
        assertEquals("det=com.example.chat", logs.peekLast().get("cd"));

        // The story app is installed: it gets the file as this app's content URI.
        ActivityInfo story = new ActivityInfo();
        story.packageName = "com.instagram.android";
        story.name = "Story";
        // Without this activity and its filter (the ADD_TO_STORY action, a content URI, a video
        // type), the package manager resolves nothing for the story intent.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName(story.packageName, story.name));
        IntentFilter filter = new IntentFilter("com.instagram.share.ADD_TO_STORY");
        filter.addDataScheme("content");
        filter.addDataType("video/*");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(new ComponentName(story.packageName, story.name), filter);
        Thread.sleep(600);
        activity.previewController.instagramButton.performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.instagram.share.ADD_TO_STORY", sent.getAction());
        assertEquals("content", sent.getData().getScheme());
        // The authority is this app's package name plus a fixed suffix, so the URI is served by
        // the app's own provider; the flags must be exactly the read grant, with no other flag
        // set.
        assertEquals(activity.getPackageName() + ".com.samsung.android.service.beltevan.provider", sent.getData().getAuthority());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, sent.getFlags());

        Thread.sleep(600);
        activity.previewController.closeButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
