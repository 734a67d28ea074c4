package androidx.picker.widget;

import android.widget.SeekBar;

import app.ui.base.TimeDrawingFooter;

/**
 * Seek bar listener of the composer footer. Kind 1: a position the user drags to on a
 * TimeDrawingFooter's seek bar is passed to its menu, which moves the preview there.
 */
public final class FooterSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final Object target;

    public FooterSeekBarListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by code (playback updates) is not sent back.
        if (kind == 1 && fromUser) {
            ((TimeDrawingFooter) target).controller.setProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
