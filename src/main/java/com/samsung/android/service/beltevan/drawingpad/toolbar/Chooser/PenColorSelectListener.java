/*
 * Callbacks for a swatch hovered during a drag and for a final pick.
 */
package com.samsung.android.service.beltevan.drawingpad.toolbar.Chooser;

public interface PenColorSelectListener {
  void onPenColorSelecting(int index);

  void onPenColorSelected(int index);
}
