/*
 * Fixed blue palette for a ColorTheme, with no state: each getter returns an opaque ARGB literal
 * or a resource id. Pad, background and navigation bar lighten in turn, with the red channel going
 * 0x30, 0x4D, 0x66, beneath near-white 0xFAFAFA icons and text.
 */
package com.samsung.android.service.beltevan.theme;

import android.graphics.Color;

import com.samsung.android.service.beltevan.R;

public class BlueTheme extends ColorTheme {

    @Override
    public int getThemeCategory() {
        return 1;
    }

    @Override
    public int getDrawingPadSolidColor() {
        return 0xFF3086CC;
    }

    @Override
    public int getBackgroundColor() {
        return 0xFF4D95CF;
    }

    @Override
    public int getNavigationBarBackgroundColor() {
        return 0xFF66A4D6;
    }

    @Override
    public int getNavigationBarIconColor() {
        return 0xFFFAFAFA;
    }

    @Override
    public int getMenuTextColor() {
        return 0xFFFAFAFA;
    }

    @Override
    public int getMenuIconColor() {
        return 0xFFFAFAFA;
    }

    @Override
    public int getHorizontalProgressBarProgressColor() {
        return 0xFFFAFAFA;
    }

    @Override
    public int getHorizontalProgressBarProgressWarningColor() {
        // The color is parsed from text on each call. Six hex digits imply full alpha, giving
        // 0xFFD10000.
        return Color.parseColor("#D10000");
    }

    @Override
    public int getHorizontalProgressBarBackgroundColor() {
        // This matches getNavigationBarBackgroundColor exactly.
        return 0xFF66A4D6;
    }

    @Override
    public int getToolbarPenSizeBackgroundResource() {
        return R.drawable.live_drawing_ic_brush_size_02;
    }

    @Override
    public int getToolbarButtonRingColor() {
        // Returns an R.color resource id, not an ARGB value like the color getters above.
        return R.color.toolbar_btn_ring_white_color;
    }

}
