package com.samsung.android.service.beltevan.runtimepermission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * Gets a List of permissions which are not granted by a user
     *
     * @param context A {@link Context} to use
     * @param permissions List of permissions to check
     * @return List of not-granted permissions
     */
    public static List<String> checkPermissionsNotGranted(Context context, String[] permissions) {
        List<String> mNotGrantedPermissions = new ArrayList<String>();
        int count = permissions.length;
        for(int i = 0; i < count; i++) {
            if(context.checkSelfPermission(permissions[i]) != PackageManager.PERMISSION_GRANTED){
                mNotGrantedPermissions.add(permissions[i]);
            }
        }
        return mNotGrantedPermissions;
    }
}
