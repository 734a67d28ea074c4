/*
 * Builds the composer the way a gallery pick of a video would. A 16-byte file is written to disk,
 * and media info is registered with ShadowMediaPlayer so the simulated player reports a 10 s clip.
 * A PickerBackground carries the file's path inside the "bg_image" extras. The tests then check
 * that the renderer's background effect and its timeline share one VideoPlayer on that file, and
 * how the timeline's length follows the drawing time.
 */
package video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import app.collection.PickerBackground;
import app.effect.EffectManager;
import app.effect.EffectRenderer;
import app.effect.VideoBackgroundEffect;
import app.state.AppStateHolder;
import app.ui.base.TimeDrawingFooter;

import com.samsung.android.service.beltevan.LiveMessageActivity;
import com.samsung.android.service.beltevan.runtimepermission.RuntimePermissionActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A video picked from the gallery becomes the composer's background, played by the video player. */
@RunWith(RobolectricTestRunner.class)
public class GalleryVideoBackgroundTest {

    private File video;
    private LiveMessageActivity activity;

    @Before
    public void startComposerOnAVideo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimePermissionActivity.PERMISSIONS);
        // The storage singleton keeps the first application it saw, and the app state the last
        // test's; each test starts afresh.
        EffectManager.instance = null;
        AppStateHolder.instance.setState(0);
        // The bytes are never decoded: ShadowMediaPlayer answers from the media info registered
        // for this path, so the file only has to exist.
        video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "video/clip.mp4");
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[16]);
        }
        // The device's decoder knows the clip: 10 s long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        // The composer intent GalleryPicker.onPictureLoaded sends for a picked video.
        PickerBackground background = new PickerBackground();
        background.kind = 3;
        background.title = "gallery";
        // The picked file's path travels in subtitle; the player's data source must equal it.
        background.subtitle = video.getAbsolutePath();
        Bundle extras = new Bundle();
        extras.putParcelable("PickerBackground", background);
        activity = Robolectric.buildActivity(LiveMessageActivity.class,
                new Intent().putExtra("bg_image", extras).putExtra("isCoverSkip", true)).setup().get();
        // Idling runs the preparation and preview playback that the setup posted, so the player is
        // prepared before the tests look at it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedVideoPlaysUnderTheDrawing() {
        EffectRenderer renderer = activity.controller.effectRenderer;
        assertTrue(renderer.backgroundEffect instanceof VideoBackgroundEffect);
        VideoPlayer player = (VideoPlayer) renderer.timeline;
        assertSame(player, ((VideoBackgroundEffect) renderer.backgroundEffect).videoPlayer);
        assertEquals(video.getAbsolutePath(), player.dataSource);
        // Prepared, the timeline's seek bar spans the clip, and the preview played it through once
        // and rewound.
        assertTrue(player.prepared);
        TimeDrawingFooter footer = (TimeDrawingFooter) activity.controller.composer.menu.footer;
        // The seek bar's maximum is the registered clip duration in milliseconds, 10000.
        assertEquals(10000, footer.seekBar.getMax());
        assertEquals(1, player.replayCount);
        assertEquals(0, player.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void drawingPastTheClipLengthensTheTimeline() {
        VideoPlayer player = (VideoPlayer) activity.controller.effectRenderer.timeline;
        // setTime takes seconds and getDuration gives milliseconds. 8 s is 8000 ms, inside the
        // clip, so the duration stays 10000; 12.5 s stretches it to 12500.
        player.setTime(8.0f);
        assertEquals(10000.0f, player.getDuration(), 0.01f);
        player.setTime(12.5f);
        assertEquals(12500.0f, player.getDuration(), 0.01f);
    }
}
