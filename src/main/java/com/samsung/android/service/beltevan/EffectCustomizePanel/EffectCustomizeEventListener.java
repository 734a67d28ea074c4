/*
 * Callbacks the controller uses to apply settings, select stroke data and restore scenes.
 */
package com.samsung.android.service.beltevan.EffectCustomizePanel;

public interface EffectCustomizeEventListener {
    void onRequestRestoreLastScene();
    void onCustomEffectApply(EffectCustomizeData data);
    void onLoadRawStrokeDataSelect();
}
