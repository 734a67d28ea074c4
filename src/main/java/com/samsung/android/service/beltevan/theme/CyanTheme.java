/*
 * Fixed cyan palette for a ColorTheme, where every getter returns a constant ARGB literal or
 * resource id. Pad, background and navigation bar darken in turn (0x81D9D9, 0x7ACECE, 0x71BFBF).
 * Icons, menu text and progress use Color.GRAY, which is 0xFF888888.
 */
package com.samsung.android.service.beltevan.theme;

import android.graphics.Color;

import com.samsung.android.service.beltevan.R;

public class CyanTheme extends ColorTheme {

    /**
     * Category 0, which this theme shares with LightGreenTheme, LightOrangeTheme and PinkTheme;
     * the other color themes shown return 1.
     */
    @Override
    public int getThemeCategory() {
        return 0;
    }

    @Override
    public int getDrawingPadSolidColor() {
        return 0xFF81D9D9;
    }

    @Override
    public int getBackgroundColor() {
        return 0xFF7ACECE;
    }

    @Override
    public int getNavigationBarBackgroundColor() {
        return 0xFF71BFBF;
    }

    @Override
    public int getNavigationBarIconColor() {
        return Color.GRAY;
    }

    @Override
    public int getMenuTextColor() {
        return Color.GRAY;
    }

    @Override
    public int getMenuIconColor() {
        return Color.GRAY;
    }

    @Override
    public int getHorizontalProgressBarProgressColor() {
        return Color.GRAY;
    }

    @Override
    public int getHorizontalProgressBarProgressWarningColor() {
        return Color.parseColor("#D10000");
    }

    @Override
    public int getHorizontalProgressBarBackgroundColor() {
        return 0xFF71BFBF;
    }

    @Override
    public int getToolbarPenSizeBackgroundResource() {
        // The plain brush-size drawable, paired with the gray ring color below.
        return R.drawable.live_drawing_ic_brush_size;
    }

    @Override
    public int getToolbarButtonRingColor() {
        return R.color.toolbar_btn_ring_gray_color;
    }

}
