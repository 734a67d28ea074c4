/*
 * Holds the action menu's buttons, share-with icon and divider, and reports their clicks to a
 * single ActionMenuItemClickListener. initActionMenuView must run after the children are inflated,
 * since it looks them up by id and attaches listeners. The visibility and color setters check for
 * null and do nothing before that. The quality button reports an anchor point, its horizontal
 * center and top edge in window coordinates, both when clicked and on every layout change.
 */
package com.samsung.android.service.beltevan.ActionMenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.Utils;

public class ActionMenuView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = ActionMenuView.class.getSimpleName();
    private Context mContext;
    private Button mButtonDone;
    private Button mButtonShare;
    private Button mButtonSend;
    private ImageView mButtonShareWith;
    private Button mButtonSave;
    private Button mButtonQuality;
    private ImageView mButtonDivider;
    private ActionMenuItemClickListener mActionMenuItemClickListener;

    public ActionMenuView(Context context) {
        super(context);
        mContext = context;
    }

    public ActionMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ActionMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public ActionMenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    /**
     * If any of the six clickable ids is absent from the layout, the setOnClickListener calls
     * throw a NullPointerException.
     */
    public void initActionMenuView() {
        Log.i(TAG, "initActionMenuView()");

        mButtonDone = (Button) findViewById(R.id.done_button);
        mButtonShare = (Button) findViewById(R.id.share_button);
        mButtonSend = (Button) findViewById(R.id.send_button);
        mButtonSave = (Button) findViewById(R.id.save_button);
        mButtonQuality = (Button) findViewById(R.id.quality_button);
        mButtonShareWith = (ImageView) findViewById(R.id.share_with);
        mButtonDivider = (ImageView) findViewById(R.id.action_menu_divider);

        mButtonDone.setOnClickListener(this);
        mButtonSend.setOnClickListener(this);
        mButtonShare.setOnClickListener(this);
        mButtonSave.setOnClickListener(this);
        mButtonShareWith.setOnClickListener(this);
        mButtonQuality.setOnClickListener(this);
        // Fires on each relayout of the quality button, so the listener must be set before layout
        // happens. For example, location (100, 1500) with width 80 reports (140, 1500).
        mButtonQuality.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int[] location = new int[2];
                mButtonQuality.getLocationInWindow(location);
                mActionMenuItemClickListener.onFormatLayoutChanged((location[0] + (mButtonQuality.getWidth() / 2)), location[1]);
            }
        });

        // Applied when Utils reports the show-button-shapes setting as on. The share-with icon and
        // divider are images and get neither the shape nor the text color.
        if (Utils.showButtonShapesEnabled(mContext)) {
            mButtonDone.setBackgroundResource(R.drawable.button_show_shape);
            mButtonShare.setBackgroundResource(R.drawable.button_show_shape);
            mButtonSave.setBackgroundResource(R.drawable.button_show_shape);
            mButtonQuality.setBackgroundResource(R.drawable.button_show_shape);
            mButtonSend.setBackgroundResource(R.drawable.button_show_shape);
            int show_button_text_color = mContext.getResources().getColor(R.color.show_button_text_color);
            mButtonDone.setTextColor(show_button_text_color);
            mButtonShare.setTextColor(show_button_text_color);
            mButtonSave.setTextColor(show_button_text_color);
            mButtonQuality.setTextColor(show_button_text_color);
            mButtonSend.setTextColor(show_button_text_color);
        }

        // Tooltip-style hover popup
        ClassReflectorUtils.invoke(mButtonShareWith, "semSetHoverPopupType", new Class[]{int.class}, 1);
    }

    public void setActionMenuItemClickListener(ActionMenuItemClickListener listener) {
        Log.i(TAG, "setActionMenuItemClickListener()");
        mActionMenuItemClickListener = listener;
    }

    /**
     * The app name fills the share_with string through String.format, and the result becomes the
     * icon's content description.
     */
    public void setSendToAppInfo(Drawable icon, String name) {
        Log.i(TAG, "setSendToAppInfo()");
        mButtonShareWith.setImageDrawable(icon);
        mButtonShareWith.setContentDescription(String.format(getResources().getString(R.string.share_with), name));
    }

    /**
     * The divider always follows the icon's visibility; the null check guards only the icon.
     */
    public void setSendToAppButtonVisibility(int visibility) {
        if (mButtonShareWith != null) {
            mButtonShareWith.setVisibility(visibility);
            mButtonDivider.setVisibility(visibility);
        }
    }

    public void setSaveButtonVisibility(int visibility) {
        if (mButtonSave != null) {
            mButtonSave.setVisibility(visibility);
        }
    }

    public void setShareButtonVisibility(int visibility) {
        if (mButtonShare != null) {
            mButtonShare.setVisibility(visibility);
        }
    }

    /**
     * Quality shares done's visibility, so hiding done also hides quality.
     */
    public void setDoneButtonVisibility(int visibility) {
        if (mButtonDone != null) {
            mButtonDone.setVisibility(visibility);
            mButtonQuality.setVisibility(visibility);
        }
    }

    public void setSendButtonVisibility(int visibility) {
        if (mButtonSend != null) {
            mButtonSend.setVisibility(visibility);
        }
    }


    /**
     * Done, the share-with icon and send all map to onClickDone, leaving the controller to choose
     * between saving and sending. Quality reports the same anchor point as the layout listener.
     */
    @Override
    public void onClick(View v) {
        Log.i(TAG, "onClick()");
        if (v.getId() == mButtonDone.getId() || v.getId() == mButtonShareWith.getId() || v.getId() == mButtonSend.getId()) {
            mActionMenuItemClickListener.onClickDone();
        } else if (v.getId() == mButtonShare.getId()) {
            mActionMenuItemClickListener.onClickShare();
        } else if (v.getId() == mButtonSave.getId()) {
            mActionMenuItemClickListener.onClickSave();
        } else if (v.getId() == mButtonQuality.getId()) {
            int[] location = new int[2];
            mButtonQuality.getLocationInWindow(location);
            mActionMenuItemClickListener.onClickQuality((location[0] + (mButtonQuality.getWidth() / 2)), location[1]);
        }
    }

    /**
     * Overrides the text color set for button shapes in initActionMenuView, for whichever buttons
     * exist.
     */
    public void applyThemeColor(int color) {
        if (mButtonDone != null) {
            mButtonDone.setTextColor(color);
        }
        if (mButtonShare != null) {
            mButtonShare.setTextColor(color);
        }
        if (mButtonSave != null) {
            mButtonSave.setTextColor(color);
        }
        if (mButtonQuality != null) {
            mButtonQuality.setTextColor(color);
        }
        if (mButtonSend != null) {
            mButtonSend.setTextColor(color);
        }
    }
}
