/*
 * Button handler for a permission dialog that finishes the RuntimePermissionActivity held as the
 * EffectManager's source. With kind 0 that is all it does. Any other kind also opens the system
 * application-details settings screen for this app's package.
 */
package permission;

import app.effect.EffectManager;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.bumptech.glide.CommonHelpers;
import com.samsung.android.service.beltevan.runtimepermission.RuntimePermissionActivity;

import java.util.ArrayList;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    // 0 only closes the activity, any other value also opens the app's settings page
    public final int kind;
    public final EffectManager holder;

    public PermissionDialogClickListener(EffectManager holder, ArrayList arrayList, int i) {
        this.kind = i;
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RuntimePermissionActivity runtimePermissionActivity;
        switch (this.kind) {
            case 0:
                // Both branches do nothing when the manager is null.
                if (this.holder != null) {
                    ((RuntimePermissionActivity) this.holder.source).finish();
                    return;
                }
                return;
            default:
                if (this.holder != null) {
                    runtimePermissionActivity = (RuntimePermissionActivity) this.holder.source;
                    // finish is called first, and the same activity then starts the settings
                    // intent.
                    runtimePermissionActivity.finish();
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addCategory("android.intent.category.DEFAULT");
                    // The data URI has the form package:<name>, using the activity's own package
                    // name.
                    intent.setData(Uri.parse("package:" + runtimePermissionActivity.getPackageName()));
                    intent.setFlags(276824064);
                    intent.putExtra("hideInfoButton", true);
                    try {
                        runtimePermissionActivity.startActivity(intent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        CommonHelpers.logErrorWithException("RuntimePermissionActivity", "Failed to start.", e);
                        return;
                    }
                }
                return;
        }
    }
}
