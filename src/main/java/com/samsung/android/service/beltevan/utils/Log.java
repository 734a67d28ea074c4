package com.samsung.android.service.beltevan.utils;

/**
 * The app's logger: android.util.Log under one tag prefix.
 */
public final class Log {
    private static final String PREFIX = "BelteVan/";

    private Log() {
    }

    /**
     * Test mode switches analytics and the voice assistant off. This is a release build, so it is
     * never on.
     */
    public static boolean isTestModeEnabled() {
        return false;
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(PREFIX + tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(PREFIX + tag, msg, tr);
    }
}
