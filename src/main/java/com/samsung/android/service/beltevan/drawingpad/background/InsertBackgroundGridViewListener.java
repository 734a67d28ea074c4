/*
 * Callbacks from the background grid: a palette color index or an image path.
 */
package com.samsung.android.service.beltevan.drawingpad.background;

public interface InsertBackgroundGridViewListener {
    public void onSelectColorPalette(int colorIndex);
    public void onSelectImage(String imagePath);
}
