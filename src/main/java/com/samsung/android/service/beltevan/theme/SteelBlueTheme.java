/*
 * Supplies a fixed palette for a ColorTheme subclass, and every getter returns a constant. Its
 * surfaces are the pad (0xff375e92), the background (0xff45699a) and the navigation bar
 * (0xff5979a4). It follows the other category 1 themes in using 0xfffafafa icons, the
 * brush_size_02 drawable and the white ring color.
 */
package com.samsung.android.service.beltevan.theme;

import com.samsung.android.service.beltevan.R;

public class SteelBlueTheme extends ColorTheme {
    @Override
    public int getThemeCategory() {
        return 1;
    }

    @Override
    public int getDrawingPadSolidColor() {
        return 0xff375e92;
    }

    @Override
    public int getBackgroundColor() {
        return 0xff45699a;
    }

    @Override
    public int getNavigationBarBackgroundColor() {
        return 0xff5979a4;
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
        return 0xffd10000;
    }

    @Override
    public int getHorizontalProgressBarBackgroundColor() {
        // Matches getNavigationBarBackgroundColor, so the progress track and the navigation bar
        // share one color.
        return 0xff5979a4;
    }

    @Override
    public int getToolbarPenSizeBackgroundResource() {
        return (R.drawable.live_drawing_ic_brush_size_02);
    }

    @Override
    public int getToolbarButtonRingColor() {
        // Returns a resource ID, not an ARGB int. Category 1 themes return the white ring color
        // and category 0 themes return the gray one.
        return R.color.toolbar_btn_ring_white_color;
    }
}
