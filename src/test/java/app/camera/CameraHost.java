package app.camera;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.impl.CameraDeviceImpl;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import app.effect.EffectManager;
import app.state.AppStateHolder;

import com.samsung.android.service.beltevan.cover.CoverActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.ShadowImageReader;

/**
 * The device's cameras for the camera page tests: a back and a front camera on Robolectric's camera
 * shadows, the texture surface coming up, and frames delivered to the JPEG reader. The two shadows
 * fill what Robolectric's leave out: a session callback on the calling thread's looper when no
 * handler is given (as the platform does), and the JPEG bytes of a delivered image.
 */
final class CameraHost {

    /** The JPEG the sensor delivers: a 64x48 picture. */
    static final byte[] JPEG = jpeg(64, 48);

    @Implements(value = CameraDeviceImpl.class, isInAndroidSdk = false)
    public static class ShadowDevice extends ShadowCameraDeviceImpl {
        @Implementation
        @Override
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback,
                Handler handler) throws CameraAccessException {
            super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
        }
    }

    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class ShadowJpegImage extends ShadowImageReader.ShadowSurfaceImage {
        @RealObject Object image;

        @Implementation
        protected Object nativeCreatePlanes(int count, int format, long usage) throws Exception {
            Class<?> planeClass = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
            Constructor<?> constructor = planeClass.getDeclaredConstructor(image.getClass(), int.class, int.class,
                    ByteBuffer.class);
            constructor.setAccessible(true);
            Object planes = Array.newInstance(planeClass, 1);
            Array.set(planes, 0, constructor.newInstance(image, 0, 1, ByteBuffer.wrap(JPEG.clone())));
            return planes;
        }
    }

    private CameraHost() {
    }

    private static byte[] jpeg(int width, int height) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Grants the manifest's permissions, forgets the last test's preferences and state, and adds
     * camera "0" (back) and "1" (front), each with a flash.
     */
    static void setUp() throws Exception {
        // The preferences' holder and the app state are kept for the process; each test has a new
        // application, started afresh.
        EffectManager.instance = null;
        AppStateHolder.instance.setState(0);
        Context context = RuntimeEnvironment.getApplication();
        String[] requested = context.getPackageManager().getPackageInfo(context.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(requested);
        shadowOf(context.getPackageManager()).setSystemFeature("android.hardware.camera.flash", true);
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera("0", characteristics(CameraCharacteristics.LENS_FACING_BACK, 90));
        shadowOf(manager).addCamera("1", characteristics(CameraCharacteristics.LENS_FACING_FRONT, 270));
    }

    private static CameraCharacteristics characteristics(int facing, int orientation) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, orientation);
        shadow.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4.0f);
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 1);
        // 33 is the JPEG blob format and 34 the private one the preview and the recorder use.
        StreamConfiguration[] configurations = {
            new StreamConfiguration(33, 1920, 1080, false), new StreamConfiguration(34, 1920, 1080, false)};
        StreamConfigurationDuration[] durations = {
            new StreamConfigurationDuration(33, 1920, 1080, 33333333L),
            new StreamConfigurationDuration(34, 1920, 1080, 33333333L)};
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, new StreamConfigurationMap(configurations,
                durations, new StreamConfigurationDuration[0], null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, false));
        return characteristics;
    }

    /** Starts the hub on its camera page and taps the page, which opens the camera picker. */
    static CoverActivity openCameraPage() {
        CoverActivity activity = Robolectric.buildActivity(CoverActivity.class, new Intent(Intent.ACTION_MAIN))
                .setup().get();
        // The page ignores taps in the first 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.presenter.overlay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The preview's texture comes up, as when the view is first drawn; the camera opens on it. */
    static void showPreview(CameraController camera) {
        SurfaceTexture texture = new SurfaceTexture(false);
        camera.textureView.setSurfaceTexture(texture);
        camera.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 1080, 1920);
        settle(camera);
    }

    /** Runs the camera's background thread and the main looper until both are idle. */
    static void settle(CameraController camera) {
        for (int i = 0; i < 3; i++) {
            if (camera.backgroundThread != null && camera.backgroundThread.isAlive()) {
                shadowOf(camera.backgroundThread.getLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The sensor delivers one frame to the JPEG reader. */
    static void deliverJpeg(CameraController camera) {
        Surface surface = camera.imageReader.getSurface();
        surface.unlockCanvasAndPost(surface.lockCanvas(null));
        settle(camera);
    }
}
