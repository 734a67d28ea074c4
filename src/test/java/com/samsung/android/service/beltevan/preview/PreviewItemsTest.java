/*
 * Opens PreviewActivity on lists of saved files and checks paging, playback and finishing. gif
 * writes a one-frame GIF through the GIF encoder, and mp4 writes sixteen zero bytes, which the
 * media-info provider set in grant lets the shadow player prepare. The main test moves from a GIF
 * page to the MP4 page built ahead of it, handing that page a surface by hand, and checks that
 * pausing writes the current page back into the intent's selectIndex. The other test checks that
 * an empty or missing fileList finishes the activity. The @After resets AppStateHolder's shared
 * state.
 */
package com.samsung.android.service.beltevan.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import app.state.AppStateHolder;

import com.quramsoft.agifEncoder.QuramAGIFEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/** The preview pages through the saved items, a tap pauses a GIF and the page is kept on pause. */
@RunWith(RobolectricTestRunner.class)
public class PreviewItemsTest {

    private File dir;

    @Before
    public void grant() {
        // The host's player: every video lasts 3 s and is prepared at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                com.samsung.android.service.beltevan.runtimepermission.RuntimePermissionActivity.PERMISSIONS);
        // Both helpers write into the app's cache directory.
        dir = RuntimeEnvironment.getApplication().getCacheDir();
    }

    static File gif(File dir, String name) {
        File file = new File(dir, name);
        QuramAGIFEncoder encoder = new QuramAGIFEncoder();
        encoder.setSize(4, 4);
        encoder.setRepeat(0);
        encoder.setDelay(50);
        // start opens the output path and finish closes it, so the file is complete once gif
        // returns.
        encoder.start(file.getPath());
        encoder.addFrameTP(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        encoder.finish();
        return file;
    }

    static File mp4(File dir, String name) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Not a decodable video: the shadow player takes its three-second duration from the
            // provider set in grant.
            out.write(new byte[16]);
        }
        return file;
    }

    @After
    public void forgetTheProcessState() {
        // The preview sets the app-wide state; later tests start as a new process.
        AppStateHolder.instance.state = 0;
    }

    @Test
    public void pagesThroughItemsAndKeepsThePage() throws Exception {
        ArrayList<File> files = new ArrayList<>();
        files.add(gif(dir, "LiveMessage_a.gif"));
        files.add(mp4(dir, "LiveMessage_b.mp4"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("fileList", files).putExtra("selectIndex", 0);
        ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        // Advances the main looper one second so posted page setup runs before the pager is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PreviewActivity activity = controller.get();
        assertFalse(activity.isFinishing());
        ViewPager pager = activity.previewController.pager;
        assertEquals(2, pager.getAdapter().getCount());
        // Pages are looked up by tags of the form "position" followed by the index.
        GifPlayerView gifView = (GifPlayerView) pager.findViewWithTag("position0");
        assertNotNull(gifView);
        // A tap on the GIF page sets its paused flag.
        gifView.performClick();
        assertTrue(gifView.paused);
        // The next page, an MP4, is built ahead; the host hands its texture a surface.
        Mp4PlayerView mp4View = (Mp4PlayerView) pager.findViewWithTag("position1");
        mp4View.surfaceTextureListener.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 480);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The MP4 page is prepared while off screen but does not play until its page becomes
        // current.
        assertTrue(mp4View.player.prepared);
        assertFalse(mp4View.player.mediaPlayer.isPlaying());
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The controller tracks the new page before the MP4 is checked as playing.
        assertEquals(1, activity.previewController.currentPosition);
        assertTrue(mp4View.player.mediaPlayer.isPlaying());
        controller.pause();
        // Pausing writes the current page, 1, back into the launching intent's selectIndex.
        assertEquals(1, activity.getIntent().getIntExtra("selectIndex", -1));
    }

    @Test
    public void withoutItemsThePreviewCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("fileList", new ArrayList<File>());
        // An empty fileList makes the activity finish during setup.
        assertTrue(Robolectric.buildActivity(PreviewActivity.class, intent).setup().get().isFinishing());
        // An intent with no fileList extra at all finishes it as well.
        assertTrue(Robolectric.buildActivity(PreviewActivity.class).setup().get().isFinishing());
    }
}
