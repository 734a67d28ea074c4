/*
 * Callbacks for hiding the drawing pad, back presses, and a new background image or color.
 */
package com.samsung.android.service.beltevan.drawingpad.background;

import android.graphics.Bitmap;

public interface InsertBackgroundListener {
    void onHideDrawingPad();
    void onBackButtonPress();
    void onBackgroundImageChanged(Bitmap image);
    void onBackgroundColorChanged(int background);
}
