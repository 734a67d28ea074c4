/*
 * Mediates between a host screen and an ImageCropView. It pushes the size, theme and content into
 * the view, fades the view in and out, and turns the view's button callbacks into
 * ImageCropListener results. setImageCropView must run before setImageCropListener, applyTheme,
 * onBackPressed's delegate or any show or hide call, since these dereference the view without a
 * null check, while setContentViewSize may come at any time. A cropped bitmap is wrapped in a
 * Background, and an animated gif path is turned into one by ImageUtils, falling back to cancel
 * when that yields null.
 */
package com.samsung.android.service.beltevan.drawingpad.imagecrop;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.samsung.android.service.beltevan.common.Background;
import com.samsung.android.service.beltevan.theme.Theme;
import com.samsung.android.service.beltevan.utils.ImageUtils;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.SAUtils;
import com.samsung.android.view.animation.SineInOut60;

public class ImageCropController implements ImageCropView.ImageCropViewListener {
    private static final String TAG = ImageCropController.class.getSimpleName();

    /**
     * Origin codes kept in mStartFromImageCrop and read back by callers through
     * getStartFromImageCrop.
     */
    public static final int IMAGE_CROP_FROM_PICKER = 0;
    public static final int IMAGE_CROP_FROM_GALLERY = 1;
    public static final int IMAGE_CROP_FROM_SHARE = 2;

    private Context mContext;
    private ImageCropView mImageCropView;
    private ImageCropListener mImageCropListener;

    /**
     * Square side in pixels for the crop and grid views, kept here so a size given before the view
     * exists is still passed on.
     */
    private int mContentViewSize;

    /**
     * Defaults to the picker origin; showImageCropAvatar leaves it unchanged, so it keeps the last
     * origin set.
     */
    private int mStartFromImageCrop = IMAGE_CROP_FROM_PICKER;

    public ImageCropController(Context context) {
        mContext = context;
    }

    public void setImageCropView(ImageCropView imageCropView) {
        Log.i(TAG, "setCollectionView()");

        mImageCropView = imageCropView;
        mImageCropView.initImageCropView();
        // This only stores the size on the view; the layout params pick it up the next time
        // initImageCropView runs, which showImageCropView does at animation start.
        mImageCropView.setImageCropViewSize(mContentViewSize);
    }

    public void setContentViewSize(int size) {
        mContentViewSize = size;
        if (mImageCropView != null) {
            mImageCropView.setImageCropViewSize(mContentViewSize);
        }
    }

    public void setImageCropListener(ImageCropListener listener) {
        mImageCropListener = listener;
        // Registers this controller for the view's cancel and done clicks, so the view must
        // already be set.
        mImageCropView.setImageCropViewListener(this);
    }

    public void applyTheme(Theme theme) {
        Log.i(TAG, "applyTheme()");

        mImageCropView.setBackground(theme.getBackgroundImage());
        // The orientation lets the view choose between a transparent button bar in dialog layout
        // and its drawable background otherwise.
        mImageCropView.updateButtonColor(mContext.getResources().getConfiguration().orientation,
                theme.getMenuTextColor());
    }

    public int getStartFromImageCrop() {
        return mStartFromImageCrop;
    }

    public void showImageCropBitmap(Bitmap bitmap, int startFile) {
        Log.i(TAG, "showImageCropView()");

        mStartFromImageCrop = startFile;

        // Unlike the share path, the image is set before the fade-in begins.
        mImageCropView.setCropImage(bitmap);
        showImageCropView();
    }

    public void showImageCropBitmapFromShare(Uri uri) {
        Log.i(TAG, "showImageCropBitmapFromGallery()");

        mStartFromImageCrop = IMAGE_CROP_FROM_SHARE;

        // Here the fade starts first and the bitmap is decoded from the uri afterwards, on the
        // calling thread.
        showImageCropView();

        mImageCropView.setCropImage(ImageUtils.loadBitmap(mContext, uri));
    }

    public void showImageCropAvatar(String filePath) {
        Log.i(TAG, "showImageCropView()");

        showImageCropView();

        // The gif path makes Done report a file path instead of a cropped bitmap.
        mImageCropView.setCropAnimatedGif(filePath);
    }

    public void showImageCropView() {
        Log.i(TAG, "showImageCropView()");

        // Fades the view to full alpha over 300 ms, with a listener that stays on the view's
        // property animator until hideImageCrop replaces it.
        mImageCropView.animate().alpha(1.0f)
                .setDuration(300)
                .setInterpolator(new SineInOut60())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Looks up the child views again and reapplies the stored size before
                        // showing, then sends a screen log.
                        mImageCropView.initImageCropView();
                        mImageCropView.setVisibility(View.VISIBLE);
                        SAUtils.sendScreenLog("154");
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    public void hideImageCrop() {
        Log.i(TAG, "hideImageCrop()");

        mImageCropView.animate().alpha(0.0f)
                .setDuration(300)
                .setInterpolator(new SineInOut60())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view becomes INVISIBLE only after the fade ends, so during the 300
                        // ms fade-out back presses still reach it.
                        mImageCropView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
    }

    @Override
    public void onClickCancel() {
        mImageCropListener.onCancel();
    }

    @Override
    public void onClickBitmapDone(Bitmap bitmap) {
        Background background = new Background(bitmap);
        // Bitmap crops always reach the host as done.
        mImageCropListener.onDone(background);
    }

    @Override
    public void onClickAvatarDone(String filePath) {
        Background background = ImageUtils.getAvatarBackground(filePath);
        // A null avatar background is reported as cancel, so the host gets onDone or onCancel for
        // each click.
        if (background != null) {
            mImageCropListener.onDone(background);
        } else {
            mImageCropListener.onCancel();
        }
    }

    public boolean onBackPressed() {
        // Back is handled only while the crop view is VISIBLE; otherwise false lets the host
        // process it.
        if (mImageCropView != null && mImageCropView.getVisibility() == View.VISIBLE) {
            return mImageCropView.onBackPressed();
        }

        return false;
    }
}
