/*
 * Shows a full-screen guide bubble inflated from a layout resource and reports any touch on its
 * root view to the listener set through setGuidePopupEventListener. On tablets it then rebalances
 * the two bubble line views by layout weight, mirrored for right-to-left layouts. The listener is
 * called without a null check, so it must be set before the popup can be touched.
 */
package com.samsung.android.service.beltevan.guidepopup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.Utils;

public class GuidePopup extends FrameLayout {

    private static final String TAG = GuidePopup.class.getSimpleName();

    private Context mContext;
    private GuidePopupEventListener mGuidePopupEventListener;

    public interface GuidePopupEventListener {
        public void onTouched();
    }

    public void setGuidePopupEventListener(GuidePopupEventListener listener) {
        mGuidePopupEventListener = listener;
    }

    public GuidePopup(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        Log.i(TAG, "initView()");
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the root attaches the layout's children directly to this
        // FrameLayout, so the findViewById calls below search inside the inflated layout.
        inflater.inflate(R.layout.guide_popup_layout, this);
        View rootView = findViewById(R.id.guide_popup_layout);
        rootView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.i(TAG, "onTouch()");
                mGuidePopupEventListener.onTouched();
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs after the listener is notified.
                return false;
            }
        });
        initBackGroundGuidePopupLayout();
    }

    private void initBackGroundGuidePopupLayout() {
        // Only tablets change the weights; on other devices the weights from the layout resource
        // stay as they are.
        if (Utils.isTablet(mContext)) {
            // tablet
            float startRate = 0.8f;
            float endRate = 0.2f;
            if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                startRate = 0.2f;
                endRate = 0.8f;
            }

            View leftBackground = findViewById(R.id.bubble_left_line);
            View RightBackground = findViewById(R.id.bubble_right_line);

            LinearLayout.LayoutParams leftBackgroundLp = (LinearLayout.LayoutParams) leftBackground.getLayoutParams();
            leftBackgroundLp.weight = startRate;
            leftBackground.setLayoutParams(leftBackgroundLp);

            LinearLayout.LayoutParams RightBackgroundLp = (LinearLayout.LayoutParams) RightBackground.getLayoutParams();
            RightBackgroundLp.weight = endRate;
            RightBackground.setLayoutParams(RightBackgroundLp);
        }
    }
}
