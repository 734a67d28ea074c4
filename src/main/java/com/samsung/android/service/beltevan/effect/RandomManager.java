/*
 * Process-wide singleton that maps integer seeds onto a fixed 100-entry value table and persists a
 * shared cursor through PreferenceUtils under one preference file and key. Callers store and read
 * the cursor separately and pass their own seed to getSequenceValue.
 */
package com.samsung.android.service.beltevan.effect;

import android.content.Context;

import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.PreferenceUtils;

public class RandomManager {
    private static final String TAG = RandomManager.class.getSimpleName();

    private int[] RandomSequence = {0, 6, 0, 0, 0, 4, 2, 5, 1, 0, 3, 10, 0, 2, 8, 0, 6,
            0, 3, 0, 0, 0, 0, 8, 0, 2, 10, 0, 7, 4, 6, 0, 1, 8, 0, 10, 0, 5,
            1, 8, 0, 0, 5, 10, 0, 0, 0, 4, 9, 0, 0, 2, 7, 1, 0, 0, 0, 2, 3,
            8, 1, 0, 0, 10, 0, 3, 7, 0, 0, 0, 0, 9, 4, 0, 0, 0, 8, 0, 0, 0,
            7, 2, 8, 3, 1, 0, 9, 4, 0, 8, 2, 0, 0, 0, 5, 8, 0, 1, 0, 3};

    private static final String PREF_NAME = "BelteVanPreference";
    private static final String PREF_KEY_RANDOM_CURSOR = "RandomCursor";

    private static RandomManager mInstance = new RandomManager();

    public static RandomManager getInstance() {
        return mInstance;
    }

    private RandomManager() {

    }

    public void setGlobalCursor(Context context, int value) {
        // The value is wrapped to the table length before storing, so 250 is saved as 50.
        int cursor = value % RandomSequence.length;

        PreferenceUtils.storeIntPreference(context, PREF_NAME, PREF_KEY_RANDOM_CURSOR, cursor);
    }

    public int getGlobalCursor(Context context) {
        // Returns 0 when no cursor has been stored yet.
        return PreferenceUtils.loadIntPreference(context, PREF_NAME, PREF_KEY_RANDOM_CURSOR, 0);
    }

    public int getSequenceValue(int seed) {
        // Java's % keeps the sign of the seed, so 205 gives index 5 while -3 gives -3, which the
        // check below replaces with index 0.
        int index = seed % RandomSequence.length;

        if (index < 0) {
            Log.e(TAG, "randomSequence index error : " + index);
            index = 0;
        }

        return RandomSequence[index];
    }
}
