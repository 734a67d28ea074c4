package com.samsung.android.service.beltevan.drawingpad.background.imagecrop;

import android.graphics.Bitmap;

/**
 * Done and Cancel of the insert-background crop view.
 */
public interface ImageCropViewListener {
    void onClickDone(Bitmap croppedImage);

    void onClickCancel();
}
