/*
 * Receives a loaded drawable and, unless the picker is on, shows it as the background of the
 * controller's loading view while hiding the preview overlay.
 */
package app.camera;

import android.graphics.drawable.Drawable;
import android.view.View;

import target.SizedTarget;

public final class DrawableTarget extends SizedTarget {
    public final CameraHandler holder;

    public DrawableTarget(CameraHandler holder) {
        this.holder = holder;
    }

    @Override
    public final void onResourceReady(Object resource) {
        Drawable drawable = (Drawable) resource;
        CameraHandler holder = this.holder;
        CameraController controller = holder.cameraThread;
        // With the picker on, the loaded image is dropped and the views stay unchanged.
        if (!controller.isPickerOn) {
            controller.loadingView.setVisibility(View.VISIBLE);
            controller.previewOverlay.setVisibility(View.INVISIBLE);
            controller.loadingView.setBackground(drawable);
        }

    }
}
