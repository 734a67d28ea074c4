/*
 * Lets a DeleteProgressTask continue after each media scan: on completion it advances the task's
 * current index and sets its scanDone flag.
 */
package app.collection;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class ScanCompletionListener implements MediaScannerConnection.OnScanCompletedListener {
    public final DeleteProgressTask task;

    public ScanCompletionListener(DeleteProgressTask task) {
        this.task = task;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        this.task.currentIndex++;
        this.task.scanDone = true;
    }
}
