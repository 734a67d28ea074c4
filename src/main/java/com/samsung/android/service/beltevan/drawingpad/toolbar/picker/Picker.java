/*
 * Base class for the horizontal pickers, with two shared behaviors: slide-in and slide-out
 * animations for the whole layout, and a go-to-top button. The button appears while the list is
 * scrolled away from its start and fades out once scrolling settles. Subclasses assign mContext,
 * mPickerLayout, mPickerListView and mGoToTopButton in their constructors and then call
 * setOnGoToTopButtonListener. The scroll listener and the fade helper share mFadeOutAnimator, so
 * starting a new fade or resuming a scroll cancels the pending one.
 */
package com.samsung.android.service.beltevan.drawingpad.toolbar.picker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SemHorizontalAbsListView;
import android.widget.SemHorizontalListView;

import com.samsung.android.service.beltevan.R;

public class Picker {
    private static final String TAG = Picker.class.getSimpleName();

    protected Context mContext;
    protected View mPickerLayout;
    protected SemHorizontalListView mPickerListView;
    protected ImageView mGoToTopButton;

    private ValueAnimator mFadeOutAnimator;

    private SemHorizontalAbsListView.OnScrollListener mOnScrollListener =
            new SemHorizontalAbsListView.OnScrollListener() {
            // Kept across callbacks so onScroll can read the most recent scroll state.
            int mScrollState = 0;

            @Override
            public void onScrollStateChanged(SemHorizontalAbsListView view, int scrollState) {
                mScrollState = scrollState;
                // 0 is the idle scroll state
                if (mScrollState == 0) {
                    // Once scrolling stops, the button fades out after a 2000 ms delay.
                    HideGoToTopButtonWithAnimation(2000L);
                } else {
                    // While scrolling continues, any pending fade is cancelled so the button stays
                    // shown.
                    if (mFadeOutAnimator != null) {
                        mFadeOutAnimator.cancel();
                    }
                }
            }

            @Override
            public void onScroll(SemHorizontalAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View child = view.getChildAt(0);
                if(child != null) {
                    // An onScroll call while idle hides the button at once, with no fade.
                    if (mScrollState == 0) {
                        mGoToTopButton.setAlpha(0.0f);
                        mGoToTopButton.setVisibility(View.INVISIBLE);
                        return;
                    }
                    // The list counts as moved from its start when the first visible item is not 0
                    // or the first child's left edge is not 0, meaning it is partly scrolled;
                    // otherwise the button fades out without delay.
                    if (firstVisibleItem != 0 || child.getLeft() != 0){
                        mGoToTopButton.setAlpha(1.0f);
                        mGoToTopButton.setVisibility(View.VISIBLE);
                    } else {
                        HideGoToTopButtonWithAnimation(0);
                    }
                }
            }
        };

    protected void setOnGoToTopButtonListener () {
        mGoToTopButton.setOnClickListener(mGoToTopButtonClickListener);
        mPickerListView.setOnScrollListener(mOnScrollListener);
    }

    private View.OnClickListener mGoToTopButtonClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Far-off lists jump to position 5 first so the smooth scroll covers at most
                    // five items; from position 40 it jumps to 5 and then animates to 0, while
                    // from position 3 it animates directly.
                    if(mPickerListView.getFirstVisiblePosition() > 5) {
                        mPickerListView.setSelection(5);
                    }
                    mPickerListView.smoothScrollToPosition(0);
                }
            };

    /**
     * Only one fade runs at a time: the previous animator is cancelled before a 300 ms fade from
     * alpha 1 to 0 starts after delayTime. The button becomes invisible when the animated value
     * reaches 0, which the final frame delivers.
     */
    private void HideGoToTopButtonWithAnimation(long delayTime) {
        if (mFadeOutAnimator != null) {
            mFadeOutAnimator.cancel();
        }
        mFadeOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        mFadeOutAnimator.setStartDelay(delayTime);
        mFadeOutAnimator.setDuration(300L);

        mFadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alphaValue = (float)animation.getAnimatedValue();

                mGoToTopButton.setAlpha(alphaValue);
                if (alphaValue == 0.0f) {
                    mGoToTopButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        mFadeOutAnimator.start();
    }

    /**
     * The layout is made visible when the show animation starts.
     */
    public void showPicker() {
        Animation bottomUp = AnimationUtils.loadAnimation(mContext, R.anim.picker_dialog_show);
        bottomUp.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                mPickerLayout.setVisibility(View.VISIBLE);
            }});
        mPickerLayout.startAnimation(bottomUp);
    }

    /**
     * Without animation the layout is hidden at once; with animation its visibility is set to
     * INVISIBLE as the hide animation starts.
     */
    public void hidePIcker(boolean enableAnimation) {
        if (!enableAnimation) {
            mPickerLayout.setVisibility(View.INVISIBLE);
        } else {
            Animation bottomDown = AnimationUtils.loadAnimation(mContext, R.anim.picker_dialog_hide);
            bottomDown.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                    mPickerLayout.setVisibility(View.INVISIBLE);
                }
            });
            mPickerLayout.startAnimation(bottomDown);
        }
    }
}
