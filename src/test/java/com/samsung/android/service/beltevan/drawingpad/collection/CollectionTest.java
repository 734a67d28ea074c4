/*
 * Tests the older pad's collection in BelteVanActivity. setUp saves two GIFs with fixed
 * modification times, registers each in FakeMediaStore, keeps the newer one's uri and builds the
 * activity. The tests open the collection, play its first tile and share it, select all and delete
 * with polling until the files are gone, and export the shipped "hello" sample through the pad's
 * renderer and check the GIF it writes.
 */
package com.samsung.android.service.beltevan.drawingpad.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.samsung.android.service.beltevan.FakeMediaStore;
import com.samsung.android.service.beltevan.OlderPadHost;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.activity.BelteVanActivity;
import com.samsung.android.service.beltevan.sample.SampleStorage;
import com.samsung.android.service.beltevan.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The older pad's collection: browse the saved items, play one, select all and delete; export a sample. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeMediaStore.Scanner.class)
public class CollectionTest {
    BelteVanActivity activity;
    File first;
    File second;
    /**
     * The uri FakeMediaStore gave the newer file; the share test expects it.
     */
    android.net.Uri secondUri;

    /**
     * Set by each save; setUp copies it after the second save, before the next save could
     * overwrite it.
     */
    static android.net.Uri lastUri;

    /**
     * Writes a six-byte GIF header, sets the modification time and registers the path, keeping the
     * returned uri in lastUri.
     */
    static File save(String name, long modified) throws Exception {
        File file = new File(Utils.getLiveMessageDirectoryPath(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("GIF89a".getBytes());
        }
        file.setLastModified(modified);
        lastUri = FakeMediaStore.scan(file.getPath());
        return file;
    }

    @Before
    public void setUp() throws Exception {
        OlderPadHost.prepare();
        FakeMediaStore.rows.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        first = save("LiveMessage_2026-01-01-10-00-00.gif", 1000000000L);
        // Modified at 2000000000 ms against 1000000000, so this file is the newer of the two.
        second = save("LiveMessage_2026-01-01-10-00-01.gif", 2000000000L);
        secondUri = lastUri;
        activity = Robolectric.buildActivity(BelteVanActivity.class).setup().get();
        OlderPadHost.idle(2);
    }

    @After
    public void tearDown() {
        OlderPadHost.release();
    }

    @Test
    public void sharePlayedItemOffersItToOtherApps() {
        activity.findViewById(R.id.drawing_pad_toolbar_collection).performClick();
        OlderPadHost.idle(2);
        android.widget.GridView grid = activity.findViewById(R.id.collection_list);
        grid.getChildAt(0).findViewById(R.id.collection_list_item_border).performClick();
        OlderPadHost.idle(2);

        // The share button is looked up inside the action menu shown while the item plays.
        activity.findViewById(R.id.action_menu_layout).findViewById(R.id.share_button).performClick();
        OlderPadHost.idle(1);
        android.content.Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.getAction());
        android.content.Intent send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals(android.content.Intent.ACTION_SEND, send.getAction());
        // The send intent declares image/gif as its type.
        assertEquals("image/gif", send.getType());
        // The newest item is first in the grid.
        assertEquals(secondUri, send.getParcelableExtra(android.content.Intent.EXTRA_STREAM));
    }

    @Test
    public void browsePlayAndDeleteSelected() throws Exception {
        activity.findViewById(R.id.drawing_pad_toolbar_collection).performClick();
        OlderPadHost.idle(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.collection_layout).getVisibility());
        android.widget.GridView grid = activity.findViewById(R.id.collection_list);
        // At least 2, since the sample tiles are listed after the saved items.
        assertTrue(grid.getAdapter().getCount() >= 2);

        // Tap the newest item: it plays.
        grid.getChildAt(0).findViewById(R.id.collection_list_item_border).performClick();
        OlderPadHost.idle(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gif_player).getVisibility());
        // Back leaves the player before edit mode is entered.
        activity.findViewById(R.id.back_button).performClick();
        OlderPadHost.idle(2);

        activity.findViewById(R.id.edit_button).performClick();
        OlderPadHost.idle(1);
        activity.findViewById(R.id.select_all_button).performClick();
        OlderPadHost.idle(1);
        activity.findViewById(R.id.delete_button).performClick();
        OlderPadHost.idle(1);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion runs off the main thread; this polls up to 500 times at 20 ms until both files
        // are gone, then idles the pad host.
        for (int i = 0; i < 500 && (first.exists() || second.exists()); i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        OlderPadHost.idle(2);

        assertFalse(first.exists());
        assertFalse(second.exists());
        // Both rows must also be gone from the fake media store.
        assertTrue(FakeMediaStore.paths().isEmpty());
    }

    @Test
    public void tappingASampleExportsItAndPlaysIt() throws Exception {
        android.opengl.GLSurfaceView pad = (android.opengl.GLSurfaceView)
                ((android.view.ViewGroup) activity.findViewById(R.id.drawing_view_container)).getChildAt(0);
        // The pad's renderer is started at 320 by 320 before the collection opens.
        OlderPadHost.startRenderer(pad, 320, 320);
        activity.findViewById(R.id.drawing_pad_toolbar_collection).performClick();
        OlderPadHost.idle(2);
        // The shipped sample follows the two saved items.
        View sample = ((android.widget.GridView) activity.findViewById(R.id.collection_list)).getChildAt(2)
                .findViewById(R.id.collection_list_item_border);
        // The sample's name, "hello", is the same one used for the exported file's name and for
        // SampleStorage.loadSample.
        assertEquals("hello", sample.getContentDescription());
        sample.performClick();
        OlderPadHost.idle(1);
        OlderPadHost.runExport(pad, 20000);

        // The sample's GIF is saved under its name, in the media store, marked exported and played.
        File gif = new File(Utils.getLiveMessageDirectoryPath(), "LiveMessage_sample_hello.gif");
        // The first six bytes are read and must be the GIF89a header, proving the export wrote a
        // GIF and not an empty file.
        byte[] head = new byte[6];
        try (java.io.FileInputStream in = new java.io.FileInputStream(gif)) {
            assertEquals(6, in.read(head));
        }
        assertEquals("GIF89a", new String(head, "US-ASCII"));
        assertTrue(FakeMediaStore.paths().contains(gif.getPath()));
        // SampleStorage must now record the sample as exported.
        assertTrue(new SampleStorage(activity).loadSample("hello").isExported());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gif_player).getVisibility());
    }
}
