/*
 * Drives a GalleryView: shows and hides it with slide and fade animations, tracks whether it is
 * displayed, and forwards theme, size, album and back calls. It also shows an air-view popup on
 * hover. setGalleryView must come first, since most methods use the view without a null check; it
 * also adds the popup as a full-size child of the view. The displayed flag is set when the show
 * animation starts, and cleared when the hide animation ends or at once by the instant hide.
 */
package com.samsung.android.service.beltevan.drawingpad.gallery;

import android.animation.Animator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.drawingpad.airview.AirViewPopup;
import com.samsung.android.service.beltevan.theme.Theme;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.SAUtils;
import com.samsung.android.view.animation.SineInOut60;

public class GalleryController implements GalleryView.GalleryViewListener {
    private static final String TAG = GalleryController.class.getSimpleName();

    private GalleryView mGalleryView;
    private boolean mGallerDisplayed;
    private boolean mClickableListItem;
    private int mContentViewSize;
    private Context mContext;
    private AirViewPopup mAirViewPopup;
    /**
     * Time of the last hover enter in milliseconds; it starts at 0.
     */
    private long mHoverStartTime;

    public GalleryController(Context context) {
        super();
        mGallerDisplayed = false;
        mClickableListItem = false;
        mContext = context;
    }

    public void setGalleryView(GalleryView galleryView) {
        mGalleryView = galleryView;
        mGalleryView.initGalleryView();
        createAirViewPopup();
    }

    public void updateGalleryView() {
        mGalleryView.updateGalleryView();
    }

    /**
     * The size is stored even before a view is set, but it is only pushed to a view that exists
     * now; setGalleryView does not apply it later.
     */
    public void setContentViewSize(int size) {
        mContentViewSize = size;
        if (mGalleryView != null) {
            mGalleryView.setContentViewSize(mContentViewSize);
        }
    }

    public void applyTheme(Theme theme) {
        mGalleryView.applyTheme(theme);
    }

    public void showGalleryView() {
        Log.i(TAG, "showGalleryViewWithAnimation()");
        // view.animate() returns the view's one animator, so each show or hide sets its own
        // listener, replacing the previous one. Show slides the view to translation 0 and fades it
        // in over 300 ms, making it visible as the animation starts.
        mGalleryView.animate()
                .translationY(0)
                .alpha(1.0f)
                .setDuration(300)
                .setInterpolator(new SineInOut60())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mGalleryView.setVisibility(View.VISIBLE);
                        mGallerDisplayed = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) { }
                    @Override
                    public void onAnimationCancel(Animator animation) { }
                    @Override
                    public void onAnimationRepeat(Animator animation) { }
                });
    }

    public void hideGalleryView() {
        Log.i(TAG, "hideGalleryView()");
        // Parks the view at the configured vertical offset so the next show slides it in from
        // there; no animation or listener runs.
        mGalleryView.setTranslationY(
                mContext.getResources().getDimensionPixelSize(
                        R.dimen.collection_list_animation_translation));
        mGalleryView.setVisibility(View.INVISIBLE);
        mGallerDisplayed = false;
        SAUtils.sendScreenLog("150");
    }

    public void hideGalleryViewWithAnimation() {
        // Fades out and slides to the same offset over 300 ms; isGalleryDisplayed stays true until
        // the animation ends.
        mGalleryView.animate()
                .alpha(0.0f)
                .setDuration(300)
                .setInterpolator(new SineInOut60())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) { }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mGalleryView.setVisibility(View.INVISIBLE);
                        mGallerDisplayed = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) { }
                    @Override
                    public void onAnimationRepeat(Animator animation) { }
                })
                .translationY(mContext.getResources().getDimensionPixelSize(
                        R.dimen.collection_list_animation_translation));
        SAUtils.sendScreenLog("150");
    }

    public void setGalleryListener(GalleryListViewListener listener) {
        // Registers this controller for the view's back-button callback and passes the list
        // listener through to the view.
        mGalleryView.setGalleryViewListener(this);
        mGalleryView.setGalleryListViewListener(listener);
    }

    public void onSelectAlbum(String bucketId) {
        mGalleryView.onSelectAlbum(bucketId);
    }

    public boolean isGalleryDisplayed() {
        return mGallerDisplayed;
    }

    public boolean isClickableListItem() {
        return mClickableListItem;
    }

    public void setClickableListItem(boolean isClickable) {
        mClickableListItem = isClickable;
    }

    @Override
    public void onBackButtonPress() {
        hideGalleryViewWithAnimation();
        // This runs right away, while the fade-out is still under way.
        mGalleryView.onDestroy();
    }

    private void createAirViewPopup() {
        mAirViewPopup = new AirViewPopup(mContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mAirViewPopup.setLayoutParams(lp);
        mAirViewPopup.initView();
        mGalleryView.addView(mAirViewPopup);
    }

    public void onActionAirView(View v, int event) {
        Log.i(TAG, "onActionAirView() : " + event);
        // Enter records the time, and a move more than 300 ms later shows the popup if it is not
        // already shown, using the String stored in the view's tag under INSERT_BG_IMAGE_CHANGE.
        // Example: enter at 0, a move at 250 does nothing, a move at 310 shows it. Exit hides the
        // popup after a delay unless the popup reports it is hovered. A move with no earlier enter
        // measures from the last enter, or from 0, so it shows at once.
        if (event == MotionEvent.ACTION_HOVER_EXIT && !mAirViewPopup.isHovering()) {
            mAirViewPopup.hidePopupDelayed();
        } else if (event == MotionEvent.ACTION_HOVER_ENTER) {
            mHoverStartTime = System.currentTimeMillis();
        } else if (event == MotionEvent.ACTION_HOVER_MOVE) {
            long currTime = System.currentTimeMillis();
            long hoverTime = currTime - mHoverStartTime;
            if (300L < hoverTime && !mAirViewPopup.isShown()) {
                mAirViewPopup.showPopup(v, (String) v.getTag(R.id.INSERT_BG_IMAGE_CHANGE), 0);
            }
        }
    }

    public boolean onBackPressed() {
        return mGalleryView.onBackPressed();
    }
}
