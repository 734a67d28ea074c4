/*
 * Listens for the capture's prepared callback and then starts capturing on the capture held by the
 * given exporter, so capture begins once preparation has finished.
 */
package app.handler;

import com.bumptech.glide.CommonHelpers;
import com.samsung.android.media.mediacapture.SemMediaCapture;

public final class CapturePreparedListener implements SemMediaCapture.OnPreparedListener {
    public final Exporter exporter;

    public CapturePreparedListener(Exporter exporter) {
        this.exporter = exporter;
    }

    public final void onPrepared(SemMediaCapture capture) {
        CommonHelpers.logInfo("Exporter", "onPrepared capture Start");
        Exporter.getCapture(this.exporter).startCapture();
    }
}
