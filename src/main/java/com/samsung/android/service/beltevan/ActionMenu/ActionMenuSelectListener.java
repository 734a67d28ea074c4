/*
 * Choices ActionMenuController forwards after checking collection mode and launch mode, with
 * separate collection-mode variants of share and send.
 */
package com.samsung.android.service.beltevan.ActionMenu;

public interface ActionMenuSelectListener {
    void onShareSelect();
    void onSendToSelect(String packageName);
    void onSaveSelect();
    void onShareInCollectionMode(String collectionFileName);
    void onSendToSelectInCollectionMode(String sendToPackageNameForCollection, String collectionFileName);
    void onQualitySelect(int x, int y);
    void onFormatLayoutChanged(int x, int y);
}
