/*
 * Decides whether content may be sent to a package by checking it against a fixed list of blocked
 * package names.
 */
package com.samsung.android.service.beltevan.utils;

import android.text.TextUtils;

public class BlackList {

    private static final String TAG = BlackList.class.getSimpleName();

    private static String[] sBlackListForSendTo = {
            "com.samsung.knox.securefolder",
    };

    /**
     * Returns false for a null or empty name or a listed package, and true for any other package.
     */
    public static boolean IsSendToAllowed(String packageName) {
        boolean ret = false;

        if (packageName == null || TextUtils.isEmpty(packageName))
            return ret;

        int length = sBlackListForSendTo.length;
        for (int i = 0; i < length; i++) {
            // Exact, case-sensitive comparison, so only the full package name is blocked.
            if (packageName.equals(sBlackListForSendTo[i])) {
                Log.d(TAG, "SendTo : package " + packageName + " is not allowed");
                return ret;
            }
        }

        return true;
    }
}
