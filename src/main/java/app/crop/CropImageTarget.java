/*
 * Receives a loaded bitmap, downscales and reorients it when the path looks like HEIC, and hands
 * it to the container. It then hides the progress bar and marks the crop ready.
 */
package app.crop;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.media.MediaUtils;
import target.SizedTarget;

/*
* Target that puts a loaded bitmap into the crop container; HEIC images are downscaled first.
* */

public final class CropImageTarget extends SizedTarget {

    public final CropContainer container;
    public final String path;

    public CropImageTarget(CropContainer container, String path) {
        this.container = container;
        this.path = path;
    }

    @Override
    public void onResourceReady(Object arg1) {
        Bitmap image = (Bitmap) arg1;
        // Case-sensitive substring match anywhere in the path.
        if (path.contains("heic")) {
            // Uses integer division by sampleSize with filtering on; for example, a 4000x3000
            // bitmap with sampleSize 4 becomes 1000x750.
            image = Bitmap.createScaledBitmap(image, image.getWidth() / container.sampleSize, image.getHeight() / container.sampleSize, true);
            image = MediaUtils.fixOrientation(image, path);
        }
        container.setCropImage(new BitmapDrawable(container.getResources(), image));
        container.progressBar.setVisibility(View.GONE);
        // Set last, so getCroppedBitmap succeeds only once the final drawable is in place.
        container.cropReady = true;
    }

    @Override
    public void onLoadStarted(Drawable arg1) {
        // Shows the loader's placeholder drawable while loading runs.
        container.setCropImage(arg1);
    }
}
