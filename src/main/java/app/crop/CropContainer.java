/*
 * Hosts the crop UI: a CropGifImageView for the picture, a grid overlay, a progress bar and the
 * readiness flag that gates export. Still images arrive through setCropImage and animated GIFs
 * through setCropAnimatedGif. The cropped result comes back from getCroppedBitmap only once
 * cropReady is set.
 */
package app.crop;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/*
* Image & GIF crop interface.
* */

public final class CropContainer extends FrameLayout implements CropHost, CropCallback {

    public CropGifImageView cropView;
    /**
     * CropImageTarget sets this after the loaded bitmap is shown; until then getCroppedBitmap
     * returns null.
     */
    public boolean cropReady;
    public GridOverlayView gridView;
    public ProgressBar progressBar;
    /**
     * CropImageTarget divides HEIC bitmap width and height by this value, so it must be at least
     * 1; zero throws ArithmeticException.
     */
    public int sampleSize;

    public CropContainer(Context context) {
        super(context);
    }

    public void setImageCropViewSize(int size) {
    }

    public PointF getCropOffset() {
        return cropView.getCropOffset();
    }

    public Bitmap getCroppedBitmap() {
        BitmapDrawable croppedDrawable;
        // Null comes back when the crop is not ready or when the crop view yields no drawable, so
        // callers must handle a missing result.
        if (cropReady && (croppedDrawable = cropView.getCroppedDrawable()) != null) {
            return croppedDrawable.getBitmap();
        }
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
    }

    public void setCropAnimatedGif(String filePath) {
        cropView.setGifFilePath(filePath);
        cropView.setGifPlayState(true);
        // Resets the crop view's gesture count, start time and GIF flags so a new file starts from
        // a fresh state; invalidate then schedules a redraw with the new source.
        cropView.gestureCount = 0;
        cropView.startTime = 0;
        cropView.gifSourceSet = false;
        cropView.timeFrozen = false;
        cropView.invalidate();
    }

    public void setCropImage(Drawable drawable) {
        cropView.setImageDrawable(drawable);
    }
}
