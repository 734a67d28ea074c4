package com.samsung.android.service.beltevan.runtimepermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.CommonHelpers;
import com.bumptech.glide.LayerParser;
import com.samsung.android.service.beltevan.R;

import java.util.ArrayList;

import app.effect.EffectManager;
import app.handler.TaskRunnable;
import permission.PermissionDialogCancelListener;
import permission.PermissionDialogClickListener;
import permission.PermissionGroups;

/**
 * Asks for the runtime permissions the app needs. When all are granted, the service is started
 * again with the launch extras and after_all_permissions_granted (TaskRunnable kind 2). When one
 * is refused for good, a dialog offers the app's settings page.
 */
public class RuntimePermissionActivity extends Activity {
    public static final String[] PERMISSIONS = {"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
    private static final String TAG = "RuntimePermissionActivity";
    private static final int REQUEST_PERMISSIONS = 1;

    public boolean allPermissionsGranted() {
        return PermissionGroups.getDeniedPermissions(this, PERMISSIONS).isEmpty();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ArrayList denied = PermissionGroups.getDeniedPermissions(this, PERMISSIONS);
        CommonHelpers.logInfo(TAG, "onCreate() denied : " + denied);
        if (denied.isEmpty()) {
            onAllPermissionsGranted();
            return;
        }
        requestPermissions((String[]) denied.toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        if (allPermissionsGranted()) {
            onAllPermissionsGranted();
            return;
        }
        ArrayList denied = PermissionGroups.getDeniedPermissions(this, PERMISSIONS);
        // A refusal that may still be asked again just closes the screen; a permanent one shows
        // the dialog leading to the settings page.
        boolean permanent = false;
        for (Object permission : denied) {
            if (!shouldShowRequestPermissionRationale((String) permission)) {
                permanent = true;
            }
        }
        if (!permanent) {
            finish();
            return;
        }
        EffectManager holder = new EffectManager(this);
        // The body names the app; one row (group icon and label) follows per refused permission.
        LinearLayout rows = (LinearLayout) View.inflate(this, R.layout.permission_popup, null);
        ((TextView) rows.findViewById(R.id.description)).setText(getString(R.string.permission_popup_body, getString(R.string.app_name)));
        for (Object permission : denied) {
            LayerParser.addPermissionRow(this, rows, (String) permission);
        }
        new AlertDialog.Builder(this)
                .setView(rows)
                .setPositiveButton(R.string.settings_caps, new PermissionDialogClickListener(holder, denied, 1))
                .setNegativeButton(android.R.string.cancel, new PermissionDialogClickListener(holder, denied, 0))
                .setOnCancelListener(new PermissionDialogCancelListener(holder, denied))
                .show();
    }

    private void onAllPermissionsGranted() {
        CommonHelpers.logInfo(TAG, "all permissions granted");
        new Handler().post(new TaskRunnable(2, this));
        finish();
    }
}
