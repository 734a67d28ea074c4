package app.cover;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import anim.AnimInterpolator;
import app.camera.CameraController;
import app.collection.CoverController;
import app.handler.MultiTypeHandler;
import app.media.DeviceUtil;
import app.media.MediaUtils;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;
import common.AppStateHolder;
import sample.PickerFactory;

/**
 * Drives the cover screen. It opens and closes the camera picker, times the title and auto-close
 * messages on mHandler, and sets system UI flags to match whether the picker is on.
 */
public final class CoverPresenter implements
        CoverController,
        CoverEventListener {
    private static final String TAG = "Cover";
    /**
     * 1000 * 60 * 2 = 120000 ms.
     */
    private static final int CAMERA_CLOSE_DELAY_MS = 1000 * 60 * 2; // 2 m
    private static final int SHOW_TITLE_DELAY_MS = 1000 * 10; // 10 s
    private static final int DELAY_CLOSE_CAMERA = 2;
    private static final int DELAY_SHOW_TITLE = 1;
    public Context mContext;
    public CoverLayout mCoverView;
    public GridItem mCameraView;
    public boolean mIsShown;
    public boolean mIsEnabled;
    public AppStateHolder mCameraState;
    public PickerFactory mSettingsView;
    public CameraController mCamera2Thread;
    public MultiTypeHandler mHandler;
    public View mScreen;
    public String mPickerPlaceHolder;

    /**
     * Undoes the picker state. It cancels any pending auto-close, restarts the 10 s title timer,
     * restores the pager padding and paging, and hides the picker views.
     */
    public final void closeCameraPicker2(boolean smooth) {
        com.bumptech.glide.CommonHelpers.logDebug(TAG, "closeCameraPicker() : " + smooth);

        MediaUtils.sendEventLog("1514", null, null);

        // Drops the pending auto-close so it cannot fire after the picker is already closed.
        if (mHandler.hasMessages(DELAY_CLOSE_CAMERA)) {
            mHandler.removeMessages(DELAY_CLOSE_CAMERA);
        }

        if (mHandler.hasMessages(DELAY_SHOW_TITLE)) {
            mHandler.removeMessages(DELAY_SHOW_TITLE);
        }
        // Removing first keeps a single title message pending, due 10000 ms from now.
        mHandler.sendEmptyMessageDelayed(DELAY_SHOW_TITLE, SHOW_TITLE_DELAY_MS);

        // bring back the pager's card padding, animated or at once
        CoverLayout coverView = mCoverView;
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

        CameraController camera = mCamera2Thread;
        // pickerOn must be false before updateSystemUiVisibility at the end, which reads it to
        // choose the non-picker flags.
        camera.pickerOn = false;
        com.bumptech.glide.CommonHelpers.logDebug("Camera2Thread", "closeCameraPicker");
        camera.pickerView.setVisibility(View.GONE);
        if (camera.dualPicker) {
            camera.secondPickerView.setVisibility(View.GONE);
        }
        Context context = camera.context;
        boolean tablet = DeviceUtil.isTablet(context);
        View preview = camera.previewView;
        if (tablet) {
            preview.setForeground(context.getDrawable(R.drawable.window_foreground_tablet));
        } else {
            preview.setForeground(context.getDrawable(2131165239));
        }
        Handler handler = camera.handler;
        if (handler.hasMessages(2)) {
            handler.removeMessages(2);
        }
        camera.updatePicker(false);

        updateSystemUiVisibility();
    }

    /**
     * open camera picker
     */
    public final void openCamera2() {
        com.bumptech.glide.CommonHelpers.logInfo(TAG, "openCamera()");

        // Picker off: the title timer restarts. Picker already on: an auto-close is scheduled 2
        // minutes out. resumeCamera2 runs in both cases.
        if (!mCamera2Thread.pickerOn) {
            if (mHandler.hasMessages(DELAY_SHOW_TITLE)) {
                mHandler.removeMessages(DELAY_SHOW_TITLE);
            }
            mHandler.sendEmptyMessageDelayed(DELAY_SHOW_TITLE, SHOW_TITLE_DELAY_MS);
        } else {
            mHandler.sendEmptyMessageDelayed(DELAY_CLOSE_CAMERA, CAMERA_CLOSE_DELAY_MS);
        }

        mCamera2Thread.resumeCamera2();
    }

    /**
     * Flags start at 0, so every flag not added here is cleared. Desktop mode (value 1) never gets
     * hide-navigation or fullscreen. With the picker off, only phones get light status and
     * navigation bars. The cast needs mContext to be an Activity.
     */
    public final void updateSystemUiVisibility() {
        // 1 means desktop mode is on
        int configuration = (int) ClassReflectorUtils.getInt("android.content.res.Configuration", mContext.getResources().getConfiguration(), "semDesktopModeEnabled");
        int flags = 0;
        if (configuration != 1) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }

        if (mCamera2Thread.pickerOn) {
            if (configuration != 1) {
                flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
        } else {
            if (!DeviceUtil.isTablet(mContext)) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        }

        ((Activity) mContext).getWindow().getDecorView().setSystemUiVisibility(flags);
    }

}
