/*
 * Follows a photo from the capture click to the composer: a frame reaches the JPEG reader, its
 * bytes are written to temp_photo.jpg in the files directory, and the composer is started with a
 * PickerBackground naming that file. A second test denies the camera permission and checks that no
 * camera opens, no file is written and the picker stays up. Before each test, CameraHost.setUp
 * resets the shared state and adds both cameras.
 */
package app.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.collection.PickerBackground;
import app.effect.ImageBackgroundEffect;

import com.samsung.android.service.beltevan.LiveMessageActivity;
import com.samsung.android.service.beltevan.cover.CoverActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The capture button on the hub's camera page takes a photo that becomes the composer's background. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraHost.ShadowDevice.class, CameraHost.ShadowJpegImage.class})
public class CameraPhotoTest {

    @Before
    public void setUp() throws Exception {
        CameraHost.setUp();
    }

    @Test
    public void captureSavesThePhotoAndOpensTheComposer() throws Exception {
        CoverActivity activity = CameraHost.openCameraPage();
        CameraController camera = activity.presenter.cameraThread;
        CameraHost.showPreview(camera);
        // The back camera "0" opens first, and captureState 1 shows it is previewing before the
        // capture.
        assertEquals("0", camera.cameraId);
        assertEquals(1, camera.captureState);

        camera.captureButton.performClick();
        // The main looper runs for a second before the frame is delivered, so the work posted by
        // the click runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // ShadowJpegImage hands out a copy of CameraHost.JPEG as the plane's bytes, so the saved
        // file must match them byte for byte.
        CameraHost.deliverJpeg(camera);

        File photo = new File(activity.getFilesDir(), "temp_photo.jpg");
        assertArrayEquals(CameraHost.JPEG, Files.readAllBytes(photo.toPath()));
        Intent composer = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveMessageActivity.class.getName(), composer.getComponent().getClassName());
        // The background is a parcelable under "PickerBackground" inside the bundle extra
        // "bg_image". Kind 5, with the photo's absolute path in subtitle, is the form asserted
        // here.
        PickerBackground background = composer.getBundleExtra("bg_image").getParcelable("PickerBackground");
        assertNotNull(background);
        assertEquals(5, background.kind);
        assertEquals(photo.getAbsolutePath(), background.subtitle);

        // The composer takes the photo as its picture background.
        LiveMessageActivity composerActivity = Robolectric.buildActivity(LiveMessageActivity.class, composer)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(composerActivity.controller.effectRenderer.backgroundEffect instanceof ImageBackgroundEffect);
    }

    @Test
    public void withoutTheCameraPermissionNoCameraOpensAndCaptureIsIgnored() {
        CoverActivity activity = CameraHost.openCameraPage();
        CameraController camera = activity.presenter.cameraThread;
        // The permission is denied after the page opens but before the preview texture comes up,
        // which is when the camera would open.
        shadowOf(activity.getApplication()).denyPermissions("android.permission.CAMERA");
        CameraHost.showPreview(camera);
        // With no device open, captureState stays 0. The capture click below must then write
        // nothing and leave the picker open.
        assertNull(camera.cameraDevice);
        assertEquals(0, camera.captureState);

        camera.captureButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(activity.getFilesDir(), "temp_photo.jpg").exists());
        assertTrue(camera.isPickerOn);
    }
}
