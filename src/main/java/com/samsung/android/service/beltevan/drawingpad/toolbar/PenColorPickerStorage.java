/*
 * Reads and writes the recent pen color string through PreferenceUtils, with a fixed file name and
 * key, so every instance shares one stored value.
 */
package com.samsung.android.service.beltevan.drawingpad.toolbar;

import android.content.Context;

import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.PreferenceUtils;

/**
 * Saves the recent pen color list as one string under a single key in the BelteVanPreference
 * file.
 */
public class PenColorPickerStorage {

    private static final String TAG = PenColorPickerStorage.class.getSimpleName();

    private static final String PREF_NAME = "BelteVanPreference";

    private static final String PREF_KEY_RECENT_PEN_COLOR = "recent_pen_color";

    private Context mContext;

    public PenColorPickerStorage(Context context) {
        mContext = context;
    }

    /**
     * Replaces any previously stored list. The string is written as given, so the caller decides
     * its format.
     */
    public void saveRecentPenColor(String colorList) {
        Log.e(TAG, "saveRecentPenColor() : " + colorList);
        storeStringPreference(PREF_KEY_RECENT_PEN_COLOR, colorList);
    }

    /**
     * Returns null when nothing has been saved yet, and callers test for that before splitting.
     */
    public String loadRecentPenColor() {
        return loadStringPreference(PREF_KEY_RECENT_PEN_COLOR, null);
    }

    private void storeStringPreference(String key, String value) {
        PreferenceUtils.storeStringPreference(mContext, PREF_NAME, key, value);
    }

    private String loadStringPreference(String key, String defaultValue) {
        return PreferenceUtils.loadStringPreference(mContext, PREF_NAME, key, defaultValue);
    }
}
