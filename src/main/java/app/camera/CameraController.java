/*
 * Runs a camera2 preview screen with still capture, flash control and the end-of-recording button
 * animation. The constructor binds the views and listeners and reads the saved lens-facing and
 * flash preferences. createCamera starts a background handler thread, then either opens the camera
 * at once or only installs the surface texture listener. openCamera checks permissions, creates a
 * VideoRecorder, lets setUpCameraOutputs pick a camera id and its sizes, applies the preview
 * transform, then opens the device while holding cameraLock, which closeCamera also takes before
 * tearing everything down. Most state lives in public fields that the helper callback classes
 * reach through the controller each of them is given.
 */
package app.camera;

import com.samsung.android.service.beltevan.R;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.hardware.display.DisplayManager;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.CommonHelpers;
import com.samsung.android.service.beltevan.cover.camera.AutoFitTextureView;

import app.animation.StopRecordingAnimatorListener;
import app.collection.MultiTypeHolder;
import app.crop.ZoomGestureListener;
import app.effect.EffectManager;
import app.beltevan.preview.ClickDispatcher;
import app.beltevan.preview.SurfaceDispatcher;
import app.media.DeviceUtil;
import app.media.FontScaleUtils;
import app.media.MediaUtils;
import sample.PickerFactory;
import surface.SurfaceManager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CameraController {

    /**
     * openCamera walks this list in order and returns without opening the camera at the first
     * entry that is not granted.
     */
    public static final String REQUIRED_PERMISSIONS[] = { "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.CAMERA", "android.permission.RECORD_AUDIO" };

    /**
     * Maps display rotation 0 to 3 to degrees for the JPEG_ORIENTATION sum in
     * captureStillPicture.
     */
    public static final SparseIntArray ORIENTATIONS = new SparseIntArray();

    static {
        ORIENTATIONS.append(0, 90);
        ORIENTATIONS.append(1, 0);
        ORIENTATIONS.append(2, 270);
        ORIENTATIONS.append(3, 180);
    }

    /**
     * Bound once in the constructor, which calls methods on timerText, textureView, captureButton,
     * switchCameraButton and flashButton, so the layout must contain those views or construction
     * throws a NullPointerException.
     */
    public final Context context;
    public final View rootView;
    public final View previewOverlay;
    public final View loadingView;
    public final AutoFitTextureView textureView;
    public final FrameLayout previewContainer;
    public final ImageView captureButton;
    public final ImageView recordButton;
    public final ImageView switchCameraButton;
    public final ImageView flashButton;
    public final LottieAnimationView recordingAnimation;
    public final ImageView galleryButton;
    public final TextView timerText;
    /**
     * Picker-only controls, shown while the picker is on; the second bar exists on some layouts.
     */
    public final View pickerView;
    public final View secondPickerView;
    /**
     * True only when the layout contains the second picker bar.
     */
    public final boolean dualPicker;

    /**
     * Written only by setUpCameraOutputs, and only when it finds a matching camera, so a failed
     * lookup leaves the previous id in place; openCamera stops when this is null.
     */
    public String cameraId;
    /**
     * Only read here when dimming the flash button: a locked state gives it alpha 0.4 even when
     * flash is supported.
     */
    public boolean isLocked;
    /**
     * Chosen in setUpCameraOutputs from the camera's SurfaceTexture output sizes;
     * configureTransform does nothing while it is null.
     */
    public Size previewSize;
    /**
     * Sensor mounting angle in degrees, used both for the JPEG orientation of stills and for the
     * recorder's orientation.
     */
    public int sensorOrientation;
    public CaptureRequest previewRequest;
    public Rect sensorArraySize;
    /**
     * Sent as SCALER_CROP_REGION on every still; resumeCamera sets it back to null.
     */
    public Rect cropRegion;
    public float zoomLevel;
    /**
     * Starts at 1.0 and is reset to 1.0 on every resume, together with cropRegion.
     */
    public float zoomScale;
    public boolean isRecording;
    public boolean focusTriggered;
    public boolean autoFocusSupported;
    public boolean meteringAfSupported;
    public boolean meteringAeSupported;
    /**
     * Read from SCALER_AVAILABLE_MAX_DIGITAL_ZOOM for the selected camera.
     */
    public float maxZoomLevel;
    public boolean flashAvailable;
    public boolean flashSupported;
    public long startTime;

    /**
     * Device and session are null until the camera is opened and after closeCamera; the capture
     * methods test cameraDevice, and updateRepeatingRequest tests both before use.
     */
    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;
    public SurfaceManager surfaceManager;
    public Size pictureSize;
    public CaptureRequest.Builder previewRequestBuilder;
    public CaptureRequest.Builder stillRequestBuilder;
    public ImageReader imageReader;
    public VideoRecorder videoRecorder;
    /**
     * A new thread and handler are created on each createCamera; camera open callbacks,
     * repeating-request results and the image reader listener are delivered on this handler.
     */
    public HandlerThread backgroundThread;
    public Handler backgroundHandler;
    public final ScaleGestureDetector scaleGestureDetector;

    public boolean pendingStart;

    public final DisplayChangeListener displayListener;

    public final SoundManager soundHelper;

    public final DisplayManager displayManager;

    public final SurfaceDispatcher surfaceListener;

    public final CameraDeviceCallback cameraStateCallback;

    public final ImageAvailableListener imageAvailableListener;

    /**
     * Both handlers run on the main looper and differ only in the last constructor argument;
     * mainHandler also receives the display listener callbacks and message 3 just before a still
     * is taken.
     */
    public final CameraHandler mainHandler;

    public final CameraHandler pickerHandler;
    /**
     * captureCallback observes the normal preview; stillCaptureCallback replaces it on the
     * repeating request from takePicture until runAfterAutoFocus switches back.
     */
    public final AeAfCaptureCallback captureCallback;
    public final AeAfCaptureCallback stillCaptureCallback;

    /**
     * Loaded from the saved preference, defaulting to the back lens, and compared with each
     * camera's LENS_FACING in setUpCameraOutputs.
     */
    public int lensFacing;
    /**
     * 0, 1 and 2 are handled by setFlashMode; the same value selects the event label in
     * takePicture, with every value above 1 logged as "c".
     */
    public int flashMode;
    /**
     * Set to 2 when a still starts and to 1 when the recording animation stops.
     */
    public int captureState;
    /**
     * Set to 1 at the moment the autofocus trigger is sent in takePicture.
     */
    public int lockFocusState;
    public boolean isActive;
    public boolean isPickerOn;
    /**
     * In flash mode 1 the torch is lit only while this equals 4; this class only assigns it 0, in
     * the constructor.
     */
    public int flashAutoState;
    /**
     * A single permit that serializes opening and closing: openCamera waits up to 2500 ms for it,
     * closeCamera waits without a limit.
     */
    public final Semaphore cameraLock;
    public MultiTypeHolder focusListener;

    private static final String TAG = "Camera2Thread";

    public CameraController(final Context context, final View rootView) {
        // The callback helpers are built first and each receives this controller, so they can read
        // and change its public fields once they are attached to the views and the camera.
        surfaceListener = new SurfaceDispatcher(1, this);
        lensFacing = CameraCharacteristics.LENS_FACING_BACK;
        flashMode = 0;
        isActive = false;
        isPickerOn = false;
        flashAutoState = 0;
        surfaceManager = null;
        cameraStateCallback = new CameraDeviceCallback(this);
        imageAvailableListener = new ImageAvailableListener(this);
        mainHandler = new CameraHandler(this, Looper.getMainLooper(), 0);
        pickerHandler = new CameraHandler(this, Looper.getMainLooper(), 1);
        captureState = 0;
        lockFocusState = 0;
        cameraLock = new Semaphore(1);
        flashAvailable = false;
        flashSupported = false;
        meteringAfSupported = false;
        meteringAeSupported = false;
        focusTriggered = false;
        displayListener = new DisplayChangeListener(this);
        captureCallback = new AeAfCaptureCallback(this, 0);
        stillCaptureCallback = new AeAfCaptureCallback(this, 1);
        // The capture button gets click, touch, long-click and key listeners; the same
        // ClickDispatcher instance also serves the switch-camera and flash buttons, so it must
        // tell them apart by the view it is handed.
        TouchListener captureTouchListener = new TouchListener(1, this);
        LongClickListener longClickListener = new LongClickListener(this);
        KeyListener keyListener = new KeyListener(this);
        TouchListener cameraTouchListener = new TouchListener(0, this);
        ClickDispatcher mQuickButtonListener = new ClickDispatcher(9, this);
        pendingStart = false;
        zoomScale = 1.0F;
        this.context = context;
        this.rootView = rootView;
        this.previewOverlay = rootView.findViewById(R.id.preview_overlay);
        this.loadingView = rootView.findViewById(R.id.loading_view);
        this.textureView = rootView.findViewById(R.id.preview);
        this.previewContainer = rootView.findViewById(R.id.preview_container);
        this.captureButton = rootView.findViewById(R.id.btn_capture);
        this.recordButton = rootView.findViewById(R.id.btn_record);
        this.switchCameraButton = rootView.findViewById(R.id.btn_switch_camera);
        this.flashButton = rootView.findViewById(R.id.btn_flash);
        this.recordingAnimation = rootView.findViewById(R.id.recording_animation);
        this.galleryButton = rootView.findViewById(R.id.btn_to_gallery);
        this.timerText = rootView.findViewById(R.id.timer);
        this.pickerView = rootView.findViewById(R.id.camera_picker_layout);
        this.secondPickerView = rootView.findViewById(R.id.camera_picker_layout_second);
        this.dualPicker = this.secondPickerView != null;
        // getTextSize returns pixels; the value is truncated to int, scaled by the font-scale
        // helper and set back with unit 0.
        this.timerText.setTextSize(0, FontScaleUtils.scaleForFontSize((int) this.timerText.getTextSize(), context));
        this.textureView.setOnTouchListener(cameraTouchListener);
        this.captureButton.setOnClickListener(mQuickButtonListener);
        this.captureButton.setOnTouchListener(captureTouchListener);
        this.captureButton.setOnLongClickListener(longClickListener);
        this.captureButton.setOnKeyListener(keyListener);
        this.switchCameraButton.setOnClickListener(mQuickButtonListener);
        this.flashButton.setOnClickListener(mQuickButtonListener);
        // flashAvailable reflects the device feature. flashSupported, set per camera in
        // setUpCameraOutputs, is what gates flash requests.
        flashAvailable = context.getPackageManager().hasSystemFeature("android.hardware.camera.flash");
        // Both preferences come through the EffectManager source cast to PickerFactory, so a
        // source of any other type makes this cast throw; the defaults are the back lens and flash
        // mode 0.
        lensFacing = ((PickerFactory) EffectManager.getInstance(context).source).getPreferenceInt("camera_lens_facing", CameraCharacteristics.LENS_FACING_BACK);
        flashMode = ((PickerFactory) EffectManager.getInstance(context).source).getPreferenceInt("flash_mode", 0);
        // Must run after flashButton is bound and flashMode is loaded, so the icon matches the
        // saved mode.
        updateFlashIcon(flashMode);
        soundHelper = new SoundManager(context);
        displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        // Replaces the null assigned earlier in the constructor.
        surfaceManager = new SurfaceManager(context);
        scaleGestureDetector = new ScaleGestureDetector(context, new ZoomGestureListener(1, this));
    }

    /**
     * Starts a still: logs the capture, the flash mode and the lens, switches the repeating
     * preview to stillCaptureCallback, then either sends a one-shot autofocus trigger or captures
     * at once. Needs captureSession and previewRequestBuilder to be set, because only the camera
     * device is checked for null.
     */
    public static void takePicture(final CameraController c) {
        if (c.cameraDevice == null) {
            CommonHelpers.logError(TAG, "takePicture() : camera device is NULL");
            return;
        }
        // 2 marks a still in progress; stopRecordingAnimation sets 1.
        c.captureState = 2;
        MediaUtils.sendEventLog("1512", "a", null);
        String evt;
        switch (c.flashMode) {
            case 0:
                evt = "a";
                break;

            case 1:
                evt = "b";
                break;

            default:
                evt = "c";
                break;
        }
        MediaUtils.sendEventLog("1511", evt, null);
        if (c.lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
            evt = "a";
        } else {
            evt = "b";
        }
        MediaUtils.sendEventLog("1510", evt, null);

        // Continuous-picture AF and the current flash setting go onto the repeating preview, so
        // the frames stillCaptureCallback sees already carry them; any failure here is logged and
        // the method still goes on to the focus step.
        try {
            c.previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            c.setFlashMode(c.previewRequestBuilder);
            c.captureSession.setRepeatingRequest(c.previewRequestBuilder.build(), c.stillCaptureCallback, c.backgroundHandler);
        } catch (CameraAccessException e) {
            CommonHelpers.logError(TAG, (new StringBuilder("Error take picture : ")).append(e).toString());
        } catch (IllegalStateException e) {
            CommonHelpers.logError(TAG, (new StringBuilder("Error take picture : ")).append(e).toString());
        } catch (IllegalArgumentException e) {
            CommonHelpers.logError(TAG, (new StringBuilder("Error take picture : ")).append(e).toString());
        }
        // With autofocus the still is not taken in this method; AF_TRIGGER_START stays set on
        // previewRequestBuilder until runAfterAutoFocus sets it back to 0. Without autofocus the
        // still is captured straight away.
        if (c.autoFocusSupported) {
            try {
                CommonHelpers.logInfo("Camera2Thread", "lockFocus()");
                c.previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
                c.lockFocusState = 1;
                c.captureSession.capture(c.previewRequestBuilder.build(), c.stillCaptureCallback, c.backgroundHandler);
            } catch (CameraAccessException e) {
                CommonHelpers.logError(TAG, (new StringBuilder("Error lock focus of the Camera : ")).append(e).toString());
            }
        } else {
            c.captureStillPicture();
        }
    }

    /**
     * Ends a focus-and-capture cycle by clearing focusTriggered, resetting both triggers to 0 on
     * the shared previewRequestBuilder and restarting the repeating preview under captureCallback;
     * failures are only logged.
     */
    public static void runAfterAutoFocus(final CameraController c) {
        Integer idle = 0;
        c.focusTriggered = false;
        try {
            // reset the AF and AE precapture triggers and go back to the preview request
            c.previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, idle);
            c.previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, idle);
            c.previewRequestBuilder.setTag("");
            // Switches back to captureCallback, ending the stillCaptureCallback phase started in
            // takePicture.
            c.captureSession.setRepeatingRequest(c.previewRequestBuilder.build(), c.captureCallback, c.backgroundHandler);
        } catch (CameraAccessException e) {
            CommonHelpers.logError(TAG, e.toString());
        } catch (IllegalStateException e) {
            CommonHelpers.logError(TAG, (new StringBuilder("Error run after AF : ")).append(e).toString());
        }
    }

    /**
     * Builds a new still request whose only target is the image reader surface, so the JPEG
     * reaches imageAvailableListener on the background thread. The preview is stopped and is not
     * restarted here; it comes back only when another call sets a repeating request again, for
     * example runAfterAutoFocus or updateRepeatingRequest.
     */
    public void captureStillPicture() {
        try {
            if (cameraDevice == null) {
                CommonHelpers.logError(TAG, "captureStillPicture() : camera device is NULL");
                return;
            }
            CommonHelpers.logInfo(TAG, "captureStillPicture()");
            CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(imageReader.getSurface());
            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            setFlashMode(builder);
            int rotation = DeviceUtil.getDisplayRotation(context);
            // Worked example: display rotation 0 maps to 90 and, with a sensor at 90, gives (90 +
            // 90 + 270) % 360 = 90; display rotation 1 maps to 0, giving (0 + 90 + 270) % 360 = 0.
            int orientation = (ORIENTATIONS.get(rotation) + sensorOrientation + 270) % 360;
            builder.set(CaptureRequest.JPEG_ORIENTATION, orientation);
            // resumeCamera resets cropRegion to null, so a still taken right after resume sends
            // no crop region.
            builder.set(CaptureRequest.SCALER_CROP_REGION, cropRegion);
            mainHandler.sendEmptyMessage(3);
            // The repeating preview stops before the single capture is queued; the capture is
            // given no callback, so its results are not observed.
            captureSession.stopRepeating();
            captureSession.capture(builder.build(), null, backgroundHandler);
        } catch (CameraAccessException e) {
            CommonHelpers.logError(TAG, (new StringBuilder("Error capture still picture : ")).append(e).toString());
        } catch (IllegalStateException e) {
            CommonHelpers.logError(TAG, (new StringBuilder("Error capture still picture : ")).append(e).toString());
        }
    }

    /**
     * Releases camera resources in a fixed order: session before device, then the image reader,
     * the recorder, the sounds and the display listener, and last the surface texture listener,
     * all while holding cameraLock. An IllegalStateException is logged and skips every step after
     * the one that threw; the background thread is left running.
     */
    public void closeCamera() {
        try {
            CommonHelpers.logDebug(TAG, "Close camera : before acquire lock.");
            cameraLock.acquire();
            CommonHelpers.logDebug(TAG, "Close camera : after acquire lock.");
            if (captureSession != null) {
                captureSession.close();
                captureSession = null;
            }
            CommonHelpers.logDebug(TAG, "Close camera : capture session is closed.");
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
            CommonHelpers.logDebug(TAG, "Close camera : camera device is closed.");
            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }
            CommonHelpers.logDebug(TAG, "Close camera : image reader is closed.");
            if (videoRecorder != null && videoRecorder.mediaRecorder != null) {
                videoRecorder.mediaRecorder.release();
                videoRecorder.mediaRecorder = null;
            }
            CommonHelpers.logDebug(TAG, "Close camera : video is closed.");
            if (soundHelper != null) {
                soundHelper.release();
            }
            CommonHelpers.logDebug(TAG, "Close camera : sound is released.");
            if (displayManager != null) {
                displayManager.unregisterDisplayListener(displayListener);
            }
            CommonHelpers.logDebug(TAG, "Close camera : display listener is unregistered.");
            if (textureView != null) {
                // After this, surface texture events no longer reach this controller;
                // createCamera installs the listener again.
                textureView.setSurfaceTextureListener(null);
            }
            CommonHelpers.logDebug(TAG, "Close camera : surface texture listener is unregistered.");
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
        } catch (IllegalStateException e) {
            CommonHelpers.logDebug(TAG, (new StringBuilder("Close camera : illegal state : ")).append(e).toString());
        } finally {
            CommonHelpers.logDebug(TAG, "Close camera : release lock.");
            cameraLock.release();
        }
    }

    /**
     * i and j are the view's width and height in pixels. The buffer rectangle uses previewSize
     * with height and width swapped, because the buffer is laid out in sensor orientation.
     */
    public void configureTransform(int i, int j) {
        // Does nothing until setUpCameraOutputs has set previewSize.
        if (textureView == null || previewSize == null) return;
        int rotation = DeviceUtil.getDisplayRotation(context);
        Matrix matrix = new Matrix();
        RectF rectf = new RectF(0.0F, 0.0F, i, j);
        RectF rectf1 = new RectF(0.0F, 0.0F, previewSize.getHeight(), previewSize.getWidth());
        float f = rectf.centerX();
        float f1 = rectf.centerY();
        // in landscape the preview buffer is rotated and scaled to fill the view
        if (1 == rotation || 3 == rotation) {
            rectf1.offset(f - rectf1.centerX(), f1 - rectf1.centerY());
            matrix.setRectToRect(rectf, rectf1, Matrix.ScaleToFit.FILL);
            float f2 = Math.max((float) j / (float) previewSize.getHeight(), (float) i / (float) previewSize.getWidth());
            matrix.postScale(f2, f2, f, f1);
            matrix.postRotate((90 * (rotation - 2)), f, f1);
        } else if (2 == rotation) {
            matrix.postRotate(180F, f, f1);
        }
        textureView.setTransform(matrix);
    }

    /**
     * When the texture is already available the camera opens at once at the view's current size,
     * and the listener is installed only if none is set. Otherwise only the listener is installed
     * and openCamera is not called here.
     */
    public void createCamera() {
        CommonHelpers.logDebug(TAG, "Camera createCamera()");
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        if (textureView.isAvailable()) {
            if (textureView.getSurfaceTextureListener() == null) textureView.setSurfaceTextureListener(surfaceListener);
            openCamera(textureView.getWidth(), textureView.getHeight());
        } else {
            textureView.setSurfaceTextureListener(surfaceListener);
        }
    }

    public void openCamera(int width, int height) {
        String permissions[] = CameraController.REQUIRED_PERMISSIONS;
        // the camera is only opened when every required permission is granted
        for (String permission : permissions) {
            if (permission == null) throw new IllegalArgumentException("permission is null");
            // Checks the permission for this process's pid and uid; any result other than 0 counts
            // as not granted.
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != 0) {
                CommonHelpers.logError(TAG, (new StringBuilder("checkSelfPermission(), ")).append(permission).append(" is not granted.").toString());
                return;
            }
        }
        // The recorder must exist before setUpCameraOutputs, which sets its video size and
        // orientation. Otherwise the NullPointerException there is caught and logged as missing
        // Camera2 support, and this.cameraId is not updated.
        videoRecorder = new VideoRecorder();
        videoRecorder.recording = false;
        videoRecorder.context = context;
        videoRecorder.mediaRecorder = new MediaRecorder();
        setUpCameraOutputs();
        // This is the field, so if the lookup fails this time but an earlier call found a camera,
        // the earlier id is opened.
        if (cameraId != null) {
            // Runs after setUpCameraOutputs because the transform needs previewSize; without
            // previewSize it does nothing.
            configureTransform(width, height);
            CameraManager cameramanager = (CameraManager) context.getSystemService("camera");
            try {
                CommonHelpers.logDebug(TAG, "Open camera : before acquire lock.");
                // Waits at most 2500 ms for the permit and throws a RuntimeException on timeout.
                if (!cameraLock.tryAcquire(2500L, TimeUnit.MILLISECONDS)) {
                    throw new RuntimeException("Time out waiting to lock camera opening.");
                }
                CommonHelpers.logDebug(TAG, "Open camera : after acquire lock.");
                // On success the permit stays held after this method returns; it is released here
                // only on the three exceptions below, and the interrupt is rethrown after the
                // release.
                cameramanager.openCamera(cameraId, cameraStateCallback, backgroundHandler);
            } catch (CameraAccessException ex) {
                CommonHelpers.logDebug(TAG, (new StringBuilder("Open camera : release lock with CameraAccessException : ")).append(ex).toString());
                cameraLock.release();
            } catch (InterruptedException ex) {
                CommonHelpers.logDebug(TAG, "Open camera : release lock with InterruptedException.");
                cameraLock.release();
                throw new RuntimeException("Interrupted while trying to lock camera opening.", ex);
            } catch (IllegalArgumentException ex) {
                CommonHelpers.logDebug(TAG, "Open camera : release lock with IllegalArgumentException.");
                cameraLock.release();
            }
        } else {
            CommonHelpers.logError(TAG, "Open camera : camera id is null. stop open.");
        }
    }

    /**
     * Does nothing unless recording, so repeated calls are harmless. Otherwise it clears the flag
     * and runs two animators: a 167 ms one after a 100 ms delay, and a 200 ms one that resizes the
     * buttons and whose end listener is passed isStartRecord.
     */
    public static void stopRecordingAnimation(final CameraController c, final boolean isStartRecord) {
        CommonHelpers.logDebug(TAG, (new StringBuilder("stopRecordingAnimation() : ")).append(c.isRecording).toString());
        if (!c.isRecording) return;
        c.isRecording = false;
        c.captureState = 1;
        final ValueAnimator va = ValueAnimator.ofFloat(0.0F, 1.0F);
        va.setInterpolator(AnimationUtils.loadInterpolator(c.context, 2130772024));
        va.setStartDelay(100L);
        va.setDuration(167L);
        va.addUpdateListener(new AnimatorListener(c, 1));
        va.start();
        ViewGroup.LayoutParams layoutparams = c.captureButton.getLayoutParams();
        // The capture button grows to 1.44 times its dimension and the record button shrinks to
        // 0.69 times its own; with a 100 px capture size the target is 144 px, truncated to int.
        int newCaptureBtnWidth = (int) ((float) c.context.getResources().getDimensionPixelSize(R.dimen.capture_button_size) * 1.44F);
        int newCaptureBtnHeight = (int) ((float) c.context.getResources().getDimensionPixelSize(R.dimen.capture_button_size) * 1.44F);
        ViewGroup.LayoutParams layoutparams1 = c.recordButton.getLayoutParams();
        int newRecordBtnWidth = (int) ((float) c.context.getResources().getDimensionPixelSize(R.dimen.record_button_size) * 0.69F);
        int newRecordBtnHeight = (int) ((float) c.context.getResources().getDimensionPixelSize(R.dimen.record_button_size) * 0.69F);
        ValueAnimator anim_btn = ValueAnimator.ofFloat(0.0F, 1.0F);
        anim_btn.setInterpolator(AnimationUtils.loadInterpolator(c.context, 2130772026));
        anim_btn.setDuration(200L);
        anim_btn.addUpdateListener(new SizeAnimatorListener(c, layoutparams, newCaptureBtnWidth, newCaptureBtnHeight, layoutparams1, newRecordBtnWidth, newRecordBtnHeight, 1));
        anim_btn.addListener(new StopRecordingAnimatorListener(c, isStartRecord));
        anim_btn.start();
    }

    public void resumeCamera() {
        CommonHelpers.logDebug(TAG, (new StringBuilder("Camera resumeCamera(), mIsPickerOn = ")).append(isPickerOn).toString());
        isActive = true;
        previewOverlay.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        captureButton.requestFocus();
        // A new single-thread executor with a 10 s keep-alive and an unbounded queue replaces one
        // that is missing, shut down or terminating.
        if (soundHelper.executor == null || soundHelper.executor.isShutdown() || soundHelper.executor.isTerminated() || soundHelper.executor.isTerminating()) {
            soundHelper.executor = new ThreadPoolExecutor(1, 1, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue());
        }
        // Both sound tasks go to the one worker thread, so task 1 runs before task 0.
        soundHelper.executor.execute(new SoundManagerTask(soundHelper, 1));
        soundHelper.executor.execute(new SoundManagerTask(soundHelper, 0));
        // Resuming drops any zoom: the crop region is cleared and the scale goes back to 1.0.
        cropRegion = null;
        zoomScale = 1.0F;
        // Display change callbacks are delivered through mainHandler, that is, on the main looper.
        displayManager.registerDisplayListener(displayListener, mainHandler);
        // Has no effect until the device and the session both exist.
        updateRepeatingRequest();
        setKeepScreenOn(isPickerOn);
    }

    /**
     * The capture button takes focus while the picker is on, and the screen stays on only then.
     */
    public void updatePicker(final boolean on) {
        CommonHelpers.logDebug(TAG, (new StringBuilder("updatePicker() : ")).append(on).toString());
        if (on) {
            captureButton.requestFocus();
        }
        setKeepScreenOn(on);
    }

    /**
     * Adds or clears window flag 0x80; does nothing when the context is not an Activity.
     */
    public void setKeepScreenOn(final boolean flag) {
        CommonHelpers.logDebug(TAG, (new StringBuilder("setFlagKeepScreenOn ")).append(flag).toString());
        if (!(context instanceof Activity)) return;
        Window window = ((Activity)context).getWindow();
        if (flag) {
            window.addFlags(0x80);
        } else {
            window.clearFlags(0x80);
        }
    }

    /**
     * Leaves the builder unchanged when the camera has no flash or for any mode other than 0, 1
     * and 2. Mode 2 uses the torch rather than a single flash, so on the repeating preview the
     * light stays on.
     */
    public void setFlashMode(CaptureRequest.Builder captureRequestBuilder) {
        if (flashSupported) {
            switch (flashMode) {
                case 0:
                    CommonHelpers.logInfo(TAG, "setFlashMode() : CAMERA_FLASH_OFF");
                    captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                    captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                    break;

                case 1:
                    CommonHelpers.logInfo(TAG, (new StringBuilder("setFlashMode() : CAMERA_FLASH_AUTO state : ")).append(flashAutoState).toString());
                    if (flashAutoState == 4) {
                        captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                        captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                    } else {
                        // In auto mode with the torch not wanted, only FLASH_MODE is set and the
                        // builder's current AE mode is kept.
                        captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                    }
                    break;

                case 2:
                    CommonHelpers.logInfo(TAG, "setFlashMode() : CAMERA_FLASH_ON");
                    captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                    captureRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
                    break;
            }
        }
    }

    public static void applyFlashAeMode(final CameraController captureManager, final CaptureRequest.Builder builder) {
        if (!captureManager.flashSupported) return;
        // With AE mode ON_AUTO_FLASH the camera's auto-exposure decides when to fire the flash;
        // this is skipped when the camera has no flash.
        builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
    }

    /**
     * Takes the first camera whose lens facing equals lensFacing, or that reports no facing, and
     * has a stream configuration map, derives every size and capability field from it, then stops
     * searching. An exception partway through leaves the fields already written and does not
     * update this.cameraId.
     */
    public void setUpCameraOutputs() {
        Context context = this.context;
        CameraManager cameramanager = (CameraManager) context.getSystemService("camera");
        try {
            String as[] = cameramanager.getCameraIdList();
            // This local shadows the field, and only a camera that completes every step below gets
            // copied into the field.
            String cameraId = null;
            int i = as.length;
            for (int j = 0; j < i; j++) {
                String id = as[j];
                CameraCharacteristics cameracharacteristics = cameramanager.getCameraCharacteristics(id);
                Integer integer = cameracharacteristics.get(CameraCharacteristics.LENS_FACING);
                if (integer == null || integer == lensFacing) {
                    StreamConfigurationMap streamconfigurationmap = cameracharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                    if (streamconfigurationmap == null) continue;
                    // width and height are swapped when the sensor is turned against the display
                    boolean dimensionSwapped = false;
                    int i1 = DeviceUtil.getDisplayRotation(context);
                    // Unboxing a missing value throws a NullPointerException, which the catch
                    // below logs as missing Camera2 support.
                    sensorOrientation = cameracharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                    switch (i1) {
                        case 0:
                        case 2:
                            if (sensorOrientation == 90 || sensorOrientation == 270) {
                                dimensionSwapped = true;
                            }
                            break;

                        case 1:
                        case 3:
                            if (sensorOrientation == 0 || sensorOrientation == 180) {
                                dimensionSwapped = true;
                            }
                            break;

                        default:
                            CommonHelpers.logError(TAG, (new StringBuilder("Display rotation is invalid: ")).append(i1).toString());
                            break;
                    }
                    Point point = DeviceUtil.getScreenSize(context);
                    int j1 = point.x;
                    int k1 = point.y;
                    // Worked example: rotation 0, sensor 90 and a 1080x2340 screen are swapped to
                    // a 2340x1080 target for all three size choices.
                    if (dimensionSwapped) {
                        int l1 = j1;
                        j1 = k1;
                        k1 = l1;
                    }
                    Size size = new Size(j1, k1);
                    CommonHelpers.logDebug(TAG, (new StringBuilder("setUpCameraOutputs ScreenSize : ")).append(size.toString()).append(", ratio : ").append((float) size.getWidth() / (float) size.getHeight()).toString());
                    // The same format constant, 256, is used to list the sizes and to create the
                    // reader, which holds at most 2 images.
                    pictureSize = MediaUtils.chooseVideoSize(streamconfigurationmap.getOutputSizes(256), size, null);
                    imageReader = ImageReader.newInstance(pictureSize.getWidth(), pictureSize.getHeight(), 256, 2);
                    imageReader.setOnImageAvailableListener(imageAvailableListener, backgroundHandler);
                    CommonHelpers.logDebug(TAG, (new StringBuilder("setUpCameraOutputs PictureSize : ")).append(pictureSize.toString()).append(", ratio : ").append((float) pictureSize.getWidth() / (float) pictureSize.getHeight()).toString());
                    // Integer.parseInt on a non-numeric camera id throws NumberFormatException, a
                    // kind of IllegalArgumentException, so it ends in the last catch.
                    Size size1 = MediaUtils.chooseVideoSize(streamconfigurationmap.getOutputSizes(MediaRecorder.class), size, MediaUtils.getCamcorderSize(Integer.parseInt(id)));
                    videoRecorder.setVideoSize(size1);
                    videoRecorder.setOrientation(sensorOrientation);
                    CommonHelpers.logDebug(TAG, (new StringBuilder("setUpCameraOutputs VideoSize : ")).append(size1.toString()).append(", ratio : ").append((float) size1.getWidth() / (float) size1.getHeight()).toString());
                    previewSize = MediaUtils.chooseVideoSize(streamconfigurationmap.getOutputSizes(SurfaceTexture.class), size, null);
                    CommonHelpers.logDebug(TAG, (new StringBuilder("setUpCameraOutputs PreviewSize : ")).append(previewSize.toString()).toString());
                    int orientation = context.getResources().getConfiguration().orientation;
                    AutoFitTextureView autofittextureview = textureView;
                    // With configuration orientation 2 the view ratio is the preview's width to
                    // height; in every other case the two are swapped.
                    if (orientation == 2) {
                        int width = previewSize.getWidth();
                        int height = previewSize.getHeight();
                        if (width < 0 || height < 0) {
                            throw new IllegalArgumentException("Size cannot be negative.");
                        }
                        autofittextureview.ratioWidth = width;
                        autofittextureview.ratioHeight = height;
                        autofittextureview.requestLayout();
                    } else {
                        int height = previewSize.getHeight();
                        int width = previewSize.getWidth();
                        if (height < 0 || width < 0) {
                            throw new IllegalArgumentException("Size cannot be negative.");
                        }
                        autofittextureview.ratioWidth = height;
                        autofittextureview.ratioHeight = width;
                        autofittextureview.requestLayout();
                    }
                    Boolean flashInfoAvailable = cameracharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    // A missing value counts as no flash.
                    flashSupported = flashInfoAvailable != null && flashInfoAvailable;
                    flashButton.setAlpha((float) (!flashSupported || isLocked ? 0.400000005960464 : 1.0D));
                    CommonHelpers.logDebug(TAG, (new StringBuilder("setUpCameraOutputs mFlashSupported : ")).append(flashSupported).toString());
                    int ai1[] = cameracharacteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
                    // Autofocus counts as supported unless the mode list is null or empty, or
                    // contains only mode 0.
                    autoFocusSupported = !(ai1 == null || ai1.length == 0 || ai1.length == 1 && ai1[0] == 0);
                    CommonHelpers.logDebug(TAG, (new StringBuilder("setUpCameraOutputs mAutoFocusSupported : ")).append(autoFocusSupported).toString());
                    sensorArraySize = cameracharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                    if (sensorArraySize != null) {
                        CommonHelpers.logDebug(TAG, (new StringBuilder("setUpCameraOutputs mSensorArraySize : ")).append(sensorArraySize.toString()).toString());
                    }
                    // A null maximum zoom also throws on unboxing and is logged as missing Camera2
                    // support.
                    maxZoomLevel = cameracharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
                    CommonHelpers.logDebug(TAG, (new StringBuilder("setUpCameraOutputs mMaximumZoomLevel : ")).append(maxZoomLevel).toString());
                    Integer integer1 = cameracharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
                    if (integer1 != null) {
                        // True when the camera allows at least one autofocus region; the field
                        // keeps its old value when the key is missing.
                        meteringAfSupported = integer1.intValue() >= 1;
                        CommonHelpers.logDebug(TAG, (new StringBuilder("setUpCameraOutputs mMeteringAreaAFSupported : ")).append(meteringAfSupported).toString());
                    }
                    Integer integer2 = cameracharacteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
                    if (integer2 != null) {
                        meteringAeSupported = integer2.intValue() >= 1;
                        CommonHelpers.logDebug(TAG, (new StringBuilder("setUpCameraOutputs mMeteringAreaAESupported : ")).append(meteringAeSupported).toString());
                    }
                    cameraId = id;
                    break;
                }
            }

            if (cameraId != null) {
                this.cameraId = cameraId;
            }
        } catch (CameraAccessException ec) {
            CommonHelpers.logError(TAG, (new StringBuilder("setUpCameraOutputs() : ")).append(ec.toString()).toString());
        } catch (NullPointerException ep) {
            CommonHelpers.logError(TAG, "This device doesn't support Camera2 API.");
        } catch (IllegalArgumentException e) {
            CommonHelpers.logError(TAG, (new StringBuilder("setUpCameraOutputs() : ")).append(e.toString()).toString());
        }
    }

    public void showToast(String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }

    public void updateFlashIcon(int mode) {
        ImageView view = flashButton;
        // Unknown modes keep the current icon. Mode 3 has an icon, but setFlashMode leaves the
        // builder unchanged for it.
        switch (mode) {
            case 0:
                view.setImageResource(2131165224);
                break;

            case 1:
                view.setImageResource(2131165221);
                break;

            case 2:
                view.setImageResource(2131165223);
                break;

            case 3:
                view.setImageResource(2131165222);
                break;
        }
    }

    /**
     * Resends the stored previewRequest under captureCallback; this is a no-op without a device or
     * a session, and failures are only logged.
     */
    public void updateRepeatingRequest() {
        if (cameraDevice == null || captureSession == null) return;
        try {
            captureSession.setRepeatingRequest(previewRequest, captureCallback, backgroundHandler);
        } catch (CameraAccessException ex) {
            CommonHelpers.logError(TAG, (new StringBuilder("Error set repeating : ")).append(ex).toString());
        } catch (IllegalStateException ex) {
            CommonHelpers.logError(TAG, (new StringBuilder("Error set repeating : ")).append(ex).toString());
        }
    }
}
