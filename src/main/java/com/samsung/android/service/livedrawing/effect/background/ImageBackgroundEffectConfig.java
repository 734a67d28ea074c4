package com.samsung.android.service.livedrawing.effect.background;

import android.graphics.Bitmap;

import com.samsung.android.service.livedrawing.effect.EffectConfig;

/**
 * Holds the bitmap by reference without copying or recycling it; it may be null.
 */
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
