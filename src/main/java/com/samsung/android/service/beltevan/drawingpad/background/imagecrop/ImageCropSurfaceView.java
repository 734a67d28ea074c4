package com.samsung.android.service.beltevan.drawingpad.background.imagecrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.samsung.android.service.beltevan.drawingpad.imagecrop.CropGifImageView;

import java.io.InputStream;

/**
 * Pan-and-zoom crop of a still image for the insert-background panel, on the crop image view.
 * The crop is the area the view shows, at the view's size.
 */
public class ImageCropSurfaceView extends CropGifImageView {

    public ImageCropSurfaceView(Context context) {
        super(context);
    }

    public ImageCropSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageCropSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Decodes the image and shows it, replacing any earlier one. */
    public void setInputStream(InputStream inputStream) {
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        clear();
        setImageDrawable(bitmap != null ? new BitmapDrawable(getResources(), bitmap) : null);
    }

    /** Null when no image is shown. */
    public Bitmap getCropBitmap() {
        BitmapDrawable cropped = getCroppedDrawable();
        return cropped != null ? cropped.getBitmap() : null;
    }
}
