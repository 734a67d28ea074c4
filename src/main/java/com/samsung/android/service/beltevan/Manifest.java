/*
 * Holds the app's custom START permission name as a constant.
 */
package com.samsung.android.service.beltevan;

public final class Manifest {
    public static final class permission {
        public static final String START = "com.samsung.android.service.beltevan.permission.START";
    }
}
