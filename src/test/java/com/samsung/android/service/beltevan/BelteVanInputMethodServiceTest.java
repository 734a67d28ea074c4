/*
 * Exercises BelteVanInputMethodService as a drawing pad shown in an input-method dialog over
 * another app's editor. setUp installs a chat package, the FakeMediaStore provider and a
 * SpenGestureManager whose input connection is the recording Editor and whose EditorInfo accepts
 * only image/gif. OlderPadHost serves that manager under "spengestureservice" and is released
 * after each test. Each test starts the service with the START action, advances the looper's
 * clock, then reads the latest dialog, the StateManager singleton and what the Editor received.
 * Storage permissions are granted in every test except the one that checks the permission screen.
 */
package com.samsung.android.service.beltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputContentInfo;
import android.widget.EditText;

import com.samsung.android.content.smartclip.SpenGestureManager;
import com.samsung.android.service.beltevan.runtimepermission.RuntimePermissionActivity;
import com.samsung.android.service.beltevan.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The older version's input-method window: the pad over the focused app, committing into its editor. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeMediaStore.Scanner.class)
public class BelteVanInputMethodServiceTest {
    static final String START = "com.samsung.android.service.beltevan.inputmethod.START";

    /** The focused app's editor: accepts GIFs and keeps what is committed. */
    static class Editor extends BaseInputConnection {
        /**
         * Holds the last InputContentInfo passed to commitContent; it stays null until the service
         * commits something.
         */
        InputContentInfo committed;

        Editor(View view) {
            // Passing true makes this a full-editor connection in BaseInputConnection's terms.
            super(view, true);
        }

        @Override
        public boolean commitContent(InputContentInfo info, int flags, Bundle opts) {
            committed = info;
            // Returning true reports the commit as accepted to the caller.
            return true;
        }
    }

    Application app = RuntimeEnvironment.getApplication();
    Editor editor;

    @Before
    public void setUp() throws Exception {
        OlderPadHost.prepare();
        // FakeMediaStore's rows are static, so they are emptied before the provider is registered
        // under the "media" authority; otherwise rows from an earlier test would shift the IDs
        // read later.
        FakeMediaStore.rows.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        chat.applicationInfo = new android.content.pm.ApplicationInfo();
        chat.applicationInfo.packageName = chat.packageName;
        // Installing the package gives the editor's package name an entry in the shadow package
        // manager.
        shadowOf(app.getPackageManager()).installPackage(chat);
        SpenGestureManager gesture = new SpenGestureManager();
        editor = new Editor(new EditText(app));
        gesture.inputConnection = editor;
        gesture.editorInfo = new EditorInfo();
        gesture.editorInfo.packageName = chat.packageName;
        // Offering only image/gif is what aGifOnlyEditorLeavesOnlyGifQualities relies on to narrow
        // the quality choices.
        gesture.editorInfo.contentMimeTypes = new String[]{"image/gif"};
        OlderPadHost.serve("spengestureservice", gesture);
    }

    @After
    public void tearDown() {
        // Undoes prepare and serve, so the next test starts without this test's pad host.
        OlderPadHost.release();
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    ServiceController<BelteVanInputMethodService> start(Intent intent) {
        ServiceController<BelteVanInputMethodService> controller =
                Robolectric.buildService(BelteVanInputMethodService.class, intent).create().startCommand(0, 1);
        idle(2);
        return controller;
    }

    @Test
    public void startOpensThePadOverTheFocusedApp() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start(new Intent(START));

        Dialog window = ShadowDialog.getLatestDialog();
        assertTrue(window.isShowing());
        // The window type is the input-method dialog type, which places the pad over the focused
        // app.
        assertEquals(WindowManager.LayoutParams.TYPE_INPUT_METHOD_DIALOG, window.getWindow().getAttributes().type);
        assertNotNull(window.findViewById(R.id.drawing_view_container));
        // Launch mode 11 is the value the START path leaves; after a pad closes, the later tests
        // expect LAUNCH_MODE_NONE instead.
        assertEquals(11, StateManager.getInstance().getLaunchMode());
        // The focused editor's content types and package are known to the pad.
        assertEquals(java.util.Arrays.asList("image/gif"), StateManager.getInstance().getSupportedMimeType());
        assertEquals("com.example.chat", StateManager.getInstance().getShareWithPackageName());

        // BACK closes the window (reason 3).
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(1);
        assertEquals(100, StateManager.getInstance().getState());
    }

    @Test
    public void aGifOnlyEditorLeavesOnlyGifQualities() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start(new Intent(START));
        Dialog window = ShadowDialog.getLatestDialog();
        android.view.ViewGroup container = window.findViewById(R.id.drawing_view_container);
        long t = android.os.SystemClock.uptimeMillis();
        View pad = container.getChildAt(0);
        // A down at (10, 10) and an up at (40, 40) one millisecond later give the pad a short
        // stroke before the quality menu is opened.
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1, android.view.MotionEvent.ACTION_UP, 40, 40, 0));
        idle(1);

        window.findViewById(R.id.quality_button).performClick();
        idle(1);
        // MP4 is disabled while the high-quality GIF option stays enabled, matching the editor's
        // single image/gif type.
        assertFalse(window.findViewById(R.id.export_format_chooser_radio_button_mp4).isEnabled());
        assertTrue(window.findViewById(R.id.export_format_chooser_radio_button_gif_high).isEnabled());
    }

    @Test
    public void missingPermissionOpensThePermissionScreenAndStops() {
        // No permissions are granted here, so the service takes its permission path.
        ServiceController<BelteVanInputMethodService> controller = start(new Intent(START));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RuntimePermissionActivity.class.getName(), next.getComponent().getClassName());
        // isStoppedBySelf shows the service called stopSelf rather than staying up.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // This passes both when no dialog was ever shown and when one exists but is not showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void doneOnTheDrawingExportsItAndCommitsItIntoTheEditor() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start(new Intent(START));
        Dialog window = ShadowDialog.getLatestDialog();
        android.opengl.GLSurfaceView pad = (android.opengl.GLSurfaceView)
                ((android.view.ViewGroup) window.findViewById(R.id.drawing_view_container)).getChildAt(0);
        // The renderer is started at 320 by 320 before any touch, so the stroke lands on a running
        // surface for the export that follows.
        OlderPadHost.startRenderer(pad, 320, 320);
        long t = android.os.SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1, android.view.MotionEvent.ACTION_MOVE, 30, 30, 0));
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 2, android.view.MotionEvent.ACTION_UP, 40, 40, 0));
        idle(1);

        window.findViewById(R.id.done_button).performClick();
        // The export is driven by runExport right after Done, before anything on disk or in the
        // media store is checked.
        OlderPadHost.runExport(pad, 20000);

        // The new GIF is saved, in the media store, and its content URI is committed; the pad closes.
        File[] saved = new File(Utils.getLiveMessageDirectoryPath()).listFiles();
        // Exactly one file in the live-message directory shows the export wrote a single GIF.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".gif"));
        assertEquals(java.util.Arrays.asList(saved[0].getPath()), FakeMediaStore.paths());
        // The expected URI is built from the first column of the first media-store row, the ID
        // that row was given, so it matches whatever ID the store chose.
        assertEquals(Uri.parse("content://media/external/images/media/" + FakeMediaStore.rows.get(0)[0]),
                editor.committed.getContentUri());
        assertEquals("image/gif", editor.committed.getDescription().getMimeType(0));
        assertFalse(window.isShowing());
        assertEquals(StateManager.LAUNCH_MODE_NONE, StateManager.getInstance().getLaunchMode());
    }

    @Test
    public void doneOnASavedItemCommitsItIntoTheEditor() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The file holds only the six-byte GIF89a header.
        File gif = new File(Utils.getLiveMessageDirectoryPath(), "LiveMessage_2026-01-01-10-00-00.gif");
        try (FileOutputStream out = new FileOutputStream(gif)) {
            out.write("GIF89a".getBytes());
        }
        // Scanning first gives the file a media-store row and URI, and the committed content URI
        // must equal that URI.
        Uri uri = FakeMediaStore.scan(gif.getPath());
        // The edge_image_path extra opens the pad on this saved GIF; the extra idle adds two more
        // seconds to the two that start already waits.
        start(new Intent(START).putExtra("edge_image_path", gif.getAbsolutePath()));
        idle(2);

        Dialog window = ShadowDialog.getLatestDialog();
        window.findViewById(R.id.done_button).performClick();
        idle(1);

        // A null here would mean Done committed nothing into the editor.
        assertNotNull(editor.committed);
        assertEquals(uri, editor.committed.getContentUri());
        assertEquals("image/gif", editor.committed.getDescription().getMimeType(0));
        // The pad closes after the commit.
        assertFalse(window.isShowing());
        assertEquals(StateManager.LAUNCH_MODE_NONE, StateManager.getInstance().getLaunchMode());
    }
}
