/*
 * Defines the contract every theme fulfils: a light or dark category, a settable background
 * drawable and drawing-pad colors, and fixed colors for the navigation bar, menu and horizontal
 * progress bar. Shared color constants live here so subclasses can return the same values.
 */
package com.samsung.android.service.beltevan.theme;

import android.support.v4.graphics.drawable.RoundedBitmapDrawable;

public abstract class Theme {

    /**
     * Values returned by getThemeCategory; a dark theme pairs with the light
     * DARK_THEME_MENU_COLOR.
     */
    public static final int THEME_CATEGORY_LIGHT = 0;
    public static final int THEME_CATEGORY_DARK = 1;

    protected static final int DARK_THEME_MENU_COLOR = 0xfffafafa;
    protected static final int LIGHT_THEME_MENU_COLOR = 0xff888888;

    /**
     * Opaque red warning color that subclasses may return from
     * getHorizontalProgressBarProgressWarningColor.
     */
    protected static final int PROGRESS_BAR_WARNING_COLOR_COMMON = 0xffd10000;

    abstract public int getThemeCategory();

    abstract public void setBackgroundImage(RoundedBitmapDrawable backgroundImage);

    abstract public RoundedBitmapDrawable getBackgroundImage();

    /**
     * Expects the two gradient colors, as ThemeManager passes them.
     */
    abstract public void setDrawingPadColors(int[] color);

    abstract public int[] getDrawingPadColor();

    abstract public int getNavigationBarBackgroundColor();

    /**
     * Tint of the insert-background panel. Themes without their own value use the navigation bar
     * background.
     */
    public int getBackgroundColor() {
        return getNavigationBarBackgroundColor();
    }

    abstract public int getNavigationBarIconColor();

    abstract public int getMenuTextColor();

    abstract public int getMenuIconColor();

    abstract public int getHorizontalProgressBarProgressColor();

    abstract public int getHorizontalProgressBarProgressWarningColor();

    abstract public int getHorizontalProgressBarBackgroundColor();

    abstract public int getToolbarButtonRingColor();

}
