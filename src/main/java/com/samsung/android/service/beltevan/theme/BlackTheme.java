/*
 * A dark-category theme whose background drawable and two drawing-pad colors are supplied from
 * outside through the setters, while every other getter returns a fixed color value. ThemeManager
 * builds one of these for each theme index and fills in the stored fields.
 */
package com.samsung.android.service.beltevan.theme;

import android.support.v4.graphics.drawable.RoundedBitmapDrawable;

import com.samsung.android.service.beltevan.R;

public class BlackTheme extends Theme {

    /**
     * Same RGB as the background color below but with alpha 0xb3 instead of 0x33, so the progress
     * fill is drawn more opaque than its track.
     */
    protected static final int PROGRESS_BAR_PROGRESS_COLOR = 0xb3fafafa;
    protected static final int PROGRESS_BAR_BACKGROUND_COLOR = 0x33fafafa;

    private RoundedBitmapDrawable mBackgroundimage;
    /**
     * Holds two zeros until setDrawingPadColors replaces it.
     */
    private int[] mDrawingPadColor = new int[2];

    @Override
    public void setBackgroundImage(RoundedBitmapDrawable backgroundImage) {
        mBackgroundimage = backgroundImage;
    }

    @Override
    public RoundedBitmapDrawable getBackgroundImage() {
        return mBackgroundimage;
    }

    @Override
    public int getThemeCategory() {
        return Theme.THEME_CATEGORY_DARK;
    }

    @Override
    public void setDrawingPadColors(int[] color) {
        // Keeps the caller's array reference, so later writes to that array show through
        // getDrawingPadColor.
        mDrawingPadColor = color;
    }

    @Override
    public int[] getDrawingPadColor() {
        return mDrawingPadColor;
    }

    @Override
    public int getNavigationBarBackgroundColor() {
        // This theme does not override Theme.getBackgroundColor, so this grey is also its panel
        // background color.
        return 0xff3e3e3e;
    }

    @Override
    public int getNavigationBarIconColor() {
        return DARK_THEME_MENU_COLOR;
    }

    @Override
    public int getMenuTextColor() {
        return DARK_THEME_MENU_COLOR;
    }

    @Override
    public int getMenuIconColor() {
        return DARK_THEME_MENU_COLOR;
    }

    @Override
    public int getHorizontalProgressBarProgressColor() {
        return PROGRESS_BAR_PROGRESS_COLOR;
    }

    @Override
    public int getHorizontalProgressBarProgressWarningColor() {
        return PROGRESS_BAR_WARNING_COLOR_COMMON;
    }

    @Override
    public int getHorizontalProgressBarBackgroundColor() {
        return PROGRESS_BAR_BACKGROUND_COLOR;
    }

    @Override
    public int getToolbarButtonRingColor() {
        // Unlike the other getters, this returns a color resource id rather than a packed ARGB
        // value, so callers must resolve it through resources.
        return R.color.toolbar_btn_ring_white_color;
    }
}
