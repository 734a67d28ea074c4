/*
 * Implements DataStorage on top of named preferences. Each save method passes its value with a
 * fixed key to one of three private store helpers, and each load method passes a key and a fixed
 * default to a matching load helper. Every helper calls PreferenceUtils with the Context held by
 * DataStorage and the same PREF_NAME, so all thirteen settings share one preference name. The
 * defaults chosen here are what BelteVanStorage returns before anything has been saved.
 */
package com.samsung.android.service.beltevan.storage;

import android.content.Context;
import android.support.annotation.Nullable;

import com.samsung.android.service.beltevan.Constants;
import com.samsung.android.service.beltevan.utils.PreferenceUtils;

class PreferenceDataStorage extends DataStorage{

    private static final String TAG = PreferenceDataStorage.class.getSimpleName();

    private static final String PREF_NAME = "BelteVanPreference";

    /**
     * Each key is used by exactly one save method and one load method; two settings sharing a key
     * would overwrite each other.
     */
    private static final String PREF_KEY_INTRO_PLAYED = "intro_played";
    private static final String PREF_KEY_EFFECT_TYPE = "effect_type";
    private static final String PREF_KEY_PEN_COLOR_INDEX = "pen_color_index";
    /**
     * The gradient index has its own key, so moving into and out of effect type 5 keeps both
     * indexes.
     */
    private static final String PREF_KEY_GRADIENT_PEN_COLOR = "gradient_pen_color_index";
    private static final String PREF_KEY_CUSTOM_PEN_COLOR = "custom_pen_color";
    private static final String PREF_KEY_PEN_SIZE = "pen_size";
    private static final String PREF_KEY_BACKGROUND_TYPE = "background_type";
    private static final String PREF_KEY_BACKGROUND_COLOR = "background_color";
    private static final String PREF_KEY_STROKE_DATA = "stroke_data";
    private static final String PREF_KEY_DRAWING_PAD_GUIDE_VISIBILITY = "drawing_pad_guide_visibility";
    private static final String PREF_KEY_EXPORT_QUALITY = "export_quality";
    private static final String PREF_KEY_PICKER_TYPE = "picker_type";
    /**
     * Backs saveGuidePopupShowed and loadGuidePopupShowed.
     */
    private static final String PREF_KEY_GUIDED_TOUR = "switch_background_popup_guide";

    PreferenceDataStorage(Context context) {
        super(context);
    }

    @Override
    void saveIntroPlayed(boolean played) {
        storeBooleanPreference(PREF_KEY_INTRO_PLAYED, played);
    }

    @Override
    void saveEffectType(int effectType) {
        storeIntPreference(PREF_KEY_EFFECT_TYPE, effectType);
    }

    @Override
    void savePenColorIndex(int colorIndex) {
        storeIntPreference(PREF_KEY_PEN_COLOR_INDEX, colorIndex);
    }

    @Override
    void saveGradientPenColorIndex(int colorIndex) {
        storeIntPreference(PREF_KEY_GRADIENT_PEN_COLOR, colorIndex);
    }

    @Override
    void saveCustomPenColor(int color) {
        storeIntPreference(PREF_KEY_CUSTOM_PEN_COLOR, color);
    }

    @Override
    void savePenSize(int penSize) {
        storeIntPreference(PREF_KEY_PEN_SIZE, penSize);
    }

    @Override
    void saveBackgroundType(int background) {
        storeIntPreference(PREF_KEY_BACKGROUND_TYPE, background);
    }

    @Override
    void saveBackgroundColorIndex(int colorIndex) {
        storeIntPreference(PREF_KEY_BACKGROUND_COLOR, colorIndex);
    }

    @Override
    void saveStrokesData(String strokeData) {
        storeStringPreference(PREF_KEY_STROKE_DATA, strokeData);
    }

    @Override
    void saveDrawingPadGuideVisibility(boolean visible) {
        storeBooleanPreference(PREF_KEY_DRAWING_PAD_GUIDE_VISIBILITY, visible);
    }

    @Override
    void saveExportQuality(String quality) {
        storeStringPreference(PREF_KEY_EXPORT_QUALITY, quality);
    }

    @Override
    void savePickerType(int quality) {
        storeIntPreference(PREF_KEY_PICKER_TYPE, quality);
    }

    @Override
    void saveGuidePopupShowed(boolean played) {
        storeBooleanPreference(PREF_KEY_GUIDED_TOUR, played);
    }

    // Store function
    private void storeIntPreference(String key, int value) {
        // The three store helpers differ only in value type; each forwards the context, PREF_NAME,
        // key and value without changing them.
        PreferenceUtils.storeIntPreference(getContext(), PREF_NAME,
                key, value);
    }

    private void storeStringPreference(String key, String value) {
        PreferenceUtils.storeStringPreference(getContext(), PREF_NAME,
                key, value);
    }

    private void storeBooleanPreference(String key, boolean value) {
        PreferenceUtils.storeBooleanPreference(getContext(), PREF_NAME,
                key, value);
    }

    @Override
    boolean loadIntroPlayed() {
        // The stored intro flag defaults to false, although BelteVanStorage.getIntroPlayed
        // returns true regardless of it.
        return loadBooleanPreference(PREF_KEY_INTRO_PLAYED, false);
    }

    @Override
    int loadEffectType() {
        // Default 3 lies within the 0 to 6 range that BelteVanStorage.getEffectType passes
        // through unchanged.
        return loadIntPreference(PREF_KEY_EFFECT_TYPE, 3);
    }

    @Override
    int loadPenColorIndex() {
        // Defaults to index 2, while the gradient index below defaults to 0.
        return loadIntPreference(PREF_KEY_PEN_COLOR_INDEX, 2);
    }

    @Override
    int loadGradientPenColorIndex() {
        return loadIntPreference(PREF_KEY_GRADIENT_PEN_COLOR, 0);
    }

    @Override
    int loadCustomPenColor() {
        // The default is a color value taken from Constants.PALETTE_COLOR, not an index. That
        // array needs at least three entries, because the argument is evaluated on every call,
        // even when a color is already stored.
        return loadIntPreference(PREF_KEY_CUSTOM_PEN_COLOR,
                    Constants.PALETTE_COLOR[2]);
    }

    @Override
    int loadPenSize() {
        // The default pen size is 30; no range is checked here or in BelteVanStorage.
        return loadIntPreference(PREF_KEY_PEN_SIZE, 30);
    }

    @Override
    int loadBackgroundType() {
        // Both background settings default to 0.
        return loadIntPreference(PREF_KEY_BACKGROUND_TYPE, 0);
    }

    @Override
    int loadBackgroundColorIndex() {
        return loadIntPreference(PREF_KEY_BACKGROUND_COLOR, 0);
    }

    @Nullable
    @Override
    String loadStrokesData() {
        // No default string, so before the first saveStrokesData, BelteVanStorage.getStrokeData
        // returns null.
        return loadStringPreference(PREF_KEY_STROKE_DATA, null);
    }

    @Override
    boolean loadDrawingPadGuideVisibility() {
        // The only boolean here that defaults to true, so the guide reads as visible until false
        // is saved.
        return loadBooleanPreference(PREF_KEY_DRAWING_PAD_GUIDE_VISIBILITY, true);
    }

    @Override
    String loadExportQuality() {
        // Any string saved by saveExportQuality is returned as it was saved; "high" applies only
        // when none was saved.
        return loadStringPreference(PREF_KEY_EXPORT_QUALITY, "high");
    }

    @Override
    int loadPickerType() {
        return loadIntPreference(PREF_KEY_PICKER_TYPE, 0);
    }

    @Override
    boolean loadGuidePopupShowed() {
        // With false here, BelteVanStorage.getGuidePopupShowed returns false until
        // saveGuidePopupShowed(true) is called.
        return loadBooleanPreference(PREF_KEY_GUIDED_TOUR, false);
    }

    // Load function
    private int loadIntPreference(String key, int defaultValue) {
        // Each load helper forwards the default along with the key; the defaults themselves are
        // set in the load methods above.
        return PreferenceUtils.loadIntPreference(getContext(),
                PREF_NAME, key, defaultValue);
    }

    private String loadStringPreference(String key, String defaultValue) {
        return PreferenceUtils.loadStringPreference(getContext(),
                PREF_NAME, key, defaultValue);
    }

    private boolean loadBooleanPreference(String key, boolean defaultValue) {
        return PreferenceUtils.loadBooleanPreference(getContext(),
                PREF_NAME, key, defaultValue);
    }

}
