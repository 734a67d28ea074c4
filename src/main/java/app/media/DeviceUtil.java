package app.media;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.bumptech.glide.CommonHelpers;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.runtimepermission.RuntimePermissionActivity;
import com.samsung.android.service.beltevan.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionGroups;

/**
 * Static device, display and window helpers.
 */
public final class DeviceUtil {
    private static final String TAG = "DeviceUtil";

    private DeviceUtil() {
    }

    private static Display getDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * Size of the default display for the current rotation, without the system bars. A null
     * context gives (0,0).
     */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        if (context == null) {
            CommonHelpers.logError(TAG, "getScreenSize : context is NULL!!!");
            return size;
        }
        getDisplay(context).getSize(size);
        return size;
    }

    /**
     * Full size of the default display for the current rotation, system bars included.
     */
    public static Point getDisplaySize(Context context) {
        Point size = new Point();
        getDisplay(context).getRealSize(size);
        return size;
    }

    /**
     * The square message canvas: the shorter side of the screen.
     */
    public static Point getPreviewSize(Context context) {
        Point screenSize = getScreenSize(context);
        int side = Math.min(screenSize.x, screenSize.y);
        return new Point(side, side);
    }

    /**
     * The screen size scaled so that its shorter side is baseSize, keeping the aspect ratio.
     */
    public static Point getScaledScreenSize(Context context, int baseSize) {
        Point screenSize = getScreenSize(context);
        float scale = baseSize / (float) Math.min(screenSize.x, screenSize.y);
        return new Point(Math.round(screenSize.x * scale), Math.round(screenSize.y * scale));
    }

    /**
     * Like getScaledScreenSize, rounded down to even sizes as the video encoders need.
     */
    public static Point getScaledSize(Context context, int baseSize) {
        Point size = getScaledScreenSize(context, baseSize);
        return new Point(size.x & ~1, size.y & ~1);
    }

    /**
     * Surface.ROTATION_* of the default display.
     */
    public static int getDisplayRotation(Context context) {
        return getDisplay(context).getRotation();
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Pen and particle sizes are reduced on the large screen.
     */
    public static boolean isSmallScreen(Context context) {
        return isTablet(context);
    }

    /**
     * Blur line thickness is reduced on the large screen.
     */
    public static boolean isLeftHanded(Context context) {
        return isTablet(context);
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtlLayout(Context context) {
        return isRtl(context);
    }

    public static boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isDarkTheme(Context context) {
        return isNightMode(context);
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Only an activity can be in multi-window mode; any other context gives false.
     */
    public static boolean isSplitScreen(Context context) {
        return context instanceof Activity && ((Activity) context).isInMultiWindowMode();
    }

    /**
     * True when an edge panel is pinned to the screen side ("pinned_edge_width" above 0).
     */
    public static boolean isEdgePanelPinned(Context context) {
        return Settings.System.getInt(context.getContentResolver(), "pinned_edge_width", 0) > 0;
    }

    public static boolean hasEdge(Context context) {
        return isEdgePanelPinned(context);
    }

    public static boolean isEdgeEnabled(Context context) {
        return isEdgePanelPinned(context);
    }

    /**
     * The send intent for one saved message; a URI containing "images" is sent as a GIF,
     * anything else as MP4.
     */
    public static Intent createShareIntent(Context context, Uri uri) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        if (!Utils.isKnoxEnabled(context)) {
            sendIntent.putExtra("more_actions_quick_connect", 1);
        }
        sendIntent.setType(uri.toString().contains("images") ? "image/gif" : "video/mp4");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        return sendIntent;
    }

    /**
     * Creates (does not show) a toast in a light device-default theme.
     */
    public static Toast makeToast(Context context, int messageId, int duration) {
        return Toast.makeText(new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light),
                context.getString(messageId), duration);
    }

    /**
     * The topmost running task, or null when there is none.
     */
    public static ActivityManager.RunningTaskInfo getTopTask(Context context) {
        if (context == null) {
            CommonHelpers.logError(TAG, "getTopTask() : context is NULL");
            return null;
        }
        List<ActivityManager.RunningTaskInfo> tasks =
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            CommonHelpers.logError(TAG, "Unable to get TOP most task!");
            return null;
        }
        return tasks.get(0);
    }

    public static ActivityManager.RunningTaskInfo getTopTaskInfo(Context context) {
        return getTopTask(context);
    }

    /**
     * Folder the exported messages are written to.
     */
    public static String getOutputDirectory() {
        return PickerCallback.getBaseDirectory();
    }

    /**
     * Folder the collection lists (the same folder the exports go to).
     */
    public static String getCollectionPath() {
        return PickerCallback.getBaseDirectory();
    }

    /**
     * The message screens run only with every runtime permission granted.
     */
    public static boolean isSupported(Context context) {
        return PermissionGroups.getDeniedPermissions(context, RuntimePermissionActivity.PERMISSIONS).isEmpty();
    }

    public static boolean isSupportedDevice(Context context) {
        return isSupported(context);
    }

    /**
     * Returns whether a permission is missing; if so and request is set, starts the permission
     * screen with the activity's launch extras.
     */
    public static boolean requestPermissionsIfNeeded(Activity activity, boolean request) {
        ArrayList denied = PermissionGroups.getDeniedPermissions(activity, RuntimePermissionActivity.PERMISSIONS);
        if (denied.isEmpty()) {
            return false;
        }
        if (!request) {
            return true;
        }
        Intent launch = activity.getIntent();
        Intent intent = new Intent(activity, RuntimePermissionActivity.class);
        if (launch != null) {
            intent.putExtra("caller", launch.getStringExtra("caller"));
            intent.putExtra("edge_image_path", launch.getStringExtra("edge_image_path"));
            intent.putExtra("sample_name", launch.getStringExtra("sample_name"));
            intent.setDataAndType(launch.getData(), launch.getType());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CommonHelpers.logError(TAG, e.toString());
        }
        return true;
    }

    /**
     * Tablets follow the device rotation when the screen opens; phones stay in portrait.
     */
    public static boolean shouldUseSensorOrientation(Activity activity) {
        return isTablet(activity);
    }

    /**
     * The ActivityInfo orientation matching the current display rotation.
     */
    public static int getPreferredOrientation(Activity activity) {
        return Utils.getCurrentOrientation(activity);
    }

    /**
     * Lets the message screen's window extend into the display cutout.
     */
    public static void applyWindowFlags(Activity activity) {
        setCutoutMode(activity, true);
    }

    /**
     * Lets the window extend into the display cutout (short edges) or keeps it out of it.
     */
    public static void setCutoutMode(Activity activity, boolean intoCutout) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = intoCutout
                ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        activity.getWindow().setAttributes(params);
    }

    /**
     * Re-applies the window mode on resume (the cutout mode can be reset by a configuration
     * change).
     */
    public static void applyDisplayMode(Activity activity) {
        setCutoutMode(activity, true);
    }

    public static void setKeepScreenOn(Activity activity, boolean keepOn) {
        if (keepOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
