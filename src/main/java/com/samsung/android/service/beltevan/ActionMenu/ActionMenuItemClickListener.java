/*
 * Raw button events from ActionMenuView; quality positions are window coordinates.
 */
package com.samsung.android.service.beltevan.ActionMenu;

public interface ActionMenuItemClickListener {
    void onClickDone();
    void onClickShare();
    void onClickSave();
    void onClickQuality(int x, int y);
    void onFormatLayoutChanged(int x, int y);
}
