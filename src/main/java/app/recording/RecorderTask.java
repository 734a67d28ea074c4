/*
 * Runs recorder work for a RecordableSurfaceView on whatever thread posts it; only kind 0 does
 * anything.
 */
package app.recording;

import com.bumptech.glide.CommonHelpers;

/**
 * Kind 0 starts the prepared recorder of the surface view.
 */
public final class RecorderTask implements Runnable {
    public final RecordableSurfaceView surface;
    public final int kind;

    public RecorderTask(RecordableSurfaceView surface, int kind) {
        this.surface = surface;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 0) {
            CommonHelpers.logDebug("RecordableSurfaceView", "startRecording()");
            // initRecorder must have set mediaRecorder first; isRecording turns true only after
            // start() returns.
            this.surface.mediaRecorder.start();
            this.surface.isRecording.set(true);
        }
    }
}
