package com.samsung.android.service.beltevan.effect;

/**
 * Define basic Effect configs
 */
public interface EffectConfig {
    /**
     * Define After taste length for each effects
     */
    int getAfterTasteInMills();
}
