/*
 * Gives drawing effect configs a default after-taste of 1000 milliseconds, which subclasses may
 * override.
 */
package com.samsung.android.service.beltevan.effect.drawing;

import com.samsung.android.service.beltevan.effect.EffectConfig;

public abstract class DrawingEffectConfig implements EffectConfig {

    @Override
    public int getAfterTasteInMills() {
        return 1000;
    }

}
