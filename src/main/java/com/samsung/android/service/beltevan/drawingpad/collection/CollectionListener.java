/*
 * Callbacks from the collection screen for a back press with an item count, an image selection
 * change, and a chosen sample.
 */
package com.samsung.android.service.beltevan.drawingpad.collection;

import com.samsung.android.service.beltevan.sample.Sample;

public interface CollectionListener {
    void onBackButtonPress(int itemCount);

    void onSelectImageChanged(int imageType, String resource);

    void onSampleSelected(Sample sample);
}
