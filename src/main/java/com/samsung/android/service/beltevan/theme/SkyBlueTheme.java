/*
 * Supplies a fixed palette for a ColorTheme subclass, with each getter returning a constant. The
 * three surface shades are the pad (0xff72add5), the background (0xff84b8da) and the navigation
 * bar (0xff98c3e0). The icon and text colors are all 0xfffafafa.
 */
package com.samsung.android.service.beltevan.theme;

import com.samsung.android.service.beltevan.R;

public class SkyBlueTheme extends ColorTheme {
    @Override
    public int getThemeCategory() {
        return 1;
    }

    @Override
    public int getDrawingPadSolidColor() {
        return 0xff72add5;
    }

    @Override
    public int getBackgroundColor() {
        return 0xff84b8da;
    }

    @Override
    public int getNavigationBarBackgroundColor() {
        return 0xff98c3e0;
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
        // The warning color is 0xffd10000, the same value every theme here uses except Red.
        return 0xffd10000;
    }

    @Override
    public int getHorizontalProgressBarBackgroundColor() {
        // Uses the same value as the navigation bar background, so the progress track and the
        // navigation bar share one color.
        return 0xff98c3e0;
    }

    @Override
    public int getToolbarPenSizeBackgroundResource() {
        // Returns a drawable resource ID, the same brush_size_02 drawable that the other category
        // 1 themes return.
        return (R.drawable.live_drawing_ic_brush_size_02);
    }

    @Override
    public int getToolbarButtonRingColor() {
        return R.color.toolbar_btn_ring_white_color;
    }
}
