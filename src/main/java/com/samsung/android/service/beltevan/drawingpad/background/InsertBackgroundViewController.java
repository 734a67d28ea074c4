/*
 * Runs a background picker panel: it slides the panel in and out, turns taps on colors or images
 * into calls on an outside InsertBackgroundListener, and opens a crop view for a chosen image
 * before passing the cropped bitmap on. The panel reports taps to this controller, which inflates
 * an InsertBackgroundImageCropView inside the panel. The crop view reports cancel or done back
 * here, and the controller then removes it and drops the reference. A boolean gate admits one
 * selection at a time and is opened when the show animation starts. The view must be set before
 * the listener, show, hide or theme calls, and the content size before the view.
 */
package com.samsung.android.service.beltevan.drawingpad.background;

import android.animation.Animator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.StateManager;
import com.samsung.android.service.beltevan.drawingpad.background.imagecrop.ImageCropViewListener;
import com.samsung.android.service.beltevan.theme.Theme;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.SAUtils;
import com.samsung.android.service.beltevan.utils.Utils;
import com.samsung.android.view.animation.SineInOut60;

public class InsertBackgroundViewController implements InsertBackgroundGridViewListener, ImageCropViewListener, InsertBackgroundView.InsertBackgroundViewListener {
    private static final String TAG = InsertBackgroundView.class.getSimpleName();
    private Context mContext;
    /**
     * Gate for list taps. It is false until showInsertBackground's animation starts and is cleared
     * by the first accepted tap. It is set again when a crop view is cancelled, finishes or fails
     * to load, or when a GIF is refused, so taps arriving in between are ignored.
     */
    private boolean mClickableListItem = false;
    /**
     * Null until applyTheme runs, in which case a new crop view is left untinted.
     */
    private Theme mCurrentTheme;
    /**
     * Non-null only while a crop view is open. Each close path removes it from the panel and nulls
     * this, so the next image inflates a fresh one.
     */
    private InsertBackgroundImageCropView mInsertBackgroundImageCropView;

    /**
     * Passed to the panel in setInsertBackgroundView and to each crop view when it is created, so
     * it only takes effect if set before those calls.
     */
    private int mContentViewSize;

    private InsertBackgroundListener mInsertBackgroundListener;
    private InsertBackgroundView mInsertBackgroundView;

    public InsertBackgroundViewController(Context context) {
        this.mContext = context;
    }

    public void setInsertBackgroundView(InsertBackgroundView insertBackgroundView) {
        this.mInsertBackgroundView = insertBackgroundView;
        this.mInsertBackgroundView.setContentViewSize(mContentViewSize);
    }

    public void setContentViewSize(int size) {
        mContentViewSize = size;
    }

    /**
     * Animates over 300 ms from the state hideInsertBackground leaves (pushed down and
     * transparent) back to rest and opaque. Visibility and the tap gate are switched on at
     * animation start, so the panel shows during the fade and taps count at once.
     */
    public void showInsertBackground() {
        Log.i(TAG, "showInsertBackgroundWithAnimation()");
        // The view's animator is shared with hideInsertBackgroundWithAnimation, so each method
        // sets its own listener, replacing the other's.
        mInsertBackgroundView.animate()
                .translationY(0.0f)
                .alpha(1.0f)
                .setDuration(300)
                .setInterpolator(new SineInOut60())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        mInsertBackgroundView.setVisibility(View.VISIBLE);
                        setClickableListItem(true);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
        SAUtils.sendScreenLog("151");
    }

    /**
     * Jumps straight to the hidden state without animation: transparent, pushed down by the
     * collection_list_animation_translation dimension, and invisible. This is also the start point
     * showInsertBackground animates from.
     */
    public void hideInsertBackground() {
        Log.i(TAG, "hideInsertBackground()");
        mInsertBackgroundView.setAlpha(0.0f);
        mInsertBackgroundView.setTranslationY(mContext.getResources().
                getDimensionPixelSize(R.dimen.collection_list_animation_translation));
        mInsertBackgroundView.setVisibility(View.INVISIBLE);
        SAUtils.sendScreenLog("150");
    }

    /**
     * Reaches the same end state as hideInsertBackground, but fades and slides over 300 ms. The
     * view becomes invisible only when the animation ends, so it keeps drawing while it fades.
     */
    public void hideInsertBackgroundWithAnimation() {
        mInsertBackgroundView.animate()
                .alpha(0.0f)
                .setDuration(300)
                .setInterpolator(new SineInOut60())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) { }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        mInsertBackgroundView.setVisibility(View.INVISIBLE);
                    }
                    @Override
                    public void onAnimationCancel(Animator animator) { }

                    @Override
                    public void onAnimationRepeat(Animator animator) { }
                })
                .translationY(mContext.getResources().
                        getDimensionPixelSize(R.dimen.collection_list_animation_translation));
        SAUtils.sendScreenLog("150");
    }

    /**
     * Besides storing the listener, this initializes the panel and registers this controller for
     * both the panel's and its grid adapter's callbacks, so no selection arrives before this is
     * called.
     */
    public void setInsertBackgroundListener(InsertBackgroundListener listener) {
        Log.i(TAG, "setInsertBackgroundListener()");
        mInsertBackgroundListener = listener;
        mInsertBackgroundView.initInsertBackgroundView();
        mInsertBackgroundView.setInsertBackgroundViewListener(this);
        mInsertBackgroundView.setGridViewAdapterListener(this);
    }

    public void setExportQuality(String exportQuality) {
        mInsertBackgroundView.setExportQuality(exportQuality);
    }

    @Override
    public void onSelectColorPalette(int colorIndex) {
        // A color tap closes the gate and nothing here reopens it; it opens again when
        // showInsertBackground next runs.
        if (isClickableListItem()) {
            setClickableListItem(false);
            if (mInsertBackgroundListener != null) {
                SAUtils.sendEventLog("1702", SAUtils.getBgColorDetail(colorIndex), null);
                mInsertBackgroundListener.onBackgroundColorChanged(colorIndex);
            }
        }
    }

    @Override
    public void onSelectImage(String path) {
        if (isClickableListItem()) {
            setClickableListItem(false);
            if (path != null) {
                // This is a substring test, so any path containing .gif is refused with a toast,
                // and the gate reopens at once.
                if (path.contains(".gif")) {
                    Utils.showToastMessage(mContext, R.string.cant_select_gif_format, Toast.LENGTH_SHORT).show();
                    setClickableListItem(true);
                } else {
                    // Reuses a crop view if one is open. The drawing pad is hidden before the
                    // image is loaded.
                    createInsertBackgroundImageCropView();
                    mInsertBackgroundListener.onHideDrawingPad();
                    // The crop view reports whether the image loaded. On false, the view is torn
                    // down below and the gate reopens so another item can be picked.
                    if (mInsertBackgroundImageCropView.setImageFilePath(path)) {
                        if (mCurrentTheme != null) {
                            mInsertBackgroundImageCropView.setBackgroundTintList(
                                    ColorStateList.valueOf(mCurrentTheme.getBackgroundColor()));
                            mInsertBackgroundImageCropView.updateButtonColor(
                                    mContext.getResources().getConfiguration().orientation,
                                    mCurrentTheme.getMenuTextColor());
                        }
                        // Drops the bottom padding so the crop view can use the panel's full
                        // height; the close paths restore it.
                        setBackgroundViewPadding(false);
                        mInsertBackgroundImageCropView.showImageCropView();

                        // The event detail records whether the list had been scrolled: b if so, a
                        // if not.
                        SAUtils.sendEventLog("1703", mInsertBackgroundView.
                                isListViewScrolled() ? "b" : "a", null);
                        SAUtils.sendScreenLog("152");
                    } else {
                        mInsertBackgroundView.removeView(mInsertBackgroundImageCropView);
                        mInsertBackgroundImageCropView.hideImageCropView();
                        mInsertBackgroundImageCropView = null;
                        setClickableListItem(true);
                    }
                }
            }
        }
    }

    @Override
    public void onClickCancel() {
        // Expects an open crop view, the one that registered this controller as its listener. The
        // panel becomes the active screen again, so the gate reopens.
        mInsertBackgroundImageCropView.hideImageCropView();
        mInsertBackgroundView.removeView(mInsertBackgroundImageCropView);
        mInsertBackgroundImageCropView = null;
        setBackgroundViewPadding(true);
        setClickableListItem(true);

        SAUtils.sendEventLog("1901", null, null);
        SAUtils.sendScreenLog("151");
    }

    @Override
    public void onClickDone(Bitmap croppedImage) {
        // The cropped bitmap goes to the listener before the crop view is torn down. With no
        // listener the crop is discarded, but the view still closes.
        if (mInsertBackgroundListener != null) {
            mInsertBackgroundListener.onBackgroundImageChanged(croppedImage);
        }

        mInsertBackgroundView.removeView(mInsertBackgroundImageCropView);
        mInsertBackgroundImageCropView.hideImageCropView();
        mInsertBackgroundImageCropView = null;
        setBackgroundViewPadding(true);
        setClickableListItem(true);

        SAUtils.sendEventLog("1902", null, null);
        SAUtils.sendScreenLog("150");
    }

    @Override
    public void onBackButtonPress() {
        // Closes an open crop view first, the same way as cancel, then always forwards the press
        // to the listener.
        if (mInsertBackgroundImageCropView != null) {
            mInsertBackgroundView.removeView(mInsertBackgroundImageCropView);
            mInsertBackgroundImageCropView.hideImageCropView();
            mInsertBackgroundImageCropView = null;
            setBackgroundViewPadding(true);
            setClickableListItem(true);
        }
        if (mInsertBackgroundListener != null) {
            mInsertBackgroundListener.onBackButtonPress();
        }
    }

    private void createInsertBackgroundImageCropView() {
        if (mInsertBackgroundImageCropView == null) {
            // With the panel as root, inflate attaches the layout to the panel and returns the
            // panel, so the crop view is then found by id inside it.
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(mContext)
                    .inflate(R.layout.insert_background_crop_layout, mInsertBackgroundView);
            mInsertBackgroundImageCropView = (InsertBackgroundImageCropView) viewGroup.
                    findViewById(R.id.insert_background_image_crop_view);
            mInsertBackgroundImageCropView.setImageCropViewSize(mContentViewSize);
            mInsertBackgroundImageCropView.setImageCropViewListener(this);
        }
    }

    private void setBackgroundViewPadding(boolean shouldSetPadding) {
        // Padding changes only in launch mode 11; other modes leave the panel's padding alone.
        if (StateManager.getInstance().getLaunchMode() == 11) {
            if (shouldSetPadding) {
                // getDimension gives pixels as a float, which the cast truncates: 56.8 becomes 56.
                mInsertBackgroundView.setPadding(0, 0, 0, (int) mContext.getResources()
                        .getDimension(R.dimen.bottom_panel_height));
            } else {
                mInsertBackgroundView.setPadding(0, 0, 0, 0);
            }
            mInsertBackgroundView.invalidate();
        }
    }

    public void onDestroy() {
        mInsertBackgroundView.onDestroy();

        // Removes any crop view still attached, found by id, without calling hideImageCropView;
        // the field itself is left unchanged.
        ViewGroup vg = (ViewGroup) mInsertBackgroundView.findViewById(R.id.insert_background_image_crop_view);
        if (vg != null) {
            mInsertBackgroundView.removeView(vg);
        }
    }

    public void applyTheme(Theme theme) {
        // Kept so a crop view opened later gets the same background and menu text colors.
        this.mCurrentTheme = theme;
        mInsertBackgroundView.setBackgroundTintList(ColorStateList.valueOf(theme.getBackgroundColor()));
        mInsertBackgroundView.setBackButtonTintColor(theme.getMenuIconColor());
        mInsertBackgroundView.setTitleTextColor(theme.getMenuTextColor());
        mInsertBackgroundView.setDividerColor(theme.getMenuIconColor());
    }

    public boolean isClickableListItem() {
        return mClickableListItem;
    }

    /**
     * Public, so outside code can also open or close the tap gate.
     */
    public void setClickableListItem(boolean clickableListItem) {
        this.mClickableListItem = clickableListItem;
    }
}
