/*
 * Supplies a fixed palette for a ColorTheme subclass, and every getter returns a constant. Its
 * surfaces are the pad (0xfffafafa), the background (0xfff5f5f5) and the navigation bar
 * (0xffe4e4e4). Its icon, text and progress colors are all 0xff888888.
 */
package com.samsung.android.service.beltevan.theme;

import com.samsung.android.service.beltevan.R;

public class WhiteTheme extends ColorTheme {
    @Override
    public int getThemeCategory() {
        // YellowGreen and Yellow also return category 0. All three pair it with 0xff888888
        // foregrounds, the live_drawing_ic_brush_size drawable and the gray ring color.
        return 0;
    }

    @Override
    public int getDrawingPadSolidColor() {
        return 0xfffafafa;
    }

    @Override
    public int getBackgroundColor() {
        return 0xfff5f5f5;
    }

    @Override
    public int getNavigationBarBackgroundColor() {
        return 0xffe4e4e4;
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
        return 0xff888888;
    }

    @Override
    public int getHorizontalProgressBarProgressWarningColor() {
        return 0xffd10000;
    }

    @Override
    public int getHorizontalProgressBarBackgroundColor() {
        // Matches the navigation bar background color, 0xffe4e4e4.
        return 0xffe4e4e4;
    }

    @Override
    public int getToolbarPenSizeBackgroundResource() {
        return (R.drawable.live_drawing_ic_brush_size);
    }

    @Override
    public int getToolbarButtonRingColor() {
        // Returns a color resource ID, not an ARGB value.
        return R.color.toolbar_btn_ring_gray_color;
    }
}
