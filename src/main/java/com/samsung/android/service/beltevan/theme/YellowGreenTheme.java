/*
 * Supplies a fixed category 0 palette for a ColorTheme subclass, with each getter returning a
 * constant. Its surfaces are the pad (0xffcddc39), the background (0xffc3d136) and the navigation
 * bar (0xffb5c232). Its foregrounds are all 0xff888888.
 */
package com.samsung.android.service.beltevan.theme;

import com.samsung.android.service.beltevan.R;

public class YellowGreenTheme extends ColorTheme {
    @Override
    public int getThemeCategory() {
        return 0;
    }

    @Override
    public int getDrawingPadSolidColor() {
        return 0xffcddc39;
    }

    @Override
    public int getBackgroundColor() {
        return 0xffc3d136;
    }

    @Override
    public int getNavigationBarBackgroundColor() {
        return 0xffb5c232;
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
        // Uses 0xffd10000, as every theme here does except Red.
        return 0xffd10000;
    }

    @Override
    public int getHorizontalProgressBarBackgroundColor() {
        // Matches the navigation bar background color, 0xffb5c232.
        return 0xffb5c232;
    }

    @Override
    public int getToolbarPenSizeBackgroundResource() {
        // Returns a drawable resource ID, the same one that White and Yellow return.
        return (R.drawable.live_drawing_ic_brush_size);
    }

    @Override
    public int getToolbarButtonRingColor() {
        return R.color.toolbar_btn_ring_gray_color;
    }
}
