/*
 * Hosts the crop screen: a CropGifImageView that shows and crops a still bitmap or an animated
 * gif, a CropGridImageView of the same square size laid over it, and a cancel and done button bar.
 * Child views come from the inflated layout, so initImageCropView must run before layout, content
 * or button color calls, which use them without null checks. Done reports the gif path if a gif
 * was set last, else the cropped bitmap. The grid fades in when content editing starts and out
 * when it ends. Button colors follow the theme unless the system's button shapes setting is on.
 */
package com.samsung.android.service.beltevan.drawingpad.imagecrop;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.utils.SAUtils;
import com.samsung.android.service.beltevan.utils.Utils;

public class ImageCropView extends FrameLayout
        implements CropGifImageView.CropGifImageViewListener,
        CropGifImageView.OnGestureListener,
        View.OnClickListener {
    private static final String TAG = ImageCropView.class.getSimpleName();

    private CropGifImageView mCropGifImageView;
    private CropGridImageView mCropGridImageview;

    private ImageCropViewListener mImageCropViewListener;

    /**
     * Square side in pixels; the public setter only stores it, and initImageCropView copies it
     * into both children's layout params.
     */
    private int mCropViewSize;

    private LinearLayout mButtonLayout;
    private TextView mCancel;
    private TextView mDone;
    /**
     * Last theme color, kept so a configuration change can apply it again.
     */
    private int mButtonThemeColor;

    /**
     * Non-null means the current content is an animated gif; it decides which done callback fires,
     * and setCropImage resets it.
     */
    private String mAnimatedGifFilePath = null;

    public ImageCropView(@NonNull Context context) {
        super(context);
    }

    public ImageCropView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageCropView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageCropView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setImageCropViewSize(int size) {
        mCropViewSize = size;
    }

    public void initImageCropView() {
        mCropGifImageView = (CropGifImageView) findViewById(R.id.crop_image_view);
        mCropGifImageView.setCropGifImageViewListener(this);
        mCropGifImageView.setOnGestureListener(this);
        mCropGifImageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        mCropGridImageview = (CropGridImageView) findViewById(R.id.crop_grid_image_view);

        mButtonLayout = (LinearLayout) findViewById(R.id.cancel_done_button_layout);

        mCancel = (TextView) findViewById(R.id.crop_cancel);
        mDone = (TextView) findViewById(R.id.crop_done);
        // With button shapes on, both buttons get the shape background and a fixed text color in
        // place of the theme color.
        if (Utils.showButtonShapesEnabled(getContext())) {
            mCancel.setBackgroundResource(R.drawable.button_show_shape);
            mDone.setBackgroundResource(R.drawable.button_show_shape);

            int color = getContext().getResources().getColor(R.color.show_button_text_color);
            mCancel.setTextColor(color);
            mDone.setTextColor(color);
        }
        mCancel.setOnClickListener(this);
        mDone.setOnClickListener(this);

        // Applies mCropViewSize to the children just looked up.
        setImageCropViewSize();
    }

    public void setCropImage(Bitmap bitmap) {
        mAnimatedGifFilePath = null;
        Drawable drawable = new BitmapDrawable(getResources(), bitmap);

        // Clears the previous content before the new drawable is shown.
        mCropGifImageView.clear();
        mCropGifImageView.setImageDrawable(drawable);

        // Hides the grid for new content, after the grid's one second delay.
        mCropGridImageview.showGridView(false);
    }

    public void setCropAnimatedGif(String filePath) {
        mAnimatedGifFilePath = filePath;

        mCropGifImageView.clear();
        mCropGifImageView.setGifFilePath(filePath);
        mCropGifImageView.setGifPlayState(true);
        mCropGifImageView.playGif();
    }

    public void setImageCropViewListener(ImageCropViewListener listener) {
        mImageCropViewListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Needs initImageCropView to have run, since the children are used without null checks.
        int orientation = getResources().getConfiguration().orientation;
        if (Utils.isDialogLayout(getContext(), orientation)) {
            // In dialog layout the image and grid both move down by the same top margin, so the
            // grid stays aligned with the image.
            mCropGifImageView.setY(getResources().getDimensionPixelSize(R.dimen.drawing_view_top_margin));
            mCropGridImageview.setY(getResources().getDimensionPixelSize(R.dimen.drawing_view_top_margin));
        } else {
            mCropGifImageView.setY(0.0f);
            mCropGridImageview.setY(0.0f);
        }
        // Pins the button bar to the bottom edge; with bottom 1000 and a measured height of 120
        // its y becomes 880.
        mButtonLayout.setY(bottom - mButtonLayout.getMeasuredHeight());

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rotation reapplies the stored theme color for the new orientation.
        updateButtonColor(newConfig.orientation, mButtonThemeColor);
    }

    protected void updateButtonColor(int orientation, int color) {
        // Stored even when button shapes override it, so a later change can still use the theme
        // color.
        mButtonThemeColor = color;

        if (Utils.showButtonShapesEnabled(getContext())) {
            color = getContext().getResources().getColor(R.color.show_button_text_color);
            mCancel.setTextColor(color);
            mDone.setTextColor(color);
        } else {
            mCancel.setTextColor(mButtonThemeColor);
            mDone.setTextColor(mButtonThemeColor);
        }

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mButtonLayout.getLayoutParams();
        // The height is read from resources again, which can differ per orientation.
        lp.height = getResources().getDimensionPixelSize(R.dimen.image_crop_view_button_layout_height);
        mButtonLayout.setLayoutParams(lp);

        if (Utils.isDialogLayout(getContext(), orientation)) {
            mButtonLayout.setBackgroundColor(Color.TRANSPARENT);
        } else {
            mButtonLayout.setBackgroundResource(R.drawable.image_crop_button_layout_bg);
        }
    }

    private void setButtonTextColor(int color) {
        mDone.setTextColor(color);
        mCancel.setTextColor(color);
    }

    private void setImageCropViewSize() {
        // Each child is skipped while still null, so before initImageCropView this does nothing.
        if (mCropGifImageView != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCropGifImageView.getLayoutParams();
            lp.width = mCropViewSize;
            lp.height = mCropViewSize;

            mCropGifImageView.setLayoutParams(lp);
        }
        if (mCropGridImageview != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mCropGridImageview.getLayoutParams();
            lp.width = mCropViewSize;
            lp.height = mCropViewSize;

            mCropGridImageview.setLayoutParams(lp);
        }
    }

    public boolean onBackPressed() {
        // Back always cancels and is always consumed.
        mImageCropViewListener.onClickCancel();

        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mCancel.getId()) {
            mImageCropViewListener.onClickCancel();

            // The event value is 1 if the crop view recorded any touch, else 0.
            SAUtils.sendEventLog("1671", null, mCropGifImageView.isTouchEventExist() ? 1L : 0L);
        } else if (v.getId() == mDone.getId()) {
            if (mAnimatedGifFilePath != null) {
                mImageCropViewListener.onClickAvatarDone(mAnimatedGifFilePath);
            } else {
                // For a still image the result is the bitmap of the cropped drawable.
                BitmapDrawable drawable = mCropGifImageView.getCroppedDrawable();
                mImageCropViewListener.onClickBitmapDone(drawable.getBitmap());
            }

            SAUtils.sendEventLog("1672", null, mCropGifImageView.isTouchEventExist() ? 1L : 0L);
        }
    }

    @Override
    public void onGestureStarted() {

    }

    @Override
    public void onGestureEnd() {

    }

    @Override
    public void exceededGifMaxTime() {

    }

    @Override
    public void onFinished(int fileSize, String filePath) {

    }

    @Override
    public void onRecodingGif(int progress) {

    }

    @Override
    public void onStartContentEditOnCropGifImageView() {
        // The grid appears immediately while content is being edited.
        mCropGridImageview.showGridView(true);
    }

    @Override
    public void onFinishContentEditOnCropGifImageView() {
        // The grid fades out one second after editing ends.
        mCropGridImageview.showGridView(false);
    }

    @Override
    public void failedAnimatedImageLoading() {

    }

    /**
     * Button events sent up to the owner, which the ImageCropController implements.
     */
    public interface ImageCropViewListener {
        void onClickBitmapDone(Bitmap bitmap);
        void onClickAvatarDone(String filePath);
        void onClickCancel();
    }
}
