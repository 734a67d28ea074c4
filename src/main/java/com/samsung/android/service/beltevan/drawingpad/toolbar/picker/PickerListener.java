/*
 * Callbacks through which the pickers report a user's choice; ColorPicker and GalleryPicker call
 * the color, bitmap, gallery and hover methods.
 */
package com.samsung.android.service.beltevan.drawingpad.toolbar.picker;

import android.graphics.Bitmap;
import android.view.View;

public interface PickerListener {
    void onSelectBackgroundColor(int pos);
    void onSelectBackgroundAvatar(String pos);
    void onSelectBackgroundBitmap(Bitmap bitmap);
    void onSelectGallery();
    void onActionAirView(View v, int action);
    void onSelectCreateMyEmoji();
}
