/*
 * Persists the pen, background and stroke settings between sessions: each setter logs and forwards
 * one value to a DataStorage, and each getter reads it back. The background bitmap is kept apart
 * from these, as a single file under the Context's files directory. The DataStorage defaults to
 * PreferenceDataStorage, and the two-argument constructor swaps it out. A few methods add rules on
 * the way. Effect type 5 routes the pen color index to a separate gradient slot, effect types
 * above 6 read back as 0, and the intro flag always reads as played.
 */
package com.samsung.android.service.beltevan.storage;

import android.content.Context;
import android.graphics.Bitmap;

import com.samsung.android.service.beltevan.utils.ImageUtils;
import com.samsung.android.service.beltevan.utils.Log;

import java.io.File;

public class BelteVanStorage {

    private static final String TAG = BelteVanStorage.class.getSimpleName();

    /**
     * Backend for every setting except the background image; the two-argument constructor assigns
     * it twice, so its last assignment wins.
     */
    private DataStorage mDataStorage;
    /**
     * Used only to locate the files directory for the background image.
     */
    private Context mContext;

    public BelteVanStorage(Context context) {
        Log.i(TAG, "BelteVanStorage()");
        mContext = context;
        mDataStorage = new PreferenceDataStorage(context);
    }

    /**
     * The chained constructor first builds a PreferenceDataStorage, then replaces it with
     * dataStorage. dataStorage must not be null: the log line calls toString on it before the
     * assignment, so a null throws NullPointerException.
     */
    public BelteVanStorage(Context context, DataStorage dataStorage) {
        this(context);
        Log.i(TAG, "BelteVanStorage() : " + dataStorage.toString());
        mDataStorage = dataStorage;
    }

    public void setIntroPlayed(boolean played) {
        Log.i(TAG, "setIntroPlayed : " + played);
        mDataStorage.saveIntroPlayed(played);
    }

    public void setEffectType(int effectType) {
        Log.i(TAG, "setEffectType : " + effectType);
        mDataStorage.saveEffectType(effectType);
    }

    /**
     * Pass the same effectType to getPenColorIndex to read the value back. For example,
     * setPenColorIndex(5, 3) writes the gradient slot, so getPenColorIndex(2) still returns the
     * plain index, while getPenColorIndex(5) returns 3.
     */
    public void setPenColorIndex(int effectType, int colorIndex) {
        Log.i(TAG, "setPenColorIndex : " + effectType + " , " + colorIndex);
        // Effect type 5 keeps its own gradient color index
        if (effectType == 5) {
            setGradientPenColorIndex(colorIndex);
        } else {
            mDataStorage.savePenColorIndex(colorIndex);
        }
    }

    public void setGradientPenColorIndex(int colorIndex) {
        Log.i(TAG, "setGradientPenColorIndex : " + colorIndex);
        mDataStorage.saveGradientPenColorIndex(colorIndex);
    }

    /**
     * Stores a color value, kept apart from both color indexes.
     */
    public void setCustomPenColor(int color) {
        Log.i(TAG, "setPenColorIndex : " + color);
        mDataStorage.saveCustomPenColor(color);
    }

    public void setPenSize(int penSize) {
        Log.i(TAG, "setPenSize : " + penSize);
        mDataStorage.savePenSize(penSize);
    }

    public void setBackgroundType(int background) {
        Log.i(TAG, "setBackgroundType : " + background);
        mDataStorage.saveBackgroundType(background);
    }

    public void setBackgroundColorIndex(int colorIndex) {
        Log.i(TAG, "setBackgroundColorIndex : " + colorIndex);
        mDataStorage.saveBackgroundColorIndex(colorIndex);
    }

    /**
     * Logs only the method name, not the stroke string.
     */
    public void setStrokeData(String strokeData) {
        Log.i(TAG, "setStrokeData()");
        mDataStorage.saveStrokesData(strokeData);
    }

    public void setDrawingPadGuideVisibility(boolean visible) {
        mDataStorage.saveDrawingPadGuideVisibility(visible);
    }

    public void setExportQuality(String quality) {
        Log.i(TAG, "setExportQuality()");
        mDataStorage.saveExportQuality(quality);
    }

    public void setPickerType(int type) {
        Log.i(TAG, "setPickerType : " + type);
        mDataStorage.savePickerType(type);
    }

    public boolean getIntroPlayed() {
        // The stored value is read but the intro is always treated as played
        mDataStorage.loadIntroPlayed();
        boolean needToPlayIntro = false;
        Log.i(TAG, "need to play Intro : " + needToPlayIntro);
        return !needToPlayIntro;
    }

    public int getEffectType() {
        int savedEffectType = mDataStorage.loadEffectType();
        Log.i(TAG, "getEffectType() : " + savedEffectType);
        // Only values above 6 are replaced: a stored 7 returns 0, a stored 6 returns 6, and a
        // negative value is returned as stored.
        if(savedEffectType > 6){
            Log.w(TAG, "exceed effect type index, set 0");
            savedEffectType = 0;
        }
        return savedEffectType;
    }

    /**
     * Mirrors setPenColorIndex: effect type 5 reads the gradient slot, and any other type reads
     * the shared plain index.
     */
    public int getPenColorIndex(int effectType) {
        int penColorIndex;
        if (effectType == 5) {
            penColorIndex = getPenGradientColorIndex();
        } else {
            penColorIndex = mDataStorage.loadPenColorIndex();
        }
        Log.i(TAG, "getPenColorIndex() : " + effectType + " , " + penColorIndex);
        return penColorIndex;
    }

    public int getCustomPenColor() {
        int penColor = mDataStorage.loadCustomPenColor();
        Log.i(TAG, "getPenColorIndex() : " + penColor);
        return penColor;
    }

    public int getPenGradientColorIndex() {
        int penColorIndex = mDataStorage.loadGradientPenColorIndex();
        Log.i(TAG, "getPenGradientColorIndex() : " + penColorIndex);
        return penColorIndex;
    }

    public int getPenSize() {
        int penSize = mDataStorage.loadPenSize();
        Log.i(TAG, "getPenSize() : " + penSize);
        return penSize;
    }

    public int getBackgroundType() {
        int background = mDataStorage.loadBackgroundType();
        Log.i(TAG, "getBackgroundType() : " + background);
        return background;
    }

    public int getBackgroundColorIndex() {
        int colorIndex = mDataStorage.loadBackgroundColorIndex();
        Log.i(TAG, "getBackgroundColor() : " + colorIndex);
        return colorIndex;
    }

    public String getStrokeData() {
        Log.i(TAG, "getStrokeData()");
        return mDataStorage.loadStrokesData();
    }

    /**
     * Each save overwrites the one fixed background file, and the method returns its path, the
     * same one loadBackgroundImage reads.
     */
    public String saveBackgroundImage(Bitmap bitmap) {
        String bgFilePath = getBackgroundImagePath();
        ImageUtils.saveBitmap(bitmap, bgFilePath);
        return bgFilePath;
    }

    public Bitmap loadBackgroundImage() {
        Bitmap result = null;
        String bgFilePath = getBackgroundImagePath();

        File file = new File(bgFilePath);
        // Returns null when no background file exists yet, without calling readBitmap.
        if (file.exists()) {
            result = ImageUtils.readBitmap(getBackgroundImagePath());
        }
        return result;
    }

    /**
     * Built fresh on each call as the files directory plus the separator plus "background", so
     * there is only ever one background file.
     */
    private String getBackgroundImagePath() {
        return mContext.getFilesDir() + File.separator
                + "background";
    }

    public boolean getDrawingPadGuideVisibility() {
        return mDataStorage.loadDrawingPadGuideVisibility();
    }

    public String getExportQuality() {
        return mDataStorage.loadExportQuality();
    }

    public int getPickerType() {
        return mDataStorage.loadPickerType();
    }

    public void setGuidePopupShowed(boolean showed) {
        Log.i(TAG, "setGuidePopupShowed : " + showed);
        mDataStorage.saveGuidePopupShowed(showed);
    }

    public boolean getGuidePopupShowed() {
        // The two negations cancel out: a stored true gives needToIsShow false and a return of
        // true, so the stored flag comes back unchanged.
        boolean needToIsShow = !mDataStorage.loadGuidePopupShowed();
        Log.i(TAG, "need to isShow : " + needToIsShow);
        return !needToIsShow;
    }

}
