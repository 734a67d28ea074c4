/*
 * When the capture reports that recording is complete, stops the exporter's recording and deletes
 * the video file whose path is the export path with "gif" replaced by "mp4".
 */
package app.handler;

import com.bumptech.glide.CommonHelpers;
import com.samsung.android.media.mediacapture.SemMediaCapture;

import app.media.MediaUtils;

public final class RecordingCompletionListener implements SemMediaCapture.OnRecordingCompletionListener {
    public final Exporter exporter;

    public RecordingCompletionListener(Exporter exporter) {
        this.exporter = exporter;
    }

    public final void onRecordingCompletion(SemMediaCapture capture) {
        Exporter exporter = this.exporter;
        exporter.stopRecording();
        // replace swaps every occurrence of "gif", not just the extension, so a path like
        // /a/gif/x.gif becomes /a/mp4/x.mp4.
        String uriPath = exporter.filePath.replace("gif", "mp4");
        MediaUtils.deleteFile(exporter.context, uriPath);
        CommonHelpers.logInfo("Exporter", "onRecordingCompletion, delete file :".concat(uriPath));
    }
}
