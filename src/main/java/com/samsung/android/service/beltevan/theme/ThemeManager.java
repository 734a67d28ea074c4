/*
 * Holds the current theme and its index, replacing both on each setTheme call. A theme is built by
 * looking up two gradient colors for the index in Constants.BACKGROUND_GRADIENT_COLOR, turning
 * them into a background drawable and copying them into the drawing-pad colors.
 */
package com.samsung.android.service.beltevan.theme;

import android.content.Context;

import com.samsung.android.service.beltevan.Constants;
import com.samsung.android.service.beltevan.utils.ImageUtils;
import com.samsung.android.service.beltevan.utils.Log;

public class ThemeManager {

    private static final String TAG = ThemeManager.class.getSimpleName();

    private Theme mCurrentTheme;
    /**
     * Stays -1, and mCurrentTheme stays null, until setTheme is first called.
     */
    private int mCurrentThemeIndex = -1;

    public Theme getCurrentTheme() {
        Log.e(TAG, "getCurrentTheme()");
        return mCurrentTheme;
    }

    public int getCurrentThemeIndex() {
        Log.e(TAG, "getCurrentThemeIndex()");
        return mCurrentThemeIndex;
    }

    public Theme setTheme(Context context, int themeIndex) {
        Log.e(TAG, "setTheme() : " + themeIndex);
        // The theme is built before the index is stored, so if createTheme throws, for example on
        // an index outside BACKGROUND_GRADIENT_COLOR, neither field changes.
        mCurrentTheme = createTheme(context, themeIndex);
        mCurrentThemeIndex = themeIndex;
        return mCurrentTheme;
    }

    private Theme createTheme(Context context, int themeIndex) {
        Log.e(TAG, "createTheme() : " + themeIndex);

        Theme theme;
        // Every index produces a BlackTheme; only the colors filled in below differ between
        // indices.
        theme = new BlackTheme();

        // Index 12 is the only one that passes false as the last argument to
        // createColorBackgroundDrawable.
        if (themeIndex == 12) {
            theme.setBackgroundImage(ImageUtils.createColorBackgroundDrawable(
                    context, Constants.BACKGROUND_GRADIENT_COLOR[themeIndex][0],
                    Constants.BACKGROUND_GRADIENT_COLOR[themeIndex][1], false));
        } else {
            theme.setBackgroundImage(ImageUtils.createColorBackgroundDrawable(
                    context, Constants.BACKGROUND_GRADIENT_COLOR[themeIndex][0],
                    Constants.BACKGROUND_GRADIENT_COLOR[themeIndex][1], true));
        }

        // A new array is built, so the theme does not share storage with the Constants table.
        theme.setDrawingPadColors(new int[] {
                Constants.BACKGROUND_GRADIENT_COLOR[themeIndex][0],
                Constants.BACKGROUND_GRADIENT_COLOR[themeIndex][1] });

        return theme;
    }

}
