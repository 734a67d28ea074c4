/*
 * Declares one save and one matching load for each of thirteen settings. It holds the Context
 * given at construction, so subclasses reach it through getContext instead of keeping their own.
 */
package com.samsung.android.service.beltevan.storage;

import android.content.Context;
import android.support.annotation.Nullable;

/**
 * Persistence contract behind BelteVanStorage. An implementation can be passed to its
 * two-argument constructor instead of the preference-backed default.
 */
abstract class DataStorage {

    /**
     * Set once in the constructor and never reassigned.
     */
    private Context mContext;

    DataStorage(Context context) {
        mContext = context;
    }

    /**
     * Package-private, so only classes in this package, such as PreferenceDataStorage, can read
     * the stored Context.
     */
    Context getContext() {
        return mContext;
    }

    abstract void saveIntroPlayed(boolean played);

    abstract void saveEffectType(int effectType);

    abstract void savePenColorIndex(int colorIndex);

    abstract void saveGradientPenColorIndex(int colorIndex);

    abstract void saveCustomPenColor(int color);

    abstract void savePenSize(int penSize);

    abstract void saveBackgroundType(int background);

    abstract void saveBackgroundColorIndex(int colorIndex);

    abstract void saveStrokesData(String strokeData);

    abstract void saveDrawingPadGuideVisibility(boolean visible);

    abstract void saveExportQuality(String quality);

    abstract void savePickerType(int quality);

    abstract void saveGuidePopupShowed(boolean showed);

    /**
     * Each load must return a value even when nothing was saved; the fallback for each setting is
     * left to the subclass.
     */
    abstract boolean loadIntroPlayed();

    abstract int loadEffectType();

    abstract int loadPenColorIndex();

    abstract int loadGradientPenColorIndex();

    abstract int loadCustomPenColor();

    abstract int loadPenSize();

    abstract int loadBackgroundType();

    abstract int loadBackgroundColorIndex();

    @Nullable
    abstract String loadStrokesData();

    abstract boolean loadDrawingPadGuideVisibility();

    abstract String loadExportQuality();

    abstract int loadPickerType();

    abstract boolean loadGuidePopupShowed();

}
