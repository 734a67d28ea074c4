/*
 * Shows an image chosen for the background in a square crop surface with Cancel and Done buttons.
 * setImageFilePath decodes the file, turns it upright from its EXIF orientation and shrinks it to
 * at most 1440 pixels on a side. It then re-encodes the image as JPEG and feeds the bytes to the
 * crop surface. initImageCropView looks up the child views from the inflated layout;
 * setImageFilePath runs it on first use, and onLayout and the button code rely on it. Cancel and
 * Done are reported to an ImageCropViewListener, Done with the cropped bitmap.
 */
package com.samsung.android.service.beltevan.drawingpad.background;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.drawingpad.background.imagecrop.ImageCropSurfaceView;
import com.samsung.android.service.beltevan.drawingpad.background.imagecrop.ImageCropViewListener;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InsertBackgroundImageCropView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = InsertBackgroundImageCropView.class.getSimpleName();
    /**
     * Longest side allowed, in pixels, before the decoded image is scaled down.
     */
    private static final float BITMAP_MAX_SIZE = 1440.0f;

    private LinearLayout mButtonLayout;
    private TextView mCancel;
    private TextView mDone;
    private ImageCropSurfaceView mCropImageView;
    private ImageCropViewListener mCropViewListener;
    private String mImageFilePath;
    /**
     * Side length of the square crop surface; set it with setImageCropViewSize(int) before
     * initImageCropView so the size is applied.
     */
    private int mCropViewSize;
    /**
     * Last color given to updateButtonColor, reapplied when the configuration changes.
     */
    private int mButtonThemeColor;

    public InsertBackgroundImageCropView(Context context) {
        super(context);
    }

    public InsertBackgroundImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InsertBackgroundImageCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InsertBackgroundImageCropView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setImageCropViewSize(int size) {
        mCropViewSize = size;
    }

    /**
     * Must run after the layout is inflated into this view, since each child is found by id.
     */
    public void initImageCropView() {
        mCropImageView = (ImageCropSurfaceView) findViewById(R.id.crop_image_view);
        setImageCropViewSize();

        mButtonLayout = findViewById(R.id.cancel_done_button_layout);
        mCancel = findViewById(R.id.crop_image_view_cancel);
        mDone = findViewById(R.id.crop_image_view_done);
        mCancel.setOnClickListener(this);
        mDone.setOnClickListener(this);
        mButtonThemeColor = getContext().getColor(R.color.button_text_color);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int configOrientation = getResources().getConfiguration().orientation;
        if (Utils.isDialogLayout(getContext(), configOrientation)) {
            // Dialog layout drops the crop surface below the top panel and offsets the buttons;
            // other layouts pin both at the top.
            mCropImageView.setY(getResources().getDimensionPixelSize(R.dimen.top_panel_height));
            mButtonLayout.setY(getResources().getDimensionPixelSize(R.dimen.insert_background_margin));
        } else {
            mCropImageView.setY(0);
            mButtonLayout.setY(0);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    public void showImageCropView() {
        Log.i(TAG, "showImageCropView()");
        setVisibility(View.VISIBLE);
    }

    public void hideImageCropView() {
        Log.i(TAG, "hideImageCropView()");
        setVisibility(View.GONE);
    }

    public void setImageCropViewListener(ImageCropViewListener listener) {
        mCropViewListener = listener;
    }

    /**
     * Returns false only when the file cannot be decoded; EXIF or encoding errors are logged and
     * the method still returns true.
     */
    public boolean setImageFilePath(String filePath) {
        boolean result = true;

        Bitmap rawBitmap = BitmapFactory.decodeFile(filePath);
        if (rawBitmap != null) {
            if (mCropImageView == null) {
                initImageCropView();
            }
            mImageFilePath = filePath;

            // A missing or unreadable EXIF block leaves exif null, which gives an angle of 0.
            ExifInterface exif = null;
            try {
                exif = new ExifInterface(filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }

            final float rotateAngle = exif == null ? 0 : exifToDegrees(
                exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
            Matrix matrix = new Matrix();
            if (rotateAngle != 0) {
                matrix.preRotate(rotateAngle);
                // Drawing the rotation into a new bitmap makes the pixels upright, so the crop
                // surface needs no orientation data.
                rawBitmap = Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.getWidth(), rawBitmap.getHeight(),
                    matrix, true);
            }

            // Only images larger than the limit on either side are shrunk; smaller ones keep their
            // size.
            if (rawBitmap.getWidth() > BITMAP_MAX_SIZE || rawBitmap.getHeight() > BITMAP_MAX_SIZE) {
                rawBitmap = scaleDown(rawBitmap, BITMAP_MAX_SIZE);
            }
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The surface takes a stream, so the bitmap is re-encoded into memory as a JPEG at
                // quality 100.
                rawBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                InputStream inputStream = new ByteArrayInputStream(bos.toByteArray());
                mCropImageView.setInputStream(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            result = false;
        }
        return result;
    }

    private void setImageCropViewSize() {
        if (mCropImageView != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCropImageView.getLayoutParams();
            lp.width = mCropViewSize;
            lp.height = mCropViewSize;
            mCropImageView.setLayoutParams(lp);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Buttons are matched by view id; the listener must be set before either is tapped.
        if (id == mCancel.getId()) {
            mCropViewListener.onClickCancel();
        } else if (id == mDone.getId()) {
            mCropViewListener.onClickDone(mCropImageView.getCropBitmap());
        }
    }

    private Bitmap scaleDown(Bitmap realImage, float maxImageSize) {
        // One ratio is used for both sides to keep the aspect ratio: 4000 by 3000 gives
        // min(1440/4000, 1440/3000) = 0.36, so 1440 by 1080.
        float ratio = Math.min(
                maxImageSize / realImage.getWidth(),
                maxImageSize / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());

        Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width, height, true);
        return newBitmap;
    }

    private float exifToDegrees(int exifOrientation) {
        // Only the three pure rotations are handled; mirrored and transposed orientations yield 0,
        // so no rotation.
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateButtonColor(newConfig.orientation, mButtonThemeColor);
    }

    /**
     * Dialog layout gives the buttons a transparent bar and the given color. The other layout uses
     * the container background and the default button text color, while still storing the given
     * color for the next change.
     */
    protected void updateButtonColor(int orientation, int color) {
        mButtonThemeColor = color;
        if (Utils.isDialogLayout(getContext(), orientation)) {
            mButtonLayout.setBackgroundColor(0);
            setButtonTextColor(color);
        } else {
            mButtonLayout.setBackgroundColor(
                getContext().getColor(R.color.image_crop_view_button_container_background));
            setButtonTextColor(getContext().getColor(R.color.button_text_color));
        }
    }

    private void setButtonTextColor(int color) {
        mDone.setTextColor(color);
        mCancel.setTextColor(color);
    }
}
