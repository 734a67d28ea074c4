/*
 * Callbacks from EffectChooser: onEffectTypeSelecting while dragging, onEffectTypeSelected on tap
 * or drop, each with type 0 to 6.
 */
package com.samsung.android.service.beltevan.drawingpad.toolbar.Chooser;

public interface EffectTypeSelectListener {

    public void onEffectTypeSelected(int EffectType);
    public void onEffectTypeSelecting(int EffectType);

}
