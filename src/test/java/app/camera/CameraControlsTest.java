/*
 * Drives the camera page's controls with view clicks and hand-built touch events on a
 * CoverActivity that CameraHost opens, with its shadows supplying a back camera "0" and a front
 * camera "1". Before each test, setUp opens the page and brings up the preview texture, so the
 * camera is open when a test starts. After any action that reopens the camera, CameraHost.settle
 * runs its background thread and the main looper before fields are read. Assertions read the
 * controller's fields and its preview request builder directly.
 */
package app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.cover.CoverActivity;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The camera page's controls: lens, flash mode, touch focus, zoom and the idle auto-close. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraHost.ShadowDevice.class, CameraHost.ShadowJpegImage.class})
public class CameraControlsTest {

    private CoverActivity activity;
    private CameraController camera;

    @Before
    public void setUp() throws Exception {
        CameraHost.setUp();
        activity = CameraHost.openCameraPage();
        // Every test below works on this one controller, reached through the presenter's
        // cameraThread field.
        camera = activity.presenter.cameraThread;
        CameraHost.showPreview(camera);
    }

    @Test
    public void lensAndFlashModeSwitchAndAreRemembered() {
        // The click reopens the camera on the background thread, so settle must run before the
        // lens, id and state are read.
        camera.switchCameraButton.performClick();
        CameraHost.settle(camera);
        // The value 0 is CameraCharacteristics.LENS_FACING_FRONT, so with id "1" the front camera
        // is open, and captureState is back at 1 once it previews.
        assertEquals(0, camera.lensFacing);
        assertEquals("1", camera.cameraId);
        assertEquals(1, camera.captureState);

        // Flash mode cycles off, auto, on, off, each with its icon.
        int[] icons = {R.drawable.camera_flash_auto, R.drawable.camera_flash_on, R.drawable.camera_flash_off};
        // Starting from flash mode 0, the clicks give 1, 2, 0, and icons[i] is the icon expected
        // after click i + 1.
        for (int i = 0; i < 3; i++) {
            camera.flashButton.performClick();
            assertEquals((i + 1) % 3, camera.flashMode);
            assertEquals(icons[i], shadowOf(camera.flashButton.getDrawable()).getCreatedFromResId());
        }
        // A fourth click leaves flashMode at 1. The next page must read that value back, not a
        // default.
        camera.flashButton.performClick();

        // A second page opened in the same process must read back the front lens and flash mode 1
        // chosen by the clicks above.
        CameraController next = CameraHost.openCameraPage().presenter.cameraThread;
        assertEquals(0, next.lensFacing);
        assertEquals(1, next.flashMode);
    }

    @Test
    public void touchFocusesAndPinchZoomsTheBackCamera() {
        long t = SystemClock.uptimeMillis();
        // Spreading the fingers from 400 to 600 pixels apart zooms in, so zoomScale must exceed 1
        // and the crop must be set on the preview request.
        pinch(t, 400, 600);
        Rect crop = camera.cropRegion;
        assertNotNull(crop);
        assertTrue(camera.zoomScale > 1.0f);
        assertEquals(crop, camera.previewRequestBuilder.get(CaptureRequest.SCALER_CROP_REGION));

        t = SystemClock.uptimeMillis();
        // A tap at the centre of the 1080x1920 preview, with down and up at the same point 50 ms
        // apart.
        camera.textureView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, 960, 0));
        camera.textureView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 540, 960, 0));
        assertTrue(camera.focusTriggered);
        assertEquals("AUTO_FOCUS", camera.previewRequestBuilder.build().getTag());
        MeteringRectangle[] regions = camera.previewRequestBuilder.get(CaptureRequest.CONTROL_AF_REGIONS);
        // The width of the single focus region is fixed by the controller, not by the tap.
        assertEquals(300, regions[0].getWidth());
        assertEquals(Integer.valueOf(CaptureRequest.CONTROL_AF_TRIGGER_START),
                camera.previewRequestBuilder.get(CaptureRequest.CONTROL_AF_TRIGGER));
    }

    @Test
    public void theFrontCameraRefusesZoom() {
        // With the front lens open, the same pinch as on the back camera must leave cropRegion
        // null and show only the toast.
        camera.switchCameraButton.performClick();
        CameraHost.settle(camera);
        pinch(SystemClock.uptimeMillis(), 400, 600);
        assertNull(camera.cropRegion);
        assertEquals(activity.getString(R.string.message_zoom_not_support), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePickerClosesAfterTwoIdleMinutes() {
        // The picker is open from the tap that openCameraPage makes.
        assertTrue(camera.isPickerOn);
        // 100 seconds is still inside the two-minute limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        // A tap on the preview restarts the two minutes.
        long t = SystemClock.uptimeMillis();
        camera.textureView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, 960, 0));
        camera.textureView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 540, 960, 0));
        // The total is now 200 seconds since the page opened but only 100 since the tap, so the
        // picker stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertTrue(camera.isPickerOn);
        // 21 more seconds makes 121 since the tap, just past two minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertFalse(camera.isPickerOn);
        assertEquals(View.GONE, camera.pickerView.getVisibility());
    }

    @Test
    public void theShutterSoundIsForcedOnlyWhereTheSettingAsksAndNoWaiverHolds() throws Exception {
        // The setting is turned on, and the loop changes only the network country: "kr" and the
        // empty country must force the sound, "us" must not.
        Settings.System.putInt(activity.getContentResolver(), "csc_pref_camera_forced_shuttersound_key", 1);
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        String[] countries = {"kr", "us", ""};
        boolean[] forced = {true, false, true};
        for (int i = 0; i < countries.length; i++) {
            shadowOf(telephony).setNetworkCountryIso(countries[i]);
            camera.soundHelper.refresh();
            // Waiting up to 10 seconds for an empty task on the helper's executor lets the refresh
            // work queued before it finish before the flag is read.
            camera.soundHelper.executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
            // The country is the assertion message, so a failure names the case.
            assertEquals(countries[i], forced[i], camera.soundHelper.forcedShutterSound);
        }
    }

    /** Two fingers land on the preview and spread from the first span to the second. */
    private void pinch(long down, int fromSpan, int toSpan) {
        // One finger goes down at the centre, a second joins at fromSpan, and five moves step the
        // span in equal parts before both fingers lift. For 400 to 600 the moves give spans 440,
        // 480, 520, 560 and 600, at 30 to 110 ms.
        View preview = camera.textureView;
        preview.dispatchTouchEvent(event(down, down, MotionEvent.ACTION_DOWN, 1, 0));
        // Shifting 1 by 8 puts pointer index 1 in the action's pointer-index bits, so the second
        // finger is the one that goes down and, later, up.
        preview.dispatchTouchEvent(event(down, down + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 2, fromSpan));
        for (int i = 1; i <= 5; i++) {
            preview.dispatchTouchEvent(event(down, down + 10 + 20 * i, MotionEvent.ACTION_MOVE, 2,
                    fromSpan + (toSpan - fromSpan) * i / 5));
        }
        preview.dispatchTouchEvent(event(down, down + 200, MotionEvent.ACTION_POINTER_UP | (1 << 8), 2, toSpan));
        preview.dispatchTouchEvent(event(down, down + 210, MotionEvent.ACTION_UP, 1, 0));
    }

    // Places the fingers symmetrically about (540, 960): pointer 0 at x 540 - span/2 and pointer 1
    // at 540 + span/2, so their distance equals span. Span 400 gives x 340 and 740, and a single
    // pointer with span 0 sits at the centre.
    private static MotionEvent event(long down, long time, int action, int pointers, int span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 540 + (i == 0 ? -span / 2f : span / 2f);
            coords[i].y = 960;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The trailing arguments are metaState 0, buttonState 0, x and y precision 1, deviceId 0,
        // edgeFlags 0, source 0 and flags 0.
        return MotionEvent.obtain(down, time, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
