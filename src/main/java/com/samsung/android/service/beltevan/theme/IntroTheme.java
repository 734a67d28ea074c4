/*
 * Reuses BlackTheme but sets both the background and the navigation bar to dark gray 0xFF252525.
 */
package com.samsung.android.service.beltevan.theme;

public class IntroTheme extends BlackTheme {

    @Override
    public int getBackgroundColor() {
        return 0xFF252525;
    }

    @Override
    public int getNavigationBarBackgroundColor() {
        return 0xFF252525;
    }
}
