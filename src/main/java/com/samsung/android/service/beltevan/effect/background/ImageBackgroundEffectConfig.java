/*
 * Holds the single bitmap for the image background. It may be null, in which case the effect loads
 * no texture. It reports zero extra time because the image is static.
 */
package com.samsung.android.service.beltevan.effect.background;

import android.graphics.Bitmap;

import com.samsung.android.service.beltevan.effect.EffectConfig;

public class ImageBackgroundEffectConfig implements EffectConfig {
    private Bitmap mBitmap;

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public int getAfterTasteInMills() {
        return 0;
    }
}
