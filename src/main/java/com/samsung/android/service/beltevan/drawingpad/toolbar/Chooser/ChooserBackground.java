/*
 * Builds a popup background from three image pieces in a horizontal row, with the edge drawables
 * swapped for right-to-left layouts. setSize then sizes the pieces on either side of the center so
 * the center lands at a given x offset within the popup.
 */
package com.samsung.android.service.beltevan.drawingpad.toolbar.Chooser;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.android.service.beltevan.R;

public class ChooserBackground extends LinearLayout {

    private static final String TAG = ChooserBackground.class.getSimpleName();

    private ImageView mLeft;
    private ImageView mCenter;
    private ImageView mRight;

    public ChooserBackground(Context context) {
        super(context);
        initLayout(context);
    }

    public ChooserBackground(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public ChooserBackground(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public ChooserBackground(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context);
    }

    private void initLayout(Context context) {
        mLeft = new ImageView(context);
        mCenter = new ImageView(context);
        mRight = new ImageView(context);

        // Under a right-to-left configuration the row's children are placed from the right, so the
        // first child takes the right-edge drawable and the last takes the left-edge one.
        if (context.getResources().getConfiguration().getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            mLeft.setBackgroundResource(R.drawable.live_message_sub_popup_right);
            mCenter.setBackgroundResource(R.drawable.live_message_sub_popup_center);
            mRight.setBackgroundResource(R.drawable.live_message_sub_popup_left);

        } else {
            mLeft.setBackgroundResource(R.drawable.live_message_sub_popup_left);
            mCenter.setBackgroundResource(R.drawable.live_message_sub_popup_center);
            mRight.setBackgroundResource(R.drawable.live_message_sub_popup_right);
        }

        LayoutParams lpLeft = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        LayoutParams lpCenter = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // FILL_PARENT has the same value as MATCH_PARENT; setSize later replaces this width with a
        // computed one.
        LayoutParams lpRight = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.MATCH_PARENT);

        mLeft.setLayoutParams(lpLeft);
        mCenter.setLayoutParams(lpCenter);
        mRight.setLayoutParams(lpRight);

        this.addView(mLeft);
        this.addView(mCenter);
        this.addView(mRight);
    }

    /**
     * Sets the left piece to startPointX and the right piece to what remains of popupWidth after
     * startPointX and the fixed center width, each rounded up to even. Example: startPointX 101,
     * popupWidth 400 and center 30 give left 102 and right 270, because 400-101-30 is 269. The
     * center keeps its own width.
     */
    public void setSize(int startPointX, int popupWidth) {
        LayoutParams lp = (LayoutParams) mLeft.getLayoutParams();
        lp.width = setEvenNumber(startPointX);
        mLeft.setLayoutParams(lp);

        LayoutParams rp = (LayoutParams) mRight.getLayoutParams();
        rp.width = setEvenNumber(popupWidth - startPointX - getResources().getDimensionPixelSize(R.dimen.drawing_pad_toolbar_chooser_popup_center_width));
        mRight.setLayoutParams(rp);
    }

    /**
     * Adds one to a positive odd value; any other value is returned as is.
     */
    private int setEvenNumber(int position) {
        return (position % 2 == 1 ? position + 1 : position);
    }
}
