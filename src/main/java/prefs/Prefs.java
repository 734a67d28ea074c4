package prefs;

import android.content.Context;

/**
 * Reads of the app's private preference files.
 */
public final class Prefs {
    private Prefs() {
    }

    public static boolean getBoolean(Context context, String fileName, String key, boolean defaultValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
