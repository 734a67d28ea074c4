/*
 * Static helpers for a stroke-drawing service that records and shares animated messages. They
 * convert display state into orientation constants, sizes and margins, build storage paths, and
 * detect Knox containers. Several helpers inspect the foreground task through getTopMostTask; when
 * it yields null they fall back to null, false, true or no change, depending on the helper. Other
 * helpers read export settings from resources and CSC, build the foreground notification, toggle
 * the soft keyboard with a synthetic key pair, and make toasts and placeholder strokes. Every
 * member is static and reads system services per call, so no state is kept between calls.
 */
package com.samsung.android.service.beltevan.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.UserHandle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Size;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.WindowManager;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.samsung.android.feature.SemCscFeature;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.service.beltevan.Constants;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.StateManager;
import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;
import com.samsung.android.service.beltevan.reflection.SpenGestureManangerReflection;
import com.samsung.android.service.beltevan.strokemanager.DrawingEvent;
import com.samsung.android.service.beltevan.strokemanager.Stroke;
import com.samsung.android.service.beltevan.strokemanager.StrokeColor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    /**
     * Works out the device's natural orientation by pairing the configuration orientation with the
     * display rotation. Portrait with rotation 0 or 180, or landscape with 90 or 270, means the
     * device is naturally portrait; any other pairing means naturally landscape. Example: a
     * naturally landscape device turned to ROTATION_90 reports portrait, fails both tests, and
     * returns REVERSE_PORTRAIT.
     */
    public static int getCurrentOrientation(@NonNull Context appContext) {
        int global = appContext.getResources().getConfiguration().orientation;
        int rotation = getCurrentRotation(appContext);
        int ret;

        // The configuration reports the current orientation, not the natural one, so it must be
        // checked together with the rotation to tell a portrait phone from a landscape tablet.
        if ((global == Configuration.ORIENTATION_PORTRAIT && (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180))
                || (global == Configuration.ORIENTATION_LANDSCAPE && (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270))) {
            Log.d(TAG, "Screen orientation default : Portrait");
            switch (rotation) {
                case Surface.ROTATION_90:
                    ret = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;

                case Surface.ROTATION_180:
                    ret = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;

                case Surface.ROTATION_270:
                    ret = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;

                default:
                    ret = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        } else {
            Log.d(TAG, "Screen orientation default : Landscape");
            // On a naturally landscape device, rotation 0 is landscape and each 90-degree step
            // moves to the next orientation constant.
            switch (rotation) {
                case Surface.ROTATION_90:
                    ret = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;

                case Surface.ROTATION_180:
                    ret = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;

                case Surface.ROTATION_270:
                    ret = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;

                default:
                    ret = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }

        return ret;
    }

    /**
     * Returns one of the Surface.ROTATION_* values for the default display.
     */
    private static int getCurrentRotation(Context ctx) {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);

        return windowManager.getDefaultDisplay().getRotation();
    }

    /**
     * Returns null when the folder does not exist and never creates it, so callers must handle
     * null.
     */
    public static String getAGifDirectoryPath() {
        File dir;
        dir = new File(Utils.getDcimDirectoryPath("Animated GIF"));

        if (!dir.exists()) {
            return null;
        }

        return dir.getPath();
    }

    public static String getLiveMessageDirectoryPath() {
        File dir;
        dir = new File(Utils.getDcimDirectoryPath("Live message"));

        // Only the last path level is created here; the path is returned either way.
        if (!dir.exists()) {
            dir.mkdir();
        }

        return dir.getPath();
    }

    /**
     * Builds the public DCIM path plus one subfolder, e.g. ".../DCIM/Live message", without
     * checking that it exists.
     */
    private static String getDcimDirectoryPath(String directory) {
        String dcim;
        dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() +
                File.separatorChar + directory;
        return dcim;
    }

    public static String getCacheDirectoryPath(@NonNull Context appContext) {
        // The trailing separator lets callers append a file name directly.
        String cacheDir = appContext.getExternalCacheDir().getAbsolutePath() + File.separatorChar;
        return cacheDir;
    }

    /**
     * The result depends on the Knox version string in the app's Knox info bundle. For "2.0" it is
     * true when the current user id is at least 100, so uid 150 gives true and uid 0 gives false.
     * For "1.0" it is true when the package name carries the container marker. A null bundle or
     * any other version gives false.
     */
    public static boolean isKnoxEnabled(@NonNull Context context) {
        boolean ret = false;

        final String KNOX_VERSION_STRING = "version";
        final String KNOX_VERSION_KNOX_2 = "2.0";
        final String KNOX_VERSION_KNOX_1 = "1.0";

        Bundle info = SemPersonaManager.getKnoxInfoForApp(context);

        if (info != null && KNOX_VERSION_KNOX_2.equals(info.getString(KNOX_VERSION_STRING))) {
            // A null result from the reflective user-id call becomes 0, which is below 100 and so
            // yields false.
            int uid = Objects.requireNonNullElse((Integer) ClassReflectorUtils.invokeStatic("android.os.UserHandle", "semGetMyUserId"), 0);

            if (uid >= 100) {
                ret = true;
            }
        } else if (info != null && KNOX_VERSION_KNOX_1.equals(info.getString(KNOX_VERSION_STRING))) {
            ret = context.getPackageName().contains("sec_container_1");
        }

        return ret;
    }

    /**
     * Asks ActivityManager for at most one running task; the list is ordered most recent first, so
     * index 0 is the foreground task. A null context or an empty list returns null.
     */
    public static RunningTaskInfo getTopMostTask(Context context) {
        if (context == null) {
            Log.e(TAG, "getTopMostTask() : context is NULL");
            return null;
        }

        List<RunningTaskInfo> recentTaskInfoList = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningTasks(1);

        if (recentTaskInfoList == null || recentTaskInfoList.isEmpty()) {
            Log.e(TAG, "Unable to get TOP most task! - recentTaskInfoList is null or empty");
            return null;
        }

        ActivityManager.RunningTaskInfo runningTask = recentTaskInfoList.get(0);
        return runningTask;
    }

    /**
     * Uses the task's base activity, not its top activity, so the app that started the task is
     * reported. Returns null when there is no task or the package is not installed.
     */
    public static ApplicationInfo getTopMostAppInfo(Context context) {
        ApplicationInfo applicationInfo;
        RunningTaskInfo runningTaskInfo = Utils.getTopMostTask(context);

        if (runningTaskInfo == null) {
            return null;
        }

        PackageManager packageManager = context.getApplicationContext().getPackageManager();

        try {
            applicationInfo = packageManager.getApplicationInfo(
                    runningTaskInfo.baseActivity.getPackageName(), 0);
        } catch (NameNotFoundException e) {
            applicationInfo = null;
        }

        return applicationInfo;
    }

    /**
     * For each supported MIME type, this asks which activities accept ACTION_SEND of that type.
     * When the foreground app is among them, it records the type and the app's package in the
     * StateManager. Early returns leave the StateManager untouched.
     */
    public static void setShareWithInfoFromPackageManager(Context context, StateManager sm) {
        ActivityManager.RunningTaskInfo runningTaskInfo = Utils.getTopMostTask(context);

        if (runningTaskInfo == null) {
            return;
        }

        List<String> supportList = new ArrayList<String>();
        List<ResolveInfo> shareIntentList;
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        Intent shareIntent;
        // getTopMostAppInfo looks up the top task again, so the two lookups can in principle see
        // different tasks.
        ApplicationInfo applicationInfo = Utils.getTopMostAppInfo(context);

        if (applicationInfo == null) {
            return;
        }

        for (String type : Constants.SUPPORTED_MIME_TYPES) {
            shareIntent = new Intent(Intent.ACTION_SEND).setType(type);
            // Clearing the component keeps the intent implicit, so the query lists every matching
            // handler.
            shareIntent.setComponent(null);
            shareIntentList = packageManager.queryIntentActivities(shareIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo info : shareIntentList) {
                // One match per type is enough, so the inner loop stops at the first hit for the
                // foreground package.
                if (info.activityInfo.packageName.contentEquals(applicationInfo.packageName)) {
                    supportList.add(type);
                    sm.setShareWithPackageName(applicationInfo.packageName);
                    break;
                }
            }

            // The same growing list is stored after every type. The final call therefore leaves
            // all matching types, or an empty list when none matched.
            sm.setSupportedMimeType(supportList);
        }
    }

    /**
     * Defaults to true and turns false only when the top activity's manifest requests a fixed
     * orientation. A missing task or an unresolved activity leaves it true.
     */
    public static boolean checkRotatableScreen(Context context) {
        boolean rotatable = true;

        ActivityManager.RunningTaskInfo mRunningTaskInfo = Utils.getTopMostTask(context);

        if (mRunningTaskInfo != null) {
            ComponentName componentName = mRunningTaskInfo.topActivity;
            Log.d(TAG, "componentName" + componentName);
            PackageManager pm = context.getPackageManager();
            ActivityInfo activityInfo = null;
            try {
                activityInfo = pm.getActivityInfo(componentName, 0);
            } catch (NameNotFoundException e) {
                Log.e(TAG, e.toString());
            }

            if (activityInfo != null) {
                Log.d(TAG, "activityInfo.screenOrientation = " + activityInfo.screenOrientation);
                boolean orientation = (activityInfo.configChanges & ActivityInfo.CONFIG_ORIENTATION) == ActivityInfo.CONFIG_ORIENTATION;
                Log.d(TAG, "orientation = " + orientation);
                // Only activities without a requested orientation are treated as rotatable.
                if (activityInfo.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                    rotatable = false;
                }
            }
        }

        return rotatable;
    }

    public static boolean showButtonShapesEnabled(Context context) {
        // A missing setting reads as 0, giving false.
        return Settings.System.getInt(context.getContentResolver(),
                "show_button_background", 0) != 0;
    }

    /**
     * A null context yields a Point of (0, 0) instead of throwing, which callers such as
     * getGLPointObjectScale then scale from.
     */
    public static Point getScreenSize(Context context) {
        Point outSize = null;

        if (context == null) {
            Log.e(TAG, "getScreenSize : context is NULL!!!");
            outSize = new Point();
        } else {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            outSize = new Point();
            display.getSize(outSize);
        }

        return outSize;
    }

    public static Intent getShareChooserIntent(Context context, Uri uri) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);

        // The extra is added only outside a Knox container, and isKnoxEnabled is evaluated again
        // on each call.
        if (!isKnoxEnabled(context)) {
            sendIntent.putExtra("more_actions_quick_connect", 1);
        }

        sendIntent.setType(uri.toString().contains("images") ? "image/gif" : "video/mp4");
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

        return sendIntent;
    }

    /**
     * Maps close-reason codes 0 to 11 to names and appends the raw code. Example: 3 gives
     * "CLOSE_REQUEST_REASON_KEYBOARD_CLOSED(3)" and 42 gives "CLOSE_REQUEST_REASON_UNKNOWN(42)".
     */
    public static String getCloseReasonString(int reason) {
        String retString;

        switch (reason) {
            case 0:
                retString = "CLOSE_REQUEST_REASON_NONE";
                break;

            case 1:
                retString = "CLOSE_REQUEST_REASON_SAVE";
                break;

            case 2:
                retString = "CLOSE_REQUEST_REASON_HOME_KEY";
                break;

            case 3:
                retString = "CLOSE_REQUEST_REASON_KEYBOARD_CLOSED";
                break;

            case 4:
                retString = "CLOSE_REQUEST_REASON_SWITCH_KEYBOARD";
                break;

            case 5:
                retString = "CLOSE_REQUEST_REASON_SCREEN_OFF";
                break;

            case 6:
                retString = "CLOSE_REQUEST_REASON_CLOSE_SYSTEM_DIALOG";
                break;

            case 7:
                retString = "CLOSE_REQUEST_REASON_LOST_INPUT_CONNECTION";
                break;

            case 8:
                retString = "CLOSE_REQUEST_REASON_BACK_KEY";
                break;

            case 9:
                retString = "CLOSE_REQUEST_REASON_SELECT_CLOSE_LAYOUT";
                break;

            case 10:
                retString = "CLOSE_REQUEST_REASON_IMAGE_SHARED";
                break;

            case 11:
                retString = "CLOSE_REQUEST_REASON_ACTIVITY_PAUSED";
                break;

            default:
                retString = "CLOSE_REQUEST_REASON_UNKNOWN";
                break;
        }

        return retString + "(" + reason + ")";
    }

    public static int getNavigationHeight(Context context) {
        int height = 0;

        Resources resources = context.getResources();
        // getIdentifier returns 0 when the framework has no such dimension, so the height then
        // stays 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }

        return height;
    }

    /**
     * Scales GL points by the shortest screen side against a 360 dp width at density 3. Example:
     * 1080 px gives 1080 / 360 / 3 = 1.0, and 1440 px gives about 1.33. A null context gives a (0,
     * 0) size and therefore a scale of 0.
     */
    public static float getGLPointObjectScale(Context context) {
        final int DEFAULT_WIDTH_DP = 360;
        final float DENSITY = 3f;

        Point screenSize = getScreenSize(context);
        int shortestPoint = screenSize.x < screenSize.y ? screenSize.x : screenSize.y;

        return (float) shortestPoint / DEFAULT_WIDTH_DP / DENSITY;
    }

    public static Size getExportSize(Context context, String exportQuality) {
        int width;
        int height;

        // A switch on a null String throws NullPointerException. Any value other than "high",
        // "mid" or "low" falls back to the high size.
        switch (exportQuality) {
            case "high":
                width = context.getResources().getInteger(R.integer.gif_export_size_width_high);
                height = context.getResources().getInteger(R.integer.gif_export_size_height_high);
                break;

            case "mid":
                width = context.getResources().getInteger(R.integer.gif_export_size_width_mid);
                height = context.getResources().getInteger(R.integer.gif_export_size_height_mid);
                break;

            case "low":
                width = context.getResources().getInteger(R.integer.gif_export_size_width_low);
                height = context.getResources().getInteger(R.integer.gif_export_size_height_low);
                break;

            default:
                width = context.getResources().getInteger(R.integer.gif_export_size_width_high);
                height = context.getResources().getInteger(R.integer.gif_export_size_height_high);
                break;
        }

        return new Size(width, height);
    }

    public static String getExportQualityFromCSC(Context context) {
        SemCscFeature mCscFeature = SemCscFeature.getInstance();

        // read Agif quality values from CSC
        String values = mCscFeature.getString("CscFeature_Framework_ConfigLiveMsgQualityLevel", "high,high");

        // Only the first comma-separated entry is used, so "mid,low" gives "mid" and the default
        // "high,high" gives "high".
        String[] configValue = values.split(",");
        String value = configValue[0]; // first entry is the export quality

        return value;
    }

    public static int getExportFrameDelay(Context context, String exportQuality) {
        int rate;

        // Unrecognised quality strings get the high delay, matching getExportSize's fallback.
        switch (exportQuality) {
            case "high":
                rate = context.getResources().getInteger(R.integer.gif_export_frame_delay_high);
                break;

            case "mid":
                rate = context.getResources().getInteger(R.integer.gif_export_frame_delay_mid);
                break;

            case "low":
                rate = context.getResources().getInteger(R.integer.gif_export_frame_delay_low);
                break;

            default:
                rate = context.getResources().getInteger(R.integer.gif_export_frame_delay_high);
                break;
        }

        return rate;
    }

    /**
     * On API 26 and above, this registers a low-importance channel without a badge and builds a
     * notification whose tap opens this app's details page in Settings. Below API 26 both blocks
     * are skipped and null is returned, so callers must handle null.
     */
    public static Notification buildForegroundNotification(Context context)
    {
        final String NOTIFICATION_CHANNEL_NAME = context.getResources().getString(R.string.app_name);
        final String FOREGROUND_NOTIFICATION_CHANNEL = "LIVE_MESSAGE_NOTIFICATION_CHANNEL";
        final String FOREGROUND_NOTIFICATION_TITLE = context.getString(R.string.app_name);
        final String FOREGROUND_NOTIFICATION_CONTENT_TEXT = context.getString(R.string.foreground_notification_content_text);
        // The title is the "running in background" string formatted with the app name; the plain
        // content text goes below it.
        final String FOREGROUND_NOTIFICATION_MORE = context.getString(R.string.running_in_background,
                FOREGROUND_NOTIFICATION_TITLE);

        Notification.Builder builder;
        Notification notification = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            final int NOTIFICATION_CHANNEL_IMPORTANCE = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(FOREGROUND_NOTIFICATION_CHANNEL
                    , NOTIFICATION_CHANNEL_NAME, NOTIFICATION_CHANNEL_IMPORTANCE);
            channel.setShowBadge(false);

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            // FLAG_CANCEL_CURRENT cancels any matching PendingIntent and creates a new one each
            // time the notification is built.
            PendingIntent settingActivity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            builder = new Notification.Builder(context, FOREGROUND_NOTIFICATION_CHANNEL);
            builder.setSmallIcon(R.drawable.live_drawing_ic_live_message)
                    .setColor(context.getColor(R.color.notification_color))
                    .setContentTitle(FOREGROUND_NOTIFICATION_MORE)
                    .setContentText(FOREGROUND_NOTIFICATION_CONTENT_TEXT)
                    .setContentIntent(settingActivity);
            notification = builder.build();
        }

        return notification;
    }

    public static void showKeyboard(Context context)
    {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The key event toggles the keyboard, so it is sent only when the reflective check does
        // not report TRUE. A null result counts as hidden and still sends the toggle.
        if (!Boolean.TRUE.equals(ClassReflectorUtils.invoke(imm, "semIsInputMethodShown")))
        {
            sendKeyboardButtonEvent(context);
        }
    }

    public static void hideKeyboard(Context context)
    {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Sends the toggle only when the reflective check returns TRUE, so a null result leaves
        // the keyboard alone.
        if (Boolean.TRUE.equals(ClassReflectorUtils.invoke(imm, "semIsInputMethodShown")))
        {
            sendKeyboardButtonEvent(context);
        }
    }

    private static void sendKeyboardButtonEvent(Context context)
    {
        // device-specific key code that toggles the keyboard
        final int KEYCODE_KEYBOARD_BUTTON = 1006;

        // Without a current input connection there is nowhere to deliver the key, so the request
        // is dropped with a warning.
        InputConnection inputConnection = SpenGestureManangerReflection.getCurrentInputConnection(context);
        if(inputConnection == null ) {
            Log.w(TAG, "inputConnection is null, unable to show or hide keyboard");
            return;
        } else {
            KeyEvent keyDownEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KEYCODE_KEYBOARD_BUTTON);
            KeyEvent keyUpEvent = new KeyEvent(KeyEvent.ACTION_UP, KEYCODE_KEYBOARD_BUTTON);
            // Down must precede up so the pair is seen as one key press.
            inputConnection.sendKeyEvent(keyDownEvent);
            inputConnection.sendKeyEvent(keyUpEvent);
        }
    }

    /**
     * Matches on the task's base activity, not its top one. The result is true only when this
     * package's BelteVanActivity started the top task.
     */
    public static boolean isLiveMessageRunning(Context context)
    {
        RunningTaskInfo mRunningTaskInfo = Utils.getTopMostTask(context);
        boolean ret = false;

        // Each clause guards the next, so a missing task or base activity gives false before any
        // name is compared.
        if(mRunningTaskInfo != null && mRunningTaskInfo.baseActivity != null
                && context.getPackageName().equals(mRunningTaskInfo.baseActivity.getPackageName())
                && "com.samsung.android.service.beltevan.activity.BelteVanActivity".equals(mRunningTaskInfo.baseActivity.getClassName())) {
            ret = true;
            Log.i(TAG, "Live message activity is running.");
        }

        return ret;
    }

    /**
     * Reports true when the top task was started by the system share chooser in the "android"
     * package, so a pause can be told apart from leaving the app.
     */
    public static boolean isPausedByChooser(Context context) {
        ActivityManager.RunningTaskInfo mRunningTaskInfo = Utils.getTopMostTask(context);
        boolean ret = false;
        if (mRunningTaskInfo != null && mRunningTaskInfo.baseActivity != null
                && "android".equals(mRunningTaskInfo.baseActivity.getPackageName())
                && "com.android.internal.app.ChooserActivity".equals(mRunningTaskInfo.baseActivity.getClassName())) {
            ret = true;
            Log.i(TAG, "Paused by Chooser.");
        }
        return ret;
    }

    /**
     * Phones use the layout padding as the margin. A tablet in portrait uses half the bottom area:
     * two panel heights, two paddings and the nav bar. Example: panel 100, padding 20 and nav 48
     * give 288 / 2 = 144.
     */
    public static int calculateSideMargin(Context context, int width, int height, int orientation)
    {
        int margin = 0;
        if(isTablet(context)) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                int bottomMenuHeight = context.getResources().getDimensionPixelSize(R.dimen.bottom_panel_height) * 2
                        + context.getResources().getDimensionPixelSize(R.dimen.live_drawing_layout_padding) * 2
                        + getNavigationHeight(context);

                margin = (int) (bottomMenuHeight/2f);
            } else {
                int bottomMenuHeight = context.getResources().getDimensionPixelSize(R.dimen.bottom_panel_height) * 2
                        + context.getResources().getDimensionPixelSize(R.dimen.live_drawing_layout_padding) * 2;

                // In tablet landscape, the drawing area is square with a side of height minus the
                // bottom area, and the margin centres it horizontally. Example: width 2560, height
                // 1600, panel 100 and padding 20 give a bottom area of 240 and a margin of (2560 -
                // 1360) / 2 = 600.
                margin = (int) ((width
                        - (height-bottomMenuHeight))/2f);
            }
        } else {
            margin = context.getResources().getDimensionPixelSize(R.dimen.live_drawing_layout_padding);
        }

        return margin;
    }

    public static boolean isTablet(Context context)
    {
        // The flag comes from a resource, so its value follows the resource qualifiers of the
        // current configuration.
        return context.getResources().getBoolean(R.bool.is_tablet);
    }

    public static boolean isDialogLayout(Context context, int orientation)
    {
        // Expects a Configuration orientation value, not the ActivityInfo constants that
        // getCurrentOrientation returns.
        return isTablet(context) || orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static Toast showToastMessage(Context context, String message, int toastLength)
    {
        // Only creates the toast, so the caller must call show(). The light DeviceDefault theme
        // wrapper styles the toast the same way whatever the caller's theme.
        Toast toast = Toast.makeText(new ContextThemeWrapper(context,
                android.R.style.Theme_DeviceDefault_Light), message, toastLength);
        return toast;
    }

    public static Toast showToastMessage(Context context, int messageId, int toastLength)
    {
        Toast toast = Toast.makeText(new ContextThemeWrapper(context,
                android.R.style.Theme_DeviceDefault_Light), context.getString(messageId), toastLength);
        return toast;
    }

    /**
     * Builds a stroke with a default colour and 0 as its second argument, holding numOfFakeEvents
     * events of type -1 at (0, 0). Zero or a negative count gives an empty stroke.
     */
    public static Stroke generateFakeStroke(int numOfFakeEvents) {
        final int EVENT_TYPE_DOWN_FOR_FAKE = -1;

        Stroke fakeStroke = new Stroke(new StrokeColor(), 0);

        for (int i = 0; i < numOfFakeEvents; i++) {
            DrawingEvent event = new DrawingEvent();
            event.setType(EVENT_TYPE_DOWN_FOR_FAKE);
            // Float division makes the pressure rise by 0.1 per event, so three events get 0.0,
            // 0.1 and 0.2 instead of integer zeros.
            float temp = (float) i / (float) 10;
            event.setPressure(temp);
            event.setX(0);
            event.setY(0);

            fakeStroke.add(event);
        }
        Log.i(TAG, "generateFakeStroke : "+numOfFakeEvents);
        return fakeStroke;
    }

    /**
     * Returns true only when getPackageInfo returns a non-null result. A null PackageManager or a
     * NameNotFoundException gives false.
     */
    public static boolean isPackageAvailable(Context context, String packageName) {
        boolean ret = true;
        try {
            PackageManager manager = context.getPackageManager();
            if(manager == null) {
                Log.e(TAG, "isPackageAvailable : Failed to get package manager!");
                ret = false;
                return ret;
            }

            PackageInfo info = manager.getPackageInfo(packageName, 0);
            if (info != null) {
                ret = true;
            } else {
                ret = false;
            }
            Log.d(TAG, "isPackageAvailable : " + (ret ? "available" : "not available"));
        } catch (NameNotFoundException e) {
            Log.e(TAG, "isPackageAvailable : not available. e=" + e);
            ret = false;
        }

        return ret;
    }
}
