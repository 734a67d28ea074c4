/*
 * Saves each still image from the camera's ImageReader to temp_photo.jpg in the app's files
 * directory. It first cancels any pending message 2 on the cover presenter's handler, then queues
 * an ImageSaver on the controller's background handler.
 */
package app.camera;

import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;

import app.cover.CoverPresenter;
import imaging.ImageSaver;

import java.io.File;

public final class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
    public final CameraController controller;

    public ImageAvailableListener(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public final void onImageAvailable(ImageReader reader) {
        CameraController cc = this.controller;
        // Every capture uses the same file name, so a new photo replaces the previous one.
        File file = new File(cc.context.getFilesDir(), "temp_photo.jpg");
        CoverPresenter presenter = (CoverPresenter) cc.focusListener.payload;
        Handler handler = presenter.handler;
        if (handler.hasMessages(2)) {
            presenter.handler.removeMessages(2);
        }

        Image image = reader.acquireNextImage();
        int lenseFacing = cc.lensFacing;
        ImageSaver imageSaver = new ImageSaver(image, file, lenseFacing, 2);
        cc.backgroundHandler.post(imageSaver);
    }
}
