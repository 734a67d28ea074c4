/*
 * Keeps a most-recent-first list of pen colors, stored as decimal integers joined by semicolons
 * through PenColorPickerStorage. addColor moves a color to the front, getCurrentColor reads the
 * front entry and getColorList parses the whole list. Each method creates the storage helper on
 * first use.
 */
package com.samsung.android.service.beltevan.drawingpad.toolbar;

import android.content.Context;

public class RecentColorManager {

    private static final String TAG = RecentColorManager.class.getSimpleName();

    private Context mContext;
    /**
     * Number of older entries kept when a color is added, so a saved list holds at most seven
     * entries including the new one.
     */
    private static final int RECENTLY_USED_COLOR_MAX = 6;
    private static final String RECENTLY_COLOR_DELIMETER = ";";

    private PenColorPickerStorage mPenColorPickerStorage;

    public RecentColorManager(Context context) {
        mContext = context;
    }

    public void addColor(int newColor) {
        if (mPenColorPickerStorage == null) {
            mPenColorPickerStorage = new PenColorPickerStorage(mContext);
        }

        String str = new String();
        String recentlyUsedNewColor = Integer.toString(newColor);
        String recentlyUsedColors = mPenColorPickerStorage.loadRecentPenColor();
        String[] recentlyArray;

        if (recentlyUsedColors != null && !recentlyUsedColors.isEmpty()) {
            recentlyArray = recentlyUsedColors.split(RECENTLY_COLOR_DELIMETER);
            int listLength = ((recentlyArray.length < RECENTLY_USED_COLOR_MAX) ? recentlyArray.length : RECENTLY_USED_COLOR_MAX);

            // Walks at most the first six stored entries and drops any that equal the new color,
            // so adding a color again moves it to the front instead of duplicating it. Example:
            // stored "1;2;3;" and new color 2 saves "2;1;3;".
            for (int i = 0; i < listLength; i++) {
                if (!recentlyUsedNewColor.equals(recentlyArray[i])) {
                    str += recentlyArray[i] + RECENTLY_COLOR_DELIMETER;
                }
            }
        }
        str = recentlyUsedNewColor + RECENTLY_COLOR_DELIMETER + str;

        mPenColorPickerStorage.saveRecentPenColor(str);
    }

    public int getCurrentColor() {
        if (mPenColorPickerStorage == null) {
            mPenColorPickerStorage = new PenColorPickerStorage(mContext);
        }

        // Returned when no list has been stored yet.
        int result = 0xFFFAFAFA;
        String recentlyUsedColors = mPenColorPickerStorage.loadRecentPenColor();
        if (recentlyUsedColors != null && !recentlyUsedColors.isEmpty()) {
            result = Integer.parseInt(recentlyUsedColors.split(RECENTLY_COLOR_DELIMETER)[0]);
        }
        return result;
    }

    public int[] getColorList() {
        if (mPenColorPickerStorage == null) {
            mPenColorPickerStorage = new PenColorPickerStorage(mContext);
        }

        String recentlyUsedColors = mPenColorPickerStorage.loadRecentPenColor();
        int[] result = null;
        // Returns null, not an empty array, when nothing is stored. The trailing delimiter adds no
        // empty element because String.split drops trailing empty strings.
        if (recentlyUsedColors != null && !recentlyUsedColors.isEmpty()) {
            String[] recentlyArray = recentlyUsedColors.split(RECENTLY_COLOR_DELIMETER);
            result = new int[recentlyArray.length];
            for (int i = 0; i < recentlyArray.length; i++) {
                result[i] = Integer.parseInt(recentlyArray[i]);
            }
        }
        return result;
    }

}
