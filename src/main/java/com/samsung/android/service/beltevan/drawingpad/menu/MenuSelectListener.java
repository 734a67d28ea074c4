/*
 * Callbacks fired when a drawing-pad menu icon is clicked.
 */
package com.samsung.android.service.beltevan.drawingpad.menu;

public interface MenuSelectListener {
    // keyboard
    void onSwitchToKeyboardSelect();

    // collection
    void onShowCollectionSelect();
}
