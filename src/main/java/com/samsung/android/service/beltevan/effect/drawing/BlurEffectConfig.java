/*
 * Holds the blur scale, amount and strength that BlurEffect reads in its constructor, and fixes
 * the line texture to one pen texture resource.
 */
package com.samsung.android.service.beltevan.effect.drawing;

import com.samsung.android.service.beltevan.R;

public abstract class BlurEffectConfig extends LineEffectConfig {
    public float mBlurScale = 1f;
    public float mBlurAmount = 100f;
    public float mBlurStrength = 0.1f;

    public BlurEffectConfig(float blurScale,
                            float blurAmount,
                            float blurStrength) {
        mBlurScale = blurScale;
        mBlurAmount = blurAmount;
        mBlurStrength = blurStrength;
    }

    /**
     * Builds a new one-element array on every call.
     */
    @Override public int[] getTexture() {
        return new int[] { R.drawable.pen_texture };
    }

    public float getScale() {
        return mBlurScale;
    }

    public float getAmount() {
        return mBlurAmount;
    }

    public float getStrength() {
        return mBlurStrength;
    }
}
