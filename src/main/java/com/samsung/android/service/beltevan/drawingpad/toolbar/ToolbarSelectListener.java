/*
 * Callbacks for toolbar picker and tool button selections, for hiding pickers and for reaching the
 * stroke limit.
 */
package com.samsung.android.service.beltevan.drawingpad.toolbar;

public interface ToolbarSelectListener {

    void onColorPickerButtonSelect();
    void onAvatarPickerButtonSelect();
    void onGalleryPickerButtonSelect();
    void onCollectionButtonSelect();

    void onPenColorButtonSelect();
    void onPenSizeButtonSelect();
    void onEffectTypeButtonSelect();
    void onPreviewButtonSelect();
    void onUndoButtonSelect();
    void onClearAllButtonSelect();

    void onHidePicker(boolean enable);

    void onStrokeLimitReached();

}
