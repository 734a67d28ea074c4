/*
 * Builds and shows a dialog that asks the user to go and grant runtime permissions. It inflates a
 * custom layout, fills its description with the app name in bold, and appends a row with a group
 * icon and group label for phone state and for external storage write when either is in the
 * requested list. Each row's icon and label come from the PackageManager through the permission's
 * group; lookup failures are logged and yield null. Button presses and cancellation are reported
 * to an optional ButtonListener with the same permission list.
 */
package com.samsung.android.service.beltevan.runtimepermission;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.utils.Log;

import java.util.List;

/**
 * PermissionPopup creates a permission popup with two buttons(positive button & negative button)
 */
public class PermissionPopup {
    public static final int PERMISSION_EXTERNAL_STORAGE = 1;

    /**
     * Both callbacks receive the full perms list passed to showPermissionPopup, not only the
     * permissions that got a row.
     */
    public interface ButtonListener {
        void onPositiveSelected(List<String> perms);
        void onNegativeSelected(List<String> perms);
    }

    private static final String TAG = "SmartClipPermissionsUtils";
    /**
     * Maps the permission to its group and returns that group's icon; returns null when there is
     * no PackageManager or the permission or group name is unknown.
     */
    private static Drawable getPermissionIcon(Context context, String str) {
        Drawable iconId = null;
        PermissionInfo permInfo;
        PermissionGroupInfo groupInfo;
        try {
            PackageManager pkgmng = context.getPackageManager();
            if (pkgmng != null) {
                permInfo = pkgmng.getPermissionInfo(str, PackageManager.GET_PERMISSIONS);
                groupInfo = pkgmng.getPermissionGroupInfo(permInfo.group, PackageManager.GET_PERMISSIONS);
                iconId = groupInfo.loadIcon(pkgmng);
            }
        } catch (PackageManager.NameNotFoundException e){
            Log.e(TAG, e.toString());
        }
        return iconId;
    }
    private static String getPermissionGroupName(Context context, String str){
        String name = null;
        PermissionInfo permInfo;
        PermissionGroupInfo groupInfo;
        try {
            PackageManager pkgmng = context.getPackageManager();
            if (pkgmng != null) {
                permInfo = pkgmng.getPermissionInfo(str, PackageManager.GET_PERMISSIONS);
                groupInfo = pkgmng.getPermissionGroupInfo(permInfo.group, PackageManager.GET_PERMISSIONS);
                // The label is read from this app's own resources using the group's resource id,
                // rather than loaded through the PackageManager.
                name = context.getResources().getString(groupInfo.labelRes);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.toString());
        }
        return name;
    }

    /**
     * Shows a PermissionPopup with positive & negative buttons on the screen to request runtime permission.
     *
     * @param context Activity context to create PermissionPopup.
     * @param buttonListener ButtonListener to receive button click events.
     * @param perms List of permissions to request
     * @return AlertDialog which has a PermissionPopup content
     */
    public static AlertDialog showPermissionPopup(Context context, ButtonListener buttonListener, final List<String> perms){
        // customLayout is the view actually shown, because the later setView(customLayout)
        // replaces the layout id set on the builder just below.
        LinearLayout customLayout = (LinearLayout) View.inflate(context, R.layout.permission_popup, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(R.layout.permission_popup);
        TextView description = (TextView) customLayout.findViewById(R.id.description);
		// The string resource takes the app name as a format argument; wrapping it in B tags and
		// parsing it as HTML renders the name in bold.
		description.setText(Html.fromHtml(context.getString(R.string.permission_popup_body,
                "<B>"+context.getString(R.string.app_name) + "</B>"), android.text.Html.FROM_HTML_MODE_LEGACY));
        // Rows are added only for these two permissions, always in this fixed order whatever the
        // order of perms; any other entry gets no row but is still passed to the listener.
        if(perms.contains(Manifest.permission.READ_PHONE_STATE)){
            addPermissionitem(context, customLayout, Manifest.permission.READ_PHONE_STATE);
        }
        if(perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            addPermissionitem(context, customLayout, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        alertDialogBuilder.setView(customLayout);
        // The negative button dismisses rather than cancels, so the cancel listener below covers
        // back press or outside touch, and the listener gets one negative callback per outcome.
        alertDialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(buttonListener != null) {
                    buttonListener.onNegativeSelected(perms);
                }

            }
        });
        alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(buttonListener != null) {
                    buttonListener.onNegativeSelected(perms);
                }
            }
        });
        // The positive button carries the settings label but only reports the list; any navigation
        // is left to the listener.
        alertDialogBuilder.setPositiveButton(R.string.settings_caps, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(buttonListener != null) {
                    buttonListener.onPositiveSelected(perms);
                }
            }
        });

        // The dialog is returned already showing, so the caller can dismiss it later.
        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
        return dialog;

    }
    /**
     * Inflates one permission row, sets its icon and group label, and appends it to the end of the
     * given layout at wrap-content size; a null icon or label from the lookups leaves that view
     * empty.
     */
    private static void addPermissionitem(Context context, LinearLayout mList, String str){
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The row is inflated with no parent, so its layout params are supplied explicitly when it
        // is added.
        View item = mInflater.inflate(R.layout.permission_list_item, null);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        final ImageView permIcon = (ImageView) item.findViewById(R.id.icon);
        TextView permLabel = (TextView) item.findViewById(R.id.name);
        permIcon.setImageDrawable(getPermissionIcon(context, str));
        permLabel.setText(getPermissionGroupName(context, str));
        mList.addView(item, p);
    }
}
