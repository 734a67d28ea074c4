/*
 * Exercises saving a drawing on the pad. setUp starts the activity with the in-memory media
 * provider under the "media" authority and the scanner shadow, gives the pad's renderer a 320 by
 * 320 surface on the test thread, and draws a 30-move stroke so there is something to save. Tests
 * then pick an export quality or press done and drive the export with OlderPadHost.runExport,
 * which renders and idles the main looper while the state is 2. Results are read from shared
 * preferences, the collection folder, the fake media rows, the latest toast and view visibility.
 * tearDown removes the served system services.
 */
package com.samsung.android.service.beltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaFormat;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.service.beltevan.activity.BelteVanActivity;
import com.samsung.android.service.beltevan.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

/** Export quality and save on the older pad (the test does the render thread's work; GL reads give blank frames). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeMediaStore.Scanner.class)
public class SaveExportTest {
    BelteVanActivity activity;
    GLSurfaceView pad;

    @Before
    public void setUp() throws Exception {
        OlderPadHost.prepare();
        // rows is a static list that outlives each test, so it is emptied first; otherwise paths()
        // in the save test would also list files from earlier tests.
        FakeMediaStore.rows.clear();
        // Under the "media" authority the app's media queries and inserts, and the scanner
        // shadow's scan(), all reach the same in-memory rows.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        activity = Robolectric.buildActivity(BelteVanActivity.class).setup().get();
        OlderPadHost.idle(2);
        pad = (GLSurfaceView) ((ViewGroup) activity.findViewById(R.id.drawing_view_container)).getChildAt(0);
        // Must follow setup and idling, because the pad's GL thread and renderer exist only after
        // the activity is created, and render() needs the renderer to have had its surface calls
        // first.
        OlderPadHost.startRenderer(pad, 320, 320);
        OlderPadHost.drawStroke(activity, 30);
    }

    @After
    public void tearDown() {
        OlderPadHost.release();
    }

    @Test
    public void qualityChooserStoresTheChosenFormat() {
        activity.findViewById(R.id.quality_button).performClick();
        OlderPadHost.idle(1);
        // The mp4 radio button stores "mp4"; the standard GIF button below stores "mid", so the
        // stored value is a code rather than the button's label.
        activity.findViewById(R.id.export_format_chooser_radio_button_mp4).performClick();
        OlderPadHost.idle(1);
        assertEquals("mp4", RuntimeEnvironment.getApplication().getSharedPreferences("BelteVanPreference", 0)
                .getString("export_quality", null));

        activity.findViewById(R.id.quality_button).performClick();
        OlderPadHost.idle(1);
        activity.findViewById(R.id.export_format_chooser_radio_button_gif_standard).performClick();
        OlderPadHost.idle(1);
        assertEquals("mid", RuntimeEnvironment.getApplication().getSharedPreferences("BelteVanPreference", 0)
                .getString("export_quality", null));
    }

    @Test
    public void doneSavesTheDrawingAsAGifInTheCollection() throws Exception {
        activity.findViewById(R.id.done_button).performClick();
        // State 2 straight after the click shows the export starts synchronously; runExport loops
        // only while the state is 2, so without this it would return at once.
        assertEquals(2, StateManager.getInstance().getState());
        assertTrue(activity.findViewById(R.id.action_menu_layout).getVisibility() != View.VISIBLE);
        // runExport returns when the state leaves 2 or after 20 seconds; a timeout then shows up
        // as the state still being 2 in the next check.
        OlderPadHost.runExport(pad, 20000);

        // A GIF named by the time in the collection folder, in the media store, the collection showing it.
        assertEquals(0, StateManager.getInstance().getState());
        File[] saved = new File(Utils.getLiveMessageDirectoryPath()).listFiles();
        assertEquals(1, saved.length);
        // A four-digit year followed by five hyphen-separated two-digit fields, then .gif.
        assertTrue(saved[0].getName().matches("LiveMessage_\\d{4}(-\\d\\d){5}\\.gif"));
        byte[] head = new byte[6];
        try (FileInputStream in = new FileInputStream(saved[0])) {
            assertEquals(6, in.read(head));
        }
        // A GIF89a file begins with exactly these six ASCII bytes.
        assertEquals("GIF89a", new String(head, "US-ASCII"));
        // paths() lists each row's _data, so equality with a one-item list shows the scan added
        // exactly one row, for this file.
        assertEquals(Arrays.asList(saved[0].getPath()), FakeMediaStore.paths());
        assertEquals(String.format(activity.getString(R.string.save_toast), activity.getString(R.string.gallery)),
                ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.collection_layout).getVisibility());
    }

    @Test
    public void screenOffDuringTheSaveKeepsThePadClosing() throws Exception {
        activity.findViewById(R.id.done_button).performClick();
        // The broadcast arrives while the export runs (state 2); the test expects the pad to move
        // to closing state 100 instead of finishing the save back to 0.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // runExport stops as soon as the state leaves 2, so the shorter cap only bounds a run
        // where the screen-off is ignored.
        OlderPadHost.runExport(pad, 5000);
        assertEquals(100, StateManager.getInstance().getState());
        assertTrue(activity.findViewById(R.id.action_menu_layout).getVisibility() != View.VISIBLE);
    }

    @Test
    public void mp4QualitySavesTheFramesThroughTheDevicesEncoder() throws Exception {
        // The device's AVC encoder, here one that hands each input frame on as its sample.
        int frame = 720 * 720 * 3 / 2;
        // frame is 720 * 720 * 3 / 2 = 777600 bytes, one NV12 frame (518400 luma bytes plus 259200
        // interleaved chroma bytes), used as both buffer sizes; the codec copies each input buffer
        // to its output.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(frame, frame, (in, out) -> out.put(in)));
        RuntimeEnvironment.getApplication().getSharedPreferences("BelteVanPreference", 0).edit()
                .putString("export_quality", "mp4").commit();
        activity.findViewById(R.id.done_button).performClick();
        OlderPadHost.runExport(pad, 20000);

        // The .mp4 holds whole NV12 frames of the (blank, so black) drawing: Y 16, then U and V 128.
        File mp4 = new File(Utils.getLiveMessageDirectoryPath()).listFiles()[0];
        assertTrue(mp4.getName().endsWith(".mp4"));
        byte[] data = java.nio.file.Files.readAllBytes(mp4.toPath());
        // Since each sample is one copied input frame, the length is a multiple of 777600 only if
        // the file holds nothing but whole samples.
        assertTrue(data.length > 0 && data.length % frame == 0);
        assertEquals(16, data[0]);
        // Offset 720 * 720 = 518400 is the first chroma byte, so 518401 is the second byte of the
        // first chroma pair; 128 is neutral chroma, which with luma 16 gives black.
        assertEquals((byte) 128, data[720 * 720 + 1]);
    }
}
