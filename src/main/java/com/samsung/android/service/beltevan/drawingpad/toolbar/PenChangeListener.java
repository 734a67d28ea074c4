/*
 * Callbacks through which the toolbar reports pen effect, size, color, gradient and export quality
 * changes.
 */
package com.samsung.android.service.beltevan.drawingpad.toolbar;

public interface PenChangeListener {

    void onEffectChanged(int effectIndex);
    void onExportQualityChanged(String type);
    void onPenSizeChanged(int penSize);
    void onPenColorChanged(int color, int penLength);
    void onPenGradientColorChanged(int penIndex, int[] gradientColors);

}
