/*
 * Supplies a fixed palette for a ColorTheme subclass. Every override returns a constant, so the
 * class holds no state and its getters can be called in any order. Each color is an opaque ARGB
 * int, with a top byte of 0xff.
 */
package com.samsung.android.service.beltevan.theme;

import com.samsung.android.service.beltevan.R;

public class RedTheme extends ColorTheme {
    @Override
    public int getThemeCategory() {
        // SkyBlue, SteelBlue and Violet also return category 1, and like this theme they return
        // 0xfffafafa for the icon, text and progress colors.
        return 1;
    }

    @Override
    public int getDrawingPadSolidColor() {
        return 0xffd10000;
    }

    @Override
    public int getBackgroundColor() {
        return 0xffd72121;
    }

    @Override
    public int getNavigationBarBackgroundColor() {
        return 0xffdd4242;
    }

    @Override
    public int getNavigationBarIconColor() {
        return 0xfffafafa;
    }

    @Override
    public int getMenuTextColor() {
        return 0xfffafafa;
    }

    @Override
    public int getMenuIconColor() {
        return 0xfffafafa;
    }

    @Override
    public int getHorizontalProgressBarProgressColor() {
        return 0xfffafafa;
    }

    @Override
    public int getHorizontalProgressBarProgressWarningColor() {
        // The other themes return 0xffd10000 here, but that value is this theme's drawing pad
        // color, and this theme returns 0xff8c0000 instead.
        return 0xff8c0000;
    }

    @Override
    public int getHorizontalProgressBarBackgroundColor() {
        return 0xffdd4242;
    }

    @Override
    public int getToolbarPenSizeBackgroundResource() {
        return (R.drawable.live_drawing_ic_brush_size_02);
    }

    @Override
    public int getToolbarButtonRingColor() {
        // Returns a color resource ID that must be resolved, not an ARGB value like the getters
        // above.
        return R.color.toolbar_btn_ring_white_color;
    }
}
