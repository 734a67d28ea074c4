/*
 * Handles clicks on the drawing header's format label and back button, both installed by
 * ImageDrawingHeader. The format toggle reads the label text to decide the new format and updates
 * label, controller and content description together. The back action finishes the composer's
 * current stroke.
 */
package app.ui.header;

import app.media.MediaUtils;

import android.view.View;

/** Mode 0 toggles the output format between mp4 and gif; any other mode handles the back button. */
public final class ModeToggleListener implements View.OnClickListener {

    public final int mode;
    public final ImageDrawingHeader header;

    public ModeToggleListener(ImageDrawingHeader imageDrawingHeader, int mode) {
        this.mode = mode;
        this.header = imageDrawingHeader;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                MediaUtils.sendEventLog("1615", null, null);
                ImageDrawingHeader imageDrawingHeader = this.header;
                int formatType;
                // Any text other than mp4 counts as gif and switches back to mp4, so the two
                // states mirror onCountChanged: gif with high is type 2, and mp4 is type 1.
                if ("mp4".equals(imageDrawingHeader.formatText.getText())) {
                    imageDrawingHeader.formatText.setText("gif");
                    imageDrawingHeader.controller.setFormatType("high");
                    formatType = 2;
                } else {
                    imageDrawingHeader.formatText.setText("mp4");
                    imageDrawingHeader.controller.setFormatType("mp4");
                    formatType = 1;
                }
                imageDrawingHeader.updateFormatLabel(formatType);
                return;
            }
            default:
                this.header.controller.composer.finishCurrentStroke();
                return;
        }
    }
}
