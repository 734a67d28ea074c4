/*
 * Supplies a fixed palette for a ColorTheme subclass, with each getter returning a constant. Its
 * surfaces are the pad (0xffa75dec), the background (0xffb06eee) and the navigation bar
 * (0xffba81f0). Its icon, text and progress colors are all 0xfffafafa.
 */
package com.samsung.android.service.beltevan.theme;

import com.samsung.android.service.beltevan.R;

public class VioletTheme extends ColorTheme {
    @Override
    public int getThemeCategory() {
        return 1;
    }

    @Override
    public int getDrawingPadSolidColor() {
        return 0xffa75dec;
    }

    @Override
    public int getBackgroundColor() {
        return 0xffb06eee;
    }

    @Override
    public int getNavigationBarBackgroundColor() {
        return 0xffba81f0;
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
        // Uses 0xffd10000, as every theme here does except Red.
        return 0xffd10000;
    }

    @Override
    public int getHorizontalProgressBarBackgroundColor() {
        // Matches the navigation bar background color.
        return 0xffba81f0;
    }

    @Override
    public int getToolbarPenSizeBackgroundResource() {
        return (R.drawable.live_drawing_ic_brush_size_02);
    }

    @Override
    public int getToolbarButtonRingColor() {
        // Returns a color resource ID for the caller to resolve, not a literal ARGB value.
        return R.color.toolbar_btn_ring_white_color;
    }
}
