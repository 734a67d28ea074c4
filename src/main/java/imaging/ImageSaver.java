/*
 * Copies the image's first plane into a byte array and writes it to the file. The image is closed
 * whether or not the write worked. Only a successful write builds a PickerBackground, whose
 * subtitle carries the absolute file path, and posts it to the main looper for MultiTypeHolder.
 */
package imaging;

import android.media.Image;
import android.os.Handler;
import android.os.Looper;

import app.collection.MultiTypeHolder;
import app.collection.PickerBackground;

import java.io.FileOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes a captured JPEG image to its file on the camera background thread, then hands the file
 * to the cover on the main thread as a camera background (kind 5).
 */
public final class ImageSaver implements Runnable {
    public final Image image;
    public final File file;
    /**
     * Only logged by run; neither this nor kind changes how the file is written.
     */
    public final int lensFacing;
    public final int kind;

    public ImageSaver(Image image, File file, int lensFacing, int kind) {
        this.image = image;
        this.file = file;
        this.lensFacing = lensFacing;
        this.kind = kind;
    }

    @Override
    public final void run() {
        com.bumptech.glide.CommonHelpers.logDebug("ImageSaver", "save : " + file + ", lens facing " + lensFacing + ", kind " + kind);
        // A JPEG image keeps its whole compressed data in plane 0, so one plane is copied;
        // remaining() sizes the array to the bytes left from the buffer's position.
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        boolean saved = false;
        try (FileOutputStream output = new FileOutputStream(file)) {
            output.write(bytes);
            saved = true;
        } catch (IOException e) {
            com.bumptech.glide.CommonHelpers.logError("ImageSaver", "Error save image : " + e);
        } finally {
            // The bytes were already copied out, so closing in finally releases the image even
            // after a failed write without losing data.
            image.close();
        }
        // A failed write stops here, so no background is sent for it.
        if (!saved) {
            return;
        }
        // Final so the posted Runnable can capture it.
        final PickerBackground background = new PickerBackground();
        background.kind = 5;
        background.title = "camera";
        background.subtitle = file.getAbsolutePath();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MultiTypeHolder.getInstance().sendCoverBackground(background);
            }
        });
    }
}
