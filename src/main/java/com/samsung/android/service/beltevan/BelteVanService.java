/*
 * Runs as a started service that decides, on each start request, whether the live message flow
 * continues. On newer platforms onStartCommand first posts a notification. It stops when the app's
 * own task is on top or the request is a repeat, sends the user to a permission screen when a
 * media, camera or audio permission is denied, and shows a warning dialog when free storage is
 * under 50 MB. Only when all checks pass is the intent kept and a task posted on the handler. Each
 * path returns the same start mode.
 */
package com.samsung.android.service.beltevan;

import app.ui.SampleSelectListener;

import app.handler.TaskRunnable;
import app.media.DeviceUtil;
import permission.PermissionGroups;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.StatFs;
import android.view.WindowManager;

import androidx.fragment.app.DialogDismissListener;

import com.bumptech.glide.CommonHelpers;
import com.samsung.android.service.beltevan.runtimepermission.RuntimePermissionActivity;

import java.io.File;

public class BelteVanService extends Service {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Created along with the service, so it posts to the thread that constructed the service, the
     * main thread.
     */
    public final Handler handler = new Handler();
    /**
     * Written only after every check in onStartCommand passes.
     */
    public Intent lastIntent;

    /**
     * Passing true also removes the service's foreground notification.
     */
    public final void stopForegroundMode() {
        CommonHelpers.logDebug("BelteVanService", "stopForeground");
        stopForeground(true);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only through start requests.
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int i, int i2) {
        CommonHelpers.logInfo("BelteVanService", "onStartCommand() : intent = " + intent.toString() + "startId = " + i2);

        CommonHelpers.logDebug("BelteVanService", "startForeground");
        // Runs only on API 29 and later; tapping the notification opens this app's system details
        // settings page.
        if (Build.VERSION.SDK_INT >= 29) {
            NotificationChannel m = new NotificationChannel("LIVE_MESSAGE_NOTIFICATION_CHANNEL", getResources().getString(R.string.live_message), 2);
            m.setShowBadge(false);
            ((NotificationManager) getSystemService("notification")).createNotificationChannel(m);
            String string = getString(R.string.live_message);
            Intent intent2 = new Intent();
            intent2.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent2.setData(Uri.fromParts("package", getPackageName(), null));
            PendingIntent activity = PendingIntent.getActivity(this, 0, intent2, 67108864);
            Notification.Builder builder = new Notification.Builder(this, "LIVE_MESSAGE_NOTIFICATION_CHANNEL");
            builder.setSmallIcon(R.drawable.ic_livemessage_onmore).setColor(getColor(R.color.tw_notification_default_color_light)).setContentTitle(getString(R.string.oobe_beltevan_popup_body_text_1, string)).setContentText(getString(R.string.oobe_beltevan_popup_body_text)).setContentIntent(activity);
            SampleSelectListener.showNotification(this, builder.build());
        }

        // When after_all_permissions_granted is true, both stop checks below are skipped.
        if (!intent.getBooleanExtra("after_all_permissions_granted", false)) {
            ActivityManager.RunningTaskInfo topTaskInfo = DeviceUtil.getTopTaskInfo(this);
            if (topTaskInfo != null) {
                ComponentName baseActivity = topTaskInfo.baseActivity;
                if (baseActivity != null && getPackageName().equals(baseActivity.getPackageName())) {
                    CommonHelpers.logInfo("Utils", "Live message activity is running.");
                    stopForegroundMode();
                    stopSelf();
                    return 2;
                }
            }
            // startId counts the requests received by this running instance, so any start after
            // the first stops here.
            if (i2 > 1) {
                stopForegroundMode();
                stopSelf();
                return 2;
            }
        }
        super.onStartCommand(intent, i, i2);
        // A single denied permission among the four is enough to stop the service and pass the
        // caller, image path, sample name, data and type on to RuntimePermissionActivity.
        if (!PermissionGroups.getDeniedPermissions(this, new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.CAMERA", "android.permission.RECORD_AUDIO"}).isEmpty()) {
            stopForegroundMode();
            stopSelf();
            CommonHelpers.logDebug("BelteVanService", "startRuntimePermissionActivity");
            Intent intent3 = new Intent(this, RuntimePermissionActivity.class);
            intent3.putExtra("caller", intent.getStringExtra("caller"));
            intent3.putExtra("edge_image_path", intent.getStringExtra("edge_image_path"));
            intent3.putExtra("sample_name", intent.getStringExtra("sample_name"));
            intent3.setDataAndType(intent.getData(), intent.getType());
            intent3.addFlags(813793280);
            try {
                startActivity(intent3);
                return 2;
            } catch (ActivityNotFoundException e) {
                CommonHelpers.logError("BelteVanService", e.toString());
                // A missing activity is only logged; the service is already stopping.
                return 2;
            }
        }

        // Free space on the parent of the external storage directory, in MB.
        File file = new File(Environment.getExternalStorageDirectory().toString());
        StatFs statFs = new StatFs(new File(file.getAbsolutePath()).getParent());
        // Example: 4096-byte blocks with 10,000 available give 40,960,000 bytes, or 39 MB after
        // integer division, which is below 50, so the dialog is shown.
        if ((statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong()) / 1024 / 1024 < 50) {
            AlertDialog.Builder darkTheme;
            String string2 = String.format(getString(R.string.live_draw_new_name), getString(R.string.live_message));
            if (DeviceUtil.isDarkTheme(this)) {
                darkTheme = new AlertDialog.Builder(this, R.style.SoundPickDarkThemeDialogStyle);
            } else {
                darkTheme = new AlertDialog.Builder(this, R.style.SoundPickLightThemeDialogStyle);
            }
            darkTheme.setTitle(string2).setMessage(getString(R.string.no_enough_storage)).setPositiveButton(R.string.ok, null);
            Dialog create = darkTheme.create();
            // A service has no activity window, so the dialog needs a system window type: the
            // overlay type from API 26 on, the system alert type before.
            create.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            create.show();
            create.setOnDismissListener(new DialogDismissListener(1, this));
            return 2;
        }

        this.lastIntent = intent;
        // The intent is stored before this post, so it is already set when the task runs 100 ms
        // later.
        this.handler.postDelayed(new TaskRunnable(14, this), 100L);
        return 2;
    }
}
