/*
 * Exercises the export from the composer's apply button through to the saved file, the media scan
 * and the preview launch, and also covers cancelling mid-export and how output files are named.
 * The shadow installed by @Config records scanned paths in FakeMediaStore.Scanner.scanned, which
 * setup empties. Setup also creates the public DCIM directory, stores effect_type 0, starts the
 * composer on a colour through ComposerHost and draws one stroke. runExport pumps the work by hand
 * on each pass: it drains the stroke layer's pending tasks, draws one frame and idles the main
 * looper for 20 ms, until the activity finishes or the time runs out.
 */
package com.samsung.android.service.beltevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;

import app.drawing.DrawingController;
import app.effect.EffectManager;
import app.export.DefaultOutputFile;
import app.export.NamedOutputFile;
import app.media.DeviceUtil;
import app.state.AppStateHolder;
import app.ui.base.ImageDrawingFooter;
import app.ui.header.ImageDrawingHeader;
import drawingpad.CropSession;

import com.samsung.android.service.beltevan.preview.PreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.regex.Pattern;

/** Done exports the drawing into the collection folder, scans it and opens the preview. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeMediaStore.Scanner.class)
public class ExportSaveTest {

    private LiveMessageActivity activity;
    private DrawingController composer;
    private CropSession pad;

    @Before
    public void startComposer() {
        // Creates the public DCIM directory in Robolectric's storage before anything is written
        // there.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        FakeMediaStore.Scanner.scanned.clear();
        // commit() writes synchronously, so effect_type is stored before the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("BelteVanPreference", 0).edit().putInt("effect_type", 0).commit();
        activity = ComposerHost.startOnColour(new int[]{0xffff0000, 0xff0000ff});
        composer = activity.controller.composer;
        pad = composer.pad;
        ComposerHost.drawStroke(pad.view);
    }

    @After
    public void forgetTheProcessState() {
        // So later tests start as a new process: their own storage and the first state.
        EffectManager.instance = null;
        // The state holder is a process-wide singleton; resetting it to 0 keeps the state reached
        // here out of the next test.
        AppStateHolder.instance.state = 0;
    }

    /** Runs the render thread's queued work and the main looper until the composer finishes. */
    private void runExport(long millis) throws Exception {
        // millis bounds the loop in wall-clock time, and the do-while makes at least one pass even
        // if the activity is already finishing.
        long deadline = System.currentTimeMillis() + millis;
        do {
            Runnable task;
            while ((task = pad.drawingView.strokeLayer.pendingTasks.poll()) != null) {
                task.run();
            }
            // The frame is drawn with a null GL argument, as ComposerHost also passes to the
            // surface callbacks.
            pad.renderer.onDrawFrame(null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The short sleep lets the export's background threads make progress between passes.
            Thread.sleep(10);
        } while (!activity.isFinishing() && System.currentTimeMillis() < deadline);
    }

    @Test
    public void doneSavesAGifAndOpensThePreview() throws Exception {
        ImageDrawingHeader header = (ImageDrawingHeader) composer.menu.header;
        // This test taps the format text before apply and gets a .gif path; the cancel test skips
        // the tap and writes its path as the video itself.
        header.formatText.performClick();
        ((ImageDrawingFooter) composer.menu.footer).applyLabel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, AppStateHolder.instance.state);
        String gifPath = activity.controller.exportTask.getFilePath();
        // replace changes every occurrence of "gif" in the path, not only the extension.
        String mp4Path = gifPath.replace("gif", "mp4");
        // The host's recorder writes the video the drawing view records.
        try (FileOutputStream out = new FileOutputStream(mp4Path)) {
            // 16 zero bytes only make the file exist; the frames come from the shadow retriever
            // below.
            out.write(new byte[16]);
        }
        Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        // The shadow retriever reports a 200 ms duration and returns the same blue 8x8 frame at 0,
        // 100000 and 200000 microseconds, three frames in all.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(mp4Path), MediaMetadataRetriever.METADATA_KEY_DURATION, "200");
        for (long us = 0; us <= 200000; us += 100000) {
            ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(mp4Path), us, frame);
        }
        runExport(10000);
        // Named by the export time in the collection folder; a GIF of the recorded frames.
        File gif = new File(gifPath);
        // The name is LiveMessage_ followed by year-month-day-hour-minute-second, separated by
        // dashes.
        assertTrue(gif.getName().matches("LiveMessage_\\d{4}-\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d\\d\\.gif"));
        assertEquals(new File(DeviceUtil.getOutputDirectory()), gif.getParentFile());
        byte[] head = new byte[6];
        try (FileInputStream in = new FileInputStream(gif)) {
            // A GIF file starts with the six ASCII bytes GIF89a; the length check rules out an
            // empty file, and the intermediate mp4 must have been deleted.
            assertEquals(6, in.read(head));
        }
        assertEquals("GIF89a", new String(head, "US-ASCII"));
        assertTrue(gif.length() > 100);
        assertFalse(new File(mp4Path).exists());
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the file list as a serializable ArrayList whose first entry equals
        // the GIF File.
        assertEquals(gif, ((ArrayList) preview.getSerializableExtra("fileList")).get(0));
        assertTrue(FakeMediaStore.Scanner.scanned.contains(gifPath));
    }

    @Test
    public void leavingDuringTheExportCleansUp() throws Exception {
        ((ImageDrawingFooter) composer.menu.footer).applyLabel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String mp4Path = activity.controller.exportTask.getFilePath();
        try (FileOutputStream out = new FileOutputStream(mp4Path)) {
            out.write(new byte[16]);
        }
        // onPause is called directly while the export is running, and runExport then has 1.5 s to
        // wind it down.
        activity.onPause();
        runExport(1500);
        // The export is cancelled: its files are gone and nothing is previewed.
        assertTrue(activity.controller.exporter.stopRequested);
        assertEquals(null, activity.controller.exportTask);
        // The output directory must be left empty, which also means the 16-byte file written above
        // was deleted.
        assertEquals(0, new File(mp4Path).getParentFile().list().length);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void outputIsNamedByTheTimeOrTheGivenName() {
        String dir = DeviceUtil.getOutputDirectory();
        // Only the extension is set; the directory and the time-based name come from getFilePath.
        DefaultOutputFile timed = new DefaultOutputFile(activity);
        timed.extension = "gif";
        String path = timed.getFilePath();
        // Pattern.quote keeps dots or separators in the directory from being read as regex syntax.
        assertTrue(path.matches(Pattern.quote(dir + File.separator) + "LiveMessage_\\d{4}(-\\d\\d){5}\\.gif"));
        // The name is made once: a later call keeps it.
        assertSame(path, timed.getFilePath());
        NamedOutputFile named = new NamedOutputFile(activity);
        named.fileName = "LiveMessage_sample_hello";
        // With no extension set, the named file ends in .mp4 inside the same output directory.
        assertEquals(dir + File.separator + "LiveMessage_sample_hello.mp4", named.getFilePath());
    }
}
