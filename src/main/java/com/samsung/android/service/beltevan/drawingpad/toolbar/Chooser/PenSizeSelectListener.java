/*
 * Callbacks for a pen size being adjusted and for the final size.
 */
package com.samsung.android.service.beltevan.drawingpad.toolbar.Chooser;

public interface PenSizeSelectListener {

  void onPenSizeSelecting(int size);

  void onPenSizeSelected(int size);
}
