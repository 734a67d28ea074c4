/*
 * Robolectric tests that drive the notification's delete activity with an ACTION_DELETE intent
 * whose "filePath" extra names the file. Each test creates a real file in the app's files folder,
 * starts the activity through start, answers or skips its confirmation dialog, and checks the file
 * on disk, the paths recorded by the FakeMediaStore.Scanner shadow, the latest toast and whether
 * the activity is finishing. Every dialog click is followed by an idle of the main looper, so the
 * work the click posts has run before anything is asserted.
 */
package com.samsung.android.service.beltevan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.service.beltevan.FakeMediaStore;
import com.samsung.android.service.beltevan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The notification's delete action: confirm, then the saved file is removed and rescanned. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeMediaStore.Scanner.class)
public class NotificationDeleteActionDummyActivityTest {

    /**
     * Builds an explicit intent for the activity, sets it up through resume, then drains the main
     * looper so the dialog or toast shown at launch exists when the caller looks for it.
     */
    NotificationDeleteActionDummyActivity start(String path) {
        Intent intent = new Intent(Intent.ACTION_DELETE).setClass(RuntimeEnvironment.getApplication(),
                NotificationDeleteActionDummyActivity.class).putExtra("filePath", path);
        NotificationDeleteActionDummyActivity activity =
                Robolectric.buildActivity(NotificationDeleteActionDummyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void deleteConfirmedRemovesTheFile() throws Exception {
        // createNewFile returns true only if it made the file, so the assertion also proves no
        // earlier run left this name behind.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "LiveMessage_2026-01-01-10-00-00.gif");
        assertTrue(file.createNewFile());
        NotificationDeleteActionDummyActivity activity = start(file.getPath());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog is found as the most recent one Robolectric saw, and its message must equal
        // the notification_delete_text resource.
        assertEquals(activity.getString(R.string.notification_delete_text), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion and rescan may be posted by the click, so the looper is drained before the
        // file and scanner are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(file.exists());
        // The scanner shadow keeps every path it was asked to scan; a deleted file must still be
        // rescanned, presumably so the media index drops it.
        assertTrue(FakeMediaStore.Scanner.scanned.contains(file.getPath()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelKeepsTheFileAndAMissingFileIsReported() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "LiveMessage_2026-01-01-10-00-01.gif");
        assertTrue(file.createNewFile());
        NotificationDeleteActionDummyActivity activity = start(file.getPath());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(file.exists());
        assertTrue(activity.isFinishing());

        // Appending ".gone" names a path that does not exist, so at launch the activity shows the
        // no_such_item toast and finishes.
        NotificationDeleteActionDummyActivity missing = start(file.getPath() + ".gone");
        assertEquals(missing.getString(R.string.no_such_item), ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());
    }
}
