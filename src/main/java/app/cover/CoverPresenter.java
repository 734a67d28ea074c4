package app.cover;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import anim.AnimInterpolator;
import app.camera.CameraController;
import app.collection.CoverController;
import app.collection.CoverSampleListener;
import app.handler.MultiTypeHandler;
import app.media.DeviceUtil;
import app.media.MediaUtils;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;
import app.state.AppStateHolder;
import cover.CoverCallback;
import sample.PickerFactory;

/**
 * Drives the cover screen. It opens and closes the camera picker, times the title and auto-close
 * messages on handler, and sets system UI flags to match whether the picker is on.
 */
public final class CoverPresenter implements
        CoverController,
        CoverSampleListener,
        CoverEventListener {
    private static final String TAG = "Cover";
    /**
     * 1000 * 60 * 2 = 120000 ms.
     */
    private static final int CAMERA_CLOSE_DELAY_MS = 1000 * 60 * 2; // 2 m
    private static final int SHOW_TITLE_DELAY_MS = 1000 * 10; // 10 s
    private static final int DELAY_CLOSE_CAMERA = 2;
    private static final int DELAY_SHOW_TITLE = 1;
    public Context context;
    public CoverLayout coverView;
    public GridItem mCameraView;
    public boolean visible;
    public boolean enabled;
    public AppStateHolder cameraState;
    public PickerFactory settings;
    public CameraController cameraThread;
    public MultiTypeHandler handler;
    public View overlay;
    public String title;
    public CoverCallback callback;

    /**
     * Undoes the picker state. It cancels any pending auto-close, restarts the 10 s title timer,
     * restores the pager padding and paging, and hides the picker views.
     */
    public final void closeCameraPicker(boolean smooth) {
        com.bumptech.glide.CommonHelpers.logDebug(TAG, "closeCameraPicker() : " + smooth);

        MediaUtils.sendEventLog("1514", null, null);

        // Drops the pending auto-close so it cannot fire after the picker is already closed.
        if (handler.hasMessages(DELAY_CLOSE_CAMERA)) {
            handler.removeMessages(DELAY_CLOSE_CAMERA);
        }

        if (handler.hasMessages(DELAY_SHOW_TITLE)) {
            handler.removeMessages(DELAY_SHOW_TITLE);
        }
        // Removing first keeps a single title message pending, due 10000 ms from now.
        handler.sendEmptyMessageDelayed(DELAY_SHOW_TITLE, SHOW_TITLE_DELAY_MS);

        // bring back the pager's card padding, animated or at once
        CoverLayout coverView = this.coverView;
        // Both branches end with each horizontal side at half of paddingHorizontal, e.g. 80 gives
        // 40. The smooth branch grows from zero over 300 ms.
        if (smooth) {
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setInterpolator(new AnimInterpolator(3));
            animator.setDuration(300);
            animator.addUpdateListener(new PaddingUpdateListener(coverView, 1));
            animator.start();
        } else {
            View pager = coverView.viewPager;
            int horizontal = (int) (coverView.paddingHorizontal / 2.0f);
            pager.setPadding(horizontal, coverView.paddingTop, horizontal, coverView.paddingBottom);
        }
        coverView.viewPager.setPagingEnabled(true);

        CameraController camera = cameraThread;
        // pickerOn must be false before updateSystemUiVisibility at the end, which reads it to
        // choose the non-picker flags.
        camera.isPickerOn = false;
        com.bumptech.glide.CommonHelpers.logDebug("Camera2Thread", "closeCameraPicker");
        camera.pickerView.setVisibility(View.GONE);
        if (camera.dualPicker) {
            camera.secondPickerView.setVisibility(View.GONE);
        }
        Context context = camera.context;
        boolean tablet = DeviceUtil.isTablet(context);
        View preview = camera.rootView;
        if (tablet) {
            preview.setForeground(context.getDrawable(R.drawable.window_foreground_tablet));
        } else {
            preview.setForeground(context.getDrawable(2131165239));
        }
        Handler handler = camera.mainHandler;
        if (handler.hasMessages(2)) {
            handler.removeMessages(2);
        }
        camera.updatePicker(false);

        updateSystemUiVisibility();
    }

    /**
     * Shows the cover with the picker closed: the system UI flags follow the closed picker.
     */
    public final void showDefaultCover() {
        com.bumptech.glide.CommonHelpers.logDebug(TAG, "showDefaultCover()");
        updateSystemUiVisibility();
    }

    /**
     * Opens the camera picker on the camera page, the reverse of closeCameraPicker: the pager
     * padding shrinks to zero over 300 ms, paging stops and the picker views show.
     */
    public final void openCameraPicker() {
        com.bumptech.glide.CommonHelpers.logDebug(TAG, "openCameraPicker()");
        if (handler.hasMessages(DELAY_SHOW_TITLE)) {
            handler.removeMessages(DELAY_SHOW_TITLE);
        }
        if (handler.hasMessages(DELAY_CLOSE_CAMERA)) {
            handler.removeMessages(DELAY_CLOSE_CAMERA);
        }
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.setInterpolator(new AnimInterpolator(3));
        animator.setDuration(300);
        animator.addUpdateListener(new PaddingUpdateListener(coverView, 0));
        animator.start();
        coverView.viewPager.setPagingEnabled(false);

        CameraController camera = cameraThread;
        camera.isPickerOn = true;
        camera.pickerView.setVisibility(View.VISIBLE);
        if (camera.dualPicker) {
            camera.secondPickerView.setVisibility(View.VISIBLE);
        }
        camera.rootView.setForeground(null);
        camera.updatePicker(true);
        openCamera();

        updateSystemUiVisibility();
    }

    /**
     * open camera picker
     */
    public final void openCamera() {
        com.bumptech.glide.CommonHelpers.logInfo(TAG, "openCamera()");

        // Picker off: the title timer restarts. Picker already on: an auto-close is scheduled 2
        // minutes out. resumeCamera runs in both cases.
        if (!cameraThread.isPickerOn) {
            if (handler.hasMessages(DELAY_SHOW_TITLE)) {
                handler.removeMessages(DELAY_SHOW_TITLE);
            }
            handler.sendEmptyMessageDelayed(DELAY_SHOW_TITLE, SHOW_TITLE_DELAY_MS);
        } else {
            handler.sendEmptyMessageDelayed(DELAY_CLOSE_CAMERA, CAMERA_CLOSE_DELAY_MS);
        }

        cameraThread.resumeCamera();
    }

    /**
     * Flags start at 0, so every flag not added here is cleared. Desktop mode (value 1) never gets
     * hide-navigation or fullscreen. With the picker off, only phones get light status and
     * navigation bars. The cast needs context to be an Activity.
     */
    public final void updateSystemUiVisibility() {
        // 1 means desktop mode is on
        int configuration = (int) ClassReflectorUtils.getInt("android.content.res.Configuration", context.getResources().getConfiguration(), "semDesktopModeEnabled");
        int flags = 0;
        if (configuration != 1) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }

        if (cameraThread.isPickerOn) {
            if (configuration != 1) {
                flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
        } else {
            if (!DeviceUtil.isTablet(context)) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        }

        ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(flags);
    }

}
