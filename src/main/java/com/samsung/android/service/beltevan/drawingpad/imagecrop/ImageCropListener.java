/*
 * Receives the crop result: a Background on done, or a cancel with none.
 */
package com.samsung.android.service.beltevan.drawingpad.imagecrop;

import com.samsung.android.service.beltevan.common.Background;

public interface ImageCropListener {
    void onDone(Background background);
    void onCancel();
}
