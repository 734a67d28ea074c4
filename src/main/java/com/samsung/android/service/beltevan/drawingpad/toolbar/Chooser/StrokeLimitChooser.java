/*
 * Shows a short-lived hint bubble in a root frame layout, anchored to a parent view. show()
 * inflates the bubble, places it at the parent's vertical position and shifts it sideways, sizes
 * its background from the measured text, and fades it in. After a delay it fades the bubble out
 * and removes it. mIsShowing is set when show() starts and cleared only when the fade-out ends, so
 * show() does nothing while a bubble is on screen; hide() only logs.
 */
package com.samsung.android.service.beltevan.drawingpad.toolbar.Chooser;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.Utils;
import com.samsung.android.view.animation.SineInOut33;

public class StrokeLimitChooser extends Chooser {
    private static final String TAG = StrokeLimitChooser.class.getSimpleName();

    private Context mContext;
    private FrameLayout mRootView;
    private View mParentView;
    private FrameLayout mBaseLayout;
    private FrameLayout mChooserLayout;
    private ChooserBackground mChooserBackground;
    private boolean mIsShowing = false;
    /**
     * Created on the constructing thread, so the delayed fade-out runs on that thread's looper.
     */
    private Handler mHideHandler = new Handler();

    public StrokeLimitChooser(Context context, View parentView, FrameLayout rootView) {
        Log.i(TAG, "StrokeLimitChooser()");

        mContext = context;
        mParentView = parentView;
        mRootView = rootView;
    }

    @Override
    public void show() {
        if (!mIsShowing) {
            Log.i(TAG, "showChooser()");

            mIsShowing = true;

            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.stroke_limit_chooser_layout, null);
            mBaseLayout = view.findViewById(R.id.stroke_limit_base_layout);
            mChooserBackground = view.findViewById(R.id.chooser_background);
            mChooserLayout = view.findViewById(R.id.stroke_limit_chooser_layout);
            TextView chooserText = view.findViewById(R.id.stroke_limit_chooser_text);
            mRootView.addView(mBaseLayout);

            int[] parentLocation = new int[2];
            int[] rootLocation = new int[2];
            // Rendered width of the text in its own paint plus fixed padding, e.g. text measuring
            // 200 px with 40 px padding gives 240.
            int paddingWidth = (int)chooserText.getPaint().measureText(chooserText.getText().toString())
                    + mContext.getResources().getDimensionPixelSize(R.dimen.stroke_limit_chooser_layout_text_padding_width);
            mParentView.getLocationInWindow(parentLocation);
            mRootView.getLocationInWindow(rootLocation);
            // Both locations are window coordinates, so their difference places the chooser at the
            // parent's top edge in the root's coordinate space.
            mChooserLayout.setY(parentLocation[1] - rootLocation[1]);

            Rect parentRect = new Rect();
            mParentView.getDrawingRect(parentRect);
            Point windowSize = Utils.getScreenSize(mContext);

            float translationX;

            // On phones the shift is the gap from the parent's right edge to the screen width:
            // screen 1080, parent x 900, width 100 gives 80. Tablets get no shift.
            if (Utils.isTablet(mContext)) {
                translationX = 0;
            } else {
                translationX = windowSize.x - (mParentView.getX() + mParentView.getWidth());
            }

            // The shift is positive for right-to-left layouts and negative otherwise, so -80 in
            // the example above.
            if (mContext.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                mChooserLayout.setTranslationX(translationX);
            } else {
                mChooserLayout.setTranslationX(-translationX);
            }

            // 220 by 240 in the example above with a 20 px arrow margin.
            mChooserBackground.setSize(paddingWidth - mContext.getResources().getDimensionPixelSize(R.dimen.stroke_limit_chooser_layout_arrow_margin_top), paddingWidth);

            mBaseLayout.animate().alpha(1).setDuration(400).setInterpolator(new SineInOut33());
            // The bubble stays fully visible for 1500 ms after the fade-in starts, then fades over
            // 400 ms. The end listener detaches it and clears mIsShowing so a later show() builds
            // a fresh one.
            mHideHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBaseLayout.animate().alpha(0).setDuration(400).setInterpolator(new SineInOut33())
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mRootView.removeView(mBaseLayout);
                                    mRootView.invalidate();
                                    mBaseLayout = null;
                                    mChooserLayout = null;
                                    mIsShowing = false;
                                }
                            });
                }
            }, 1500);
        }
    }

    @Override
    public void hide() {
        Log.i(TAG, "hideChooser()");
    }

    @Override
    public int getChooserType() {
        return 104;
    }
}
