/*
 * Supplies a fixed category 0 palette for a ColorTheme subclass, and every getter returns a
 * constant. Its surfaces are the pad (0xffffeb3b), the background (0xfff2df38) and the navigation
 * bar (0xffdecd33). Its icon, text and progress colors are all 0xff888888.
 */
package com.samsung.android.service.beltevan.theme;

import com.samsung.android.service.beltevan.R;

public class YellowTheme extends ColorTheme {
    @Override
    public int getThemeCategory() {
        return 0;
    }

    @Override
    public int getDrawingPadSolidColor() {
        return 0xffffeb3b;
    }

    @Override
    public int getBackgroundColor() {
        return 0xfff2df38;
    }

    @Override
    public int getNavigationBarBackgroundColor() {
        return 0xffdecd33;
    }

    @Override
    public int getNavigationBarIconColor() {
        return 0xff888888;
    }

    @Override
    public int getMenuTextColor() {
        return 0xff888888;
    }

    @Override
    public int getMenuIconColor() {
        return 0xff888888;
    }

    @Override
    public int getHorizontalProgressBarProgressColor() {
        // Uses the same value as the menu text and icon colors.
        return 0xff888888;
    }

    @Override
    public int getHorizontalProgressBarProgressWarningColor() {
        return 0xffd10000;
    }

    @Override
    public int getHorizontalProgressBarBackgroundColor() {
        // Matches the navigation bar background color, 0xffdecd33.
        return 0xffdecd33;
    }

    @Override
    public int getToolbarPenSizeBackgroundResource() {
        return (R.drawable.live_drawing_ic_brush_size);
    }

    @Override
    public int getToolbarButtonRingColor() {
        // Returns the gray ring color resource ID that every category 0 theme here uses.
        return R.color.toolbar_btn_ring_gray_color;
    }
}
