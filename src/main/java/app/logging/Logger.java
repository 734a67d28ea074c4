package app.logging;

import android.view.View;

import com.bumptech.glide.CommonHelpers;

/**
 * The app's value logger. Each line goes to the shared "LiveMessage" log as "[tag] message value".
 */
public final class Logger {
    private Logger() {
    }

    public static void logValue(String message, int value, String tag) {
        CommonHelpers.logInfo(tag, message + value);
    }

    public static void logWithValue(String message, int value, String tag) {
        logValue(message, value, tag);
    }

    public static void logInfo(String message, int value, String tag) {
        logValue(message, value, tag);
    }

    public static void debugValue(String message, int value, String tag) {
        logValue(message, value, tag);
    }

    public static void log(String message, int value, String tag) {
        logValue(message, value, tag);
    }

    public static void logView(View view) {
        CommonHelpers.logDebug("View", String.valueOf(view));
    }

    /**
     * Linear step from start towards end: (end - start) * fraction + base.
     */
    public static float lerp(float end, float start, float fraction, float base) {
        return (end - start) * fraction + base;
    }

    /**
     * The number a star-shape type stands for in the animation JSON: 1 (star) is 1, 2 (polygon)
     * is 2.
     */
    public static int getValue(int type) {
        return type;
    }
}
