/*
 * Drives the camera page's video capture under Robolectric: a long click on the capture button
 * starts the recorder, and the main looper's clock decides whether the take runs to its limit or
 * ends early. setUp builds the page through CameraHost and shows the preview before each test, so
 * the controller's recorder and capture button exist when a test begins. The first test follows a
 * full take into the composer launch and the sound pool. The second releases early and checks that
 * the file is gone and that the recorder was replaced.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.collection.PickerBackground;

import com.samsung.android.service.beltevan.LiveMessageActivity;
import com.samsung.android.service.beltevan.cover.CoverActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSoundPool;

/** A long press on the capture button records a video of at most 15 s that becomes the composer's background. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraHost.ShadowDevice.class, CameraHost.ShadowJpegImage.class})
public class CameraVideoTest {

    private CoverActivity activity;
    private CameraController camera;

    @Before
    public void setUp() throws Exception {
        CameraHost.setUp();
        activity = CameraHost.openCameraPage();
        // The controller is taken from the page's presenter, so the test acts on the same instance
        // the page drives.
        camera = activity.presenter.cameraThread;
        CameraHost.showPreview(camera);
    }

    @Test
    public void holdingRecordsFifteenSecondsAndOpensTheComposer() throws Exception {
        assertTrue(camera.captureButton.performLongClick());
        // Idling runs whatever the long click queued on the main looper, so the recorder's state
        // is read only after that work.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaRecorder recorder = shadowOf(camera.videoRecorder.mediaRecorder);
        File video = new File(activity.getFilesDir(), "temp_video.mp4");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(video.getAbsolutePath(), recorder.getOutputPath());
        // 15000 ms is the 15 s cap; the 16 s idle below passes it by one second, so the stop comes
        // from the limit and not from a release.
        assertEquals(15000, recorder.getMaxDuration());
        assertEquals(View.VISIBLE, camera.recordingAnimation.getVisibility());

        // Still held when the 15 s are up: the recording stops by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));

        assertFalse(camera.isRecording);
        assertEquals(View.INVISIBLE, camera.recordingAnimation.getVisibility());
        Intent composer = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveMessageActivity.class.getName(), composer.getComponent().getClassName());
        PickerBackground background = composer.getBundleExtra("bg_image").getParcelable("PickerBackground");
        assertEquals(3, background.kind);
        assertEquals(video.getAbsolutePath(), background.subtitle);
        // The start and stop sounds went through the sound pool.
        camera.soundHelper.executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        ShadowSoundPool sounds = shadowOf(camera.soundHelper.soundPool);
        // Entries 1 and 2 of SOUND_RES_IDS are asserted; entry 0 is not checked here.
        assertTrue(sounds.wasResourcePlayed(SoundManager.SOUND_RES_IDS.get(1)));
        assertTrue(sounds.wasResourcePlayed(SoundManager.SOUND_RES_IDS.get(2)));
    }

    @Test
    public void releasingWithinASecondDropsTheVideoAndReopensTheCamera() throws Exception {
        assertTrue(camera.captureButton.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        MediaRecorder first = camera.videoRecorder.mediaRecorder;
        File video = new File(camera.videoRecorder.outputPath);
        // A one-byte file is written at the recorder's output path so its deletion can be seen; if
        // no file existed, the later exists() check would prove nothing.
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(1);
        }

        // Only 500 ms of held time passes before the release, which keeps the take under the
        // one-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        long now = SystemClock.uptimeMillis();
        // The release is a bare ACTION_UP touch at (10, 10), sent without a matching down.
        camera.captureButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // settle runs after the one second of idle time so the controller can finish reopening the
        // camera before the checks.
        CameraHost.settle(camera);

        assertFalse(video.exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, camera.captureState);
        // A different MediaRecorder instance, together with STATE_PREPARED below, shows the next
        // take has a fresh recorder ready.
        assertNotSame(first, camera.videoRecorder.mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_PREPARED, shadowOf(camera.videoRecorder.mediaRecorder).getState());
    }
}
