/*
 * Recomputes the preview transform from the texture view's current width and height whenever a
 * display changes; display additions and removals are ignored.
 */
package app.camera;

import android.hardware.display.DisplayManager;

public final class DisplayChangeListener implements DisplayManager.DisplayListener {
    public final CameraController cameraThread;

    public DisplayChangeListener(CameraController cameraThread) {
        this.cameraThread = cameraThread;
    }

    public final void onDisplayAdded(int displayId) {
    }

    /**
     * Runs for a change on any display, since displayId is only logged.
     */
    public final void onDisplayChanged(int displayId) {
        H0.LogHelper.logDebug("mDisplayListener onDisplayChanged: ", displayId, "Camera2Thread");
        this.cameraThread.configureTransform(this.cameraThread.textureView.getWidth(), this.cameraThread.textureView.getHeight());
    }

    public final void onDisplayRemoved(int displayId) {
    }
}
