/*
 * Callbacks from gallery lists: a picked image path, a picked album bucket ID, and hover events.
 */
package com.samsung.android.service.beltevan.drawingpad.gallery;

import android.view.View;

public interface GalleryListViewListener {
    void onSelectImage(String path);
    void onSelectAlbum(String bucketId);
    void onActionAirView(View v, int action);
}
