/*
 * Runs a full-screen input-method-dialog window that hosts BelteVanController, and stops itself
 * when the controller asks to close. The START intent is acted on only for the first start
 * command, and only when both storage permissions are granted. It sets the direct-commit launch
 * mode, shows the window and puts the process in the foreground. An optional edge image path from
 * the intent is handed to the controller once the window attaches. mBelteVanHeight is recomputed
 * on creation and on rotation, and it sizes the touchable strip that the insets listener reports.
 * Stopping resets the launch mode to none, and detaching drops foreground status and destroys the
 * controller.
 */
package com.samsung.android.service.beltevan;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.samsung.android.app.SemUiSupportService;
import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;
import com.samsung.android.service.beltevan.reflection.ReflectionContainer;
import com.samsung.android.service.beltevan.reflection.ReflectionUtils;
import com.samsung.android.service.beltevan.reflection.ViewTreeObserverOnComputeInternalInsetsListenerReflection;
import com.samsung.android.service.beltevan.runtimepermission.PermissionUtils;
import com.samsung.android.service.beltevan.runtimepermission.RuntimePermissionActivity;
import com.samsung.android.service.beltevan.utils.FileUtils;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.Utils;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * Input-method-dialog window service that hosts the BelteVanController and stops itself when
 * the controller asks to close.
 */
public class BelteVanInputMethodService extends SemUiSupportService
        implements BelteVanController.BelteVanControllerEventListener {
    private static final String TAG = BelteVanInputMethodService.class.getSimpleName();

    /**
     * Created in onCreate, initialized on attach and destroyed on detach. The null checks in the
     * callbacks below cover the time before onCreate has built it.
     */
    private BelteVanController mBelteVanController;
    private ActivityManager mAm;
    /**
     * Edge image path from the start intent's "edge_image_path" extra. It is passed to the
     * controller on attach only when it is non-null and non-empty.
     */
    private String mEdgeSelectedPath;
    /**
     * Token that identifies this service to the pre-26 process-foreground call. The same instance
     * is passed when turning foreground on and when turning it off.
     */
    private final IBinder mForegroundToken = new Binder();
    /**
     * Panel height in pixels. The insets listener uses it to place the top edge of the touchable
     * strip in the non-fullscreen portrait case.
     */
    private int mBelteVanHeight;
    /**
     * Proxy built from mComputeListenerReflection and registered as the decor view's
     * compute-internal-insets listener.
     */
    private Object mInsetCompute;

    @Override
    public WindowManager.LayoutParams createLayoutParams() {
        // Starts from the base service's params, then overrides position, size, type, flags and
        // gravity so the window covers the whole screen as an input-method dialog.
        WindowManager.LayoutParams mLayoutParams = super.createLayoutParams();

        mLayoutParams.x = 0;
        mLayoutParams.y = 0;
        mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_INPUT_METHOD_DIALOG;
        // Each extension flag is added by name through reflection, one call per flag value.
        ClassReflectorUtils.invoke(mLayoutParams, "semAddExtensionFlags", new Class[]{int.class}, 131072);
        ClassReflectorUtils.invoke(mLayoutParams, "semAddExtensionFlags", new Class[]{int.class}, 65536);
        // Plain assignment replaces any flags the base params carried. Only the tablet dim flag is
        // OR-ed in afterwards.
        mLayoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        mLayoutParams.gravity = Gravity.START | Gravity.TOP;

        mLayoutParams.windowAnimations = R.style.LiveMessageWindowAnimation;
        mLayoutParams.setTitle("Live message");

        // On tablets the content behind the window is dimmed with an amount of 0.3.
        if (Utils.isTablet(this)) {
            mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            mLayoutParams.dimAmount = 0.3f;
        }

        return mLayoutParams;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The background starts transparent. setDecorViewBackgroundColor later switches the decor
        // view to white when the orientation does not use the dialog layout.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Log.i(TAG, "onCreate()");

        initBelteVanHeight();
        mBelteVanController = new BelteVanController(this, getWindow());
        mBelteVanController.setBelteVanControllerEventListener(this);

        // Kept for setProcessForeground, which calls a method on it by reflection below API 26.
        mAm = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * In the dialog layout the height is the screen width plus the top and bottom panel heights.
     * Otherwise it is the screen height. Both cases subtract twice the side margin. Example: width
     * 1080, panels 150 and 200, margin 40 gives 1080 + 150 + 200 − 80 = 1350.
     */
    private void initBelteVanHeight() {
        int currentOrientation = Utils.getCurrentOrientation(this);
        Point screenSize = Utils.getScreenSize(this);
        if (Utils.isDialogLayout(getContext(), currentOrientation)) {
            mBelteVanHeight = screenSize.x
                    + (int) getResources().getDimension(R.dimen.top_panel_height)
                    + (int) getResources().getDimension(R.dimen.bottom_panel_height)
                    - Utils.calculateSideMargin(this, screenSize.x, screenSize.y,
                    currentOrientation) * 2;
        } else {
            mBelteVanHeight = screenSize.y
                    - Utils.calculateSideMargin(this, screenSize.x, screenSize.y,
                    currentOrientation) * 2;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The storage check runs on every start command, even for a wrong action or a repeat
        // start. Its warning dialog stops the service when it is dismissed.
        checkStorageAvailable();
        Log.i(TAG, "onStartCommand() : intent = " + intent.toString());

        // Only the START action is handled. Any other action is logged and ignored, and not-sticky
        // is still returned.
        if (!"com.samsung.android.service.beltevan.inputmethod.START".equals(intent.getAction())) {
            Log.d(TAG, "Wrong action = " + intent.getAction());
        } else if (startId == 1) {
            // If a permission is missing, checkRunTimePermission has already launched the
            // permission activity and the service stops here. A null controller also stops it.
            if (checkRunTimePermission() && mBelteVanController != null) {
                StateManager.getInstance().setLaunchMode(StateManager.LAUNCH_MODE_DIRECT_COMMIT);
                super.onStartCommand(intent, flags, startId);
                startForeground();
                setDecorViewBackgroundColor(getResources().getConfiguration().orientation);
                mEdgeSelectedPath = intent.getStringExtra("edge_image_path");
            } else {
                stopUiSupportService();
            }
        } else {
            Log.d(TAG, "Already running()");
        }

        // Not sticky, so the system does not recreate the service after killing it.
        return Service.START_NOT_STICKY;
    }

    private void checkStorageAvailable() {
        // When FileUtils reports the external storage directory short for the threshold passed
        // here, a warning dialog is shown. Nothing happens when storage suffices.
        if (!FileUtils.checkStorageAvailable(Environment.getExternalStorageDirectory().toString(), 25)) {
            Resources res = getContext().getResources();
            // The title is the unable-to-open format string filled in with the app name.
            String titleString = String.format(res.getString(R.string.unable_to_open), res.getString(R.string.app_name));
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(titleString).setMessage(res.getString(R.string.not_enough_storage)).setPositiveButton(R.string.ok, null);
            AlertDialog storageWarningPopup = builder.create();
            storageWarningPopup.getWindow().setType(2413);
            storageWarningPopup.show();
            // The listener is attached after show(). Any dismissal, by the OK button or otherwise,
            // stops the service.
            storageWarningPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    stopUiSupportService();
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        Log.d(TAG, "onConfigurationChanged = " + config.orientation);
        super.onConfigurationChanged(config);
        // Only landscape and portrait trigger updates. Other orientation values leave the
        // background, the controller and the height unchanged.
        if (mBelteVanController != null && (Configuration.ORIENTATION_LANDSCAPE == config.orientation ||
                Configuration.ORIENTATION_PORTRAIT == config.orientation)) {

            setDecorViewBackgroundColor(config.orientation);
            mBelteVanController.setRotationChanged(config.orientation);
            // Recomputed so that the next insets pass places the touchable strip for the new
            // orientation.
            initBelteVanHeight();
        }
    }

    /**
     * The dialog layout keeps a transparent window background, while the full layout paints the
     * decor view white.
     */
    private void setDecorViewBackgroundColor(int orientation) {
        if (Utils.isDialogLayout(this, orientation)) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        } else {
            getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Returns true only when both storage permissions are already granted. Otherwise it launches
     * RuntimePermissionActivity in a new, cleared task that is excluded from recents and has no
     * animation, then returns false.
     */
    private boolean checkRunTimePermission() {
        boolean isAllGranted = true;

        List<String> mNotGrantedPermissions = PermissionUtils.checkPermissionsNotGranted(this, new String[]{
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        });

        if (mNotGrantedPermissions.size() > 0) {
            isAllGranted = false;
            Intent intent = new Intent(this, RuntimePermissionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // A missing activity is only logged. The result stays false, so the caller still
                // stops the service.
                Log.e(TAG, e.toString());
            }
        }

        return isAllGranted;
    }

    @Override
    public void stopUiSupportService() {
        // The launch mode set to direct-commit in onStartCommand is reset to none before the base
        // service stops.
        StateManager.getInstance().setLaunchMode(StateManager.LAUNCH_MODE_NONE);
        super.stopUiSupportService();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onAttachedToWindow() {
        // Controller setup runs before the base attach callback: initialize first, then the edge
        // path if it is non-empty, then the insets listener.
        if (mBelteVanController != null) {
            mBelteVanController.initialize();
            if (mEdgeSelectedPath != null && mEdgeSelectedPath.length() > 0) {
                mBelteVanController.selectedEdge(mEdgeSelectedPath);
            }
            initComputeInternalInsetsListener();
        }

        super.onAttachedToWindow();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back always reports the key as handled. Other keys return whatever the base service
        // returns.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is first offered to the controller. Only if the controller does not consume
                // it is it asked to close.
                if (!mBelteVanController.onBackPressed()) {
                    mBelteVanController.requestClose(3);
                }
                break;

            default:
                result = super.onKeyUp(keyCode, event);
                break;
        }

        return result;
    }

    private void initComputeInternalInsetsListener() {
        // The listener type is not in the public SDK, so both the proxy and the add call go
        // through reflection on the decor view's ViewTreeObserver.
        if (mComputeListenerReflection != null) {
            mInsetCompute = mComputeListenerReflection.getProxyInstance();
            ReflectionContainer.getViewTreeObserver().addOnComputeInternalInsetsListener(getWindow().getDecorView().getViewTreeObserver(), mInsetCompute);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        Log.d(TAG, "onDetachFromWindow()");
        // stopForeground and controller teardown run only when onCreate built the controller.
        if (mBelteVanController != null) {
            stopForeground();
            mBelteVanController.onDestroy();
        }

        super.onDetachedFromWindow();
    }

    /**
     * Raw stroke selection needs no handling in this service.
     */
    @Override
    public void onLoadRawStrokeDataSelect() { }

    @Override
    public void onBelteVanCloseRequest() {
        // When the launch came from the soft input panel, the keyboard is shown again before the
        // service stops.
        if (StateManager.getInstance().isCalledFromSIP()) {
            Utils.showKeyboard(BelteVanInputMethodService.this);
        }

        stopUiSupportService();
    }

    /**
     * Content and visible insets are cleared. In landscape (right > bottom) the whole frame is
     * touchable, and in fullscreen everything below rect.top is. Otherwise only a bottom strip is
     * touchable, starting at bottom − mBelteVanHeight − top; for example, top 60, bottom 2220
     * and height 2140 give a start of y = 20.
     */
    private final ViewTreeObserverOnComputeInternalInsetsListenerReflection mComputeListenerReflection
            = new ViewTreeObserverOnComputeInternalInsetsListenerReflection() {
        @Override
        public void onComputeInternalInsets(Object inoutInfo) {
            // Empty content and visible insets mean the window reserves no screen space from other
            // windows.
            ReflectionContainer.getViewTreeObserverInternalInsetsInfo().contentInsetsSetEmpty(inoutInfo);
            ReflectionContainer.getViewTreeObserverInternalInsetsInfo().visibleInsetsSetEmpty(inoutInfo);

            Region touchableRegion = ReflectionContainer.getViewTreeObserverInternalInsetsInfo().getTouchableRegion(inoutInfo);
            if (touchableRegion != null) {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                if (rect.right > rect.bottom) {
                    touchableRegion.set(0, 0, rect.right, rect.bottom);
                } else if (mBelteVanController.isFullscreen()) {
                    touchableRegion.set(0, rect.top, rect.right, rect.bottom);
                } else
                    touchableRegion.set(0, rect.bottom - mBelteVanHeight - rect.top, rect.right, rect.bottom);

                }
                // Region mode makes the window system use the region set above for touch
                // hit-testing.
                ReflectionContainer.getViewTreeObserverInternalInsetsInfo().setTouchableInsets(inoutInfo,
                    ReflectionContainer.getViewTreeObserverInternalInsetsInfo().TOUCHABLE_INSETS_REGION);
        }
    };

    /**
     * On API 26 and later a real foreground notification is posted. Earlier releases mark the
     * process foreground through ActivityManager by reflection instead.
     */
    private void startForeground() {
        Log.d(TAG, "startForeground");
        if (Build.VERSION.SDK_INT >= 26) {
            startForeground(R.id.LIVE_MESSAGE_NOTIFICATION_ID,
                    Utils.buildForegroundNotification(this));
        } else {
            setProcessForeground(true);
        }
    }

    /**
     * Mirrors startForeground. stopForeground(true) also removes the notification.
     */
    private void stopForeground() {
        Log.d(TAG, "stopForeground");
        if (Build.VERSION.SDK_INT >= 26) {
            stopForeground(true);
        } else {
            setProcessForeground(false);
        }
    }

    /**
     * Reflection failures are logged and swallowed, so foreground status may stay unchanged. The
     * closing log runs in every case.
     */
    private void setProcessForeground(boolean setInForeground) {
        Log.v(TAG, "setProcessForeground : " + setInForeground);
        try {
            ReflectionUtils.invokeMethod(mAm, "semSetProcessForeground",
                    mForegroundToken, android.os.Process.myPid(), setInForeground);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, e.toString());
        } catch (NoSuchMethodException e) {
            Log.e(TAG, e.toString());
        } catch (IllegalAccessException e) {
            Log.e(TAG, e.toString());
        } catch (InvocationTargetException e) {
            Log.e(TAG, e.toString());
        }
        Log.v(TAG, "setProcessForeground() : " + setInForeground);
    }
}
