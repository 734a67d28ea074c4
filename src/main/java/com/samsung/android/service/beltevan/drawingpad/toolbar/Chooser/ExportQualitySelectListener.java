/*
 * Receives export choices; ExportQualityChooser calls only onExportQualitySelected, passing
 * "high", "mid" or "mp4".
 */
package com.samsung.android.service.beltevan.drawingpad.toolbar.Chooser;

public interface ExportQualitySelectListener {

    public void onExportQualitySelected(String id);

    public void onExportQualitySelecting(String id);

}
