/*
 * Permission helpers: a static map from three runtime permissions to their permission groups, and
 * a check that returns the permissions the context does not hold.
 */
package permission;

import android.content.Context;
import android.util.ArrayMap;

import java.util.ArrayList;

public abstract class PermissionGroups {
    public static final ArrayMap permissionGroups;

    static {
        ArrayMap arrayMap = new ArrayMap();
        permissionGroups = arrayMap;
        arrayMap.put("android.permission.READ_MEDIA_IMAGES", "android.permission-group.READ_MEDIA_VISUAL");
        arrayMap.put("android.permission.CAMERA", "android.permission-group.CAMERA");
        arrayMap.put("android.permission.RECORD_AUDIO", "android.permission-group.MICROPHONE");
    }

    public static ArrayList getDeniedPermissions(Context context, String[] permissions) {
        ArrayList arrayList = new ArrayList();
        for (String str : permissions) {
            // Any result other than 0 counts as denied. The list keeps the input order and any
            // duplicates, and it is empty for an empty array.
            if (context.checkSelfPermission(str) != 0) {
                arrayList.add(str);
            }
        }
        return arrayList;
    }
}
