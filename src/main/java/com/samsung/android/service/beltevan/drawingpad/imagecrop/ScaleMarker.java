/*
 * Interface for objects that get and set a scale factor, with 1.0 as the base scale.
 */
package com.samsung.android.service.beltevan.drawingpad.imagecrop;

public interface ScaleMarker {
    float BASE_SCALE = 1.0f;

    float getScale();

    void setScale(float scale);
}
