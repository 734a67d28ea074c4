/*
 * Callbacks for toolbar button presses and for picker changes and for canvas background changes
 * from a bitmap, a color or an avatar string.
 */
package com.samsung.android.service.beltevan.drawingpad.toolbar;

import android.graphics.Bitmap;

public interface ToolbarEventListener {

    void onCreateMyEmojiButtonSelect();
    void onGalleryButtonSelect();
    void onCollectionButtonSelect();
    void onPreviewButtonSelect();
    void onUndoButtonSelect();
    void onClearAllButtonSelect();

    void onPickerChanged(int picker);
    void onBackgroundBitmapChanged(Bitmap bgImg);
    void onBackgroundColorChanged(int bgColor);
    void onBackgroundAvatarChanged(String avatarImg);

}
