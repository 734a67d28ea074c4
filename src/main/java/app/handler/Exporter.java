package app.handler;

import android.content.Context;

import com.bumptech.glide.CommonHelpers;
import com.samsung.android.media.mediacapture.SemMediaCapture;

import app.beltevan.message.LiveMessageController;
import app.effect.EffectRenderer;
import history.HistoryBuffer;

/**
 * Drives one export. The drawing is replayed through the renderer while the drawing view records
 * it to mp4; the handler (kind 0) runs the replay steps. When the replay ends, execute stops the
 * recording and finishExport either reports the mp4 or converts it to gif through SemMediaCapture.
 */
public final class Exporter {
    public final Context context;
    public final String filePath;
    public final boolean isMp4;
    public LiveMessageController liveMessageController;
    public EffectRenderer effectRenderer;
    public HistoryBuffer strokeManager;
    public int width;
    public int height;
    public boolean stopRequested;
    public final MultiTypeHandler handler = new MultiTypeHandler(0, this);
    public SemMediaCapture capture;

    public Exporter(Context context, String filePath, boolean isMp4) {
        this.context = context;
        this.filePath = filePath;
        this.isMp4 = isMp4;
    }

    public static SemMediaCapture getCapture(Exporter exporter) {
        return exporter.capture;
    }

    /**
     * Runs when the export replay has ended (ControllerTask 0, posted when playback reports the
     * replay finished). The drawing view's recording is stopped, then finishExport runs.
     */
    public final void execute() {
        CommonHelpers.logDebug("Exporter", "execute()");
        if (this.stopRequested) {
            return;
        }
        this.liveMessageController.composer.stopRecording();
        this.handler.post(new TaskRunnable(0, this));
    }

    /**
     * An mp4 export is finished here; a gif export starts the capture from the recorded mp4.
     */
    public static void finishExport(Exporter exporter) {
        CommonHelpers.logDebug("Exporter", "finishExport() : " + exporter.filePath);
        if (exporter.stopRequested) {
            return;
        }
        if (exporter.isMp4) {
            exporter.stopRecording();
            return;
        }
        // The gif is captured from the mp4 at the same path; CapturePreparedListener starts it and
        // RecordingCompletionListener ends it and deletes the mp4.
        exporter.capture = new SemMediaCapture();
        exporter.capture.setDataSource(exporter.filePath.replace("gif", "mp4"));
        exporter.capture.setOutputFile(exporter.filePath);
        exporter.capture.setOnPreparedListener(new CapturePreparedListener(exporter));
        exporter.capture.setOnRecordingCompletionListener(new RecordingCompletionListener(exporter));
        exporter.capture.prepare();
    }

    /**
     * Ends the capture and reports the finished export to the controller.
     */
    public final void stopRecording() {
        CommonHelpers.logDebug("Exporter", "stopRecording()");
        this.capture = null;
        if (!this.stopRequested) {
            this.liveMessageController.onExportFinish();
        }
    }

    /**
     * Stops the pending replay steps and the replay, then reports the stop to the controller, which
     * deletes the temporary outputs.
     */
    public final void cancel() {
        CommonHelpers.logDebug("Exporter", "cancel()");
        this.stopRequested = true;
        this.handler.removeMessages(2);
        this.handler.removeMessages(7);
        if (this.capture != null) {
            this.capture.release();
        }
        this.capture = null;
        if (this.effectRenderer != null && this.effectRenderer.timeline != null) {
            this.effectRenderer.timeline.stopReplay();
        }
        this.liveMessageController.onExportStop();
    }
}
