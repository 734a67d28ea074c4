/*
 * Holds the two packed colors for the color background and reports zero extra time, because this
 * background does not animate.
 */
package com.samsung.android.service.beltevan.effect.background;

import com.samsung.android.service.beltevan.effect.EffectConfig;

public class ColorBackgroundEffectConfig implements EffectConfig {
    private int[] mColor;

    public void setColor(int[] color) {
        mColor = color;
    }

    int[] getColor() {
        return mColor;
    }

    @Override
    public int getAfterTasteInMills() {
        return 0;
    }
}
