/*
 * Drives a drawing-pad toolbar. It binds child views inflated inside this FrameLayout and turns
 * taps and touches on them into calls on a ToolbarSelectListener. It animates the switch between a
 * pre-drawing state and a drawing state: before drawing it shows the effect, collection and
 * background picker buttons, and while drawing it shows undo, reset and preview menus with a
 * stroke-limit progress bar. initToolbarView must run after inflation, since most other methods
 * read the view fields it fills. Delayed steps go through two Handlers and posted Runnables, and
 * the hide paths remove pending shows so a quick toggle does not leave a stale fade-in. The
 * selected background picker is tracked by view id and redrawn with icons for the current layout
 * whenever the layout or configuration changes.
 */
package com.samsung.android.service.beltevan.drawingpad.toolbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.samsung.android.service.beltevan.Constants;
import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;
import com.samsung.android.service.beltevan.theme.Theme;
import com.samsung.android.service.beltevan.utils.AREmojiUtils;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.SAUtils;
import com.samsung.android.service.beltevan.utils.Utils;
import com.samsung.android.view.animation.SineInOut33;

import java.io.File;

/**
 * Acts as the click listener for the collection, undo, reset, preview and three picker buttons,
 * and as the touch listener for the effect, pen size and pen color buttons. onClick and onTouch
 * tell the sources apart by comparing view ids.
 */
public class ToolbarView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = ToolbarView.class.getSimpleName();

    /**
     * Message code for mAnimationHandler. It is sent 300 ms after leaving drawing mode to fade the
     * collection button back in. Entering drawing mode removes it, so the fade cannot fire while
     * drawing.
     */
    private static final int BACKGROUND_SHOW_ANIMATION = 1;

    /**
     * Message code and delay in milliseconds for mShowGalleryPickerHandler.
     * showBackgroundPIckerLayout waits this long before fading the picker row in, and
     * cancelShowGalleryPickerAnimation drops the pending message.
     */
    private static final int SHOW_GALLERY_PICKER_MESSAGE = 10002;
    private static final int SHOW_GALLERY_PICKER_DELAY_TIME = 400;

    /**
     * Minimum downward travel, in pixels of the touched view's own coordinates, before onTouch
     * reports a drag. The comparison is strict, so a travel of exactly 10 does not count.
     */
    private static final int DRAG_START_THRESHOLD = 10;

    private Context mContext;

    /**
     * View id of the picker button currently drawn as selected, or 0 when none is.
     * setFocusPickerButton compares against it to close a picker on a repeated click, and
     * removePickerListView resets it.
     */
    private int mFocusPickerId;

    private LinearLayout mTopToolbarLayout;
    private ImageView mPenColorButton;
    private ImageView mEffectTypeButton;
    private ToolbarPenSizeView mPenSizeButton;
    private FrameLayout mCollectionButton;
    private ImageView mCollectionImage;
    private ProgressBar mStrokeLimitProgress;
    private LinearLayout mControllerMenusLayout;
    private ImageView mUndoButton;
    private ImageView mResetButton;
    private ImageView mPreviewButton;
    private ImageView mDivider1;
    private ImageView mDivider2;
    private LinearLayout mBackgaroundPickerLayout;
    private LinearLayout mPickerButtonLayout;
    private ImageView mColorPickerButton;
    private ImageView mGalleryPickerButton;
    private ImageView mAvatarPickerButton;
    private FrameLayout mPickerList;
    private ToolbarSelectListener mSelectListener;
    private DragStartListener mDragStartListener;
    /**
     * Width in pixels given to the progress bar and the picker layout. It is kept so
     * initToolbarView can apply a size that was set before the views were bound.
     */
    private int mContentViewSize;
    /**
     * Progress above this value switches the bar to the warning tint. With the maximum of 3000 set
     * in initToolbarView this is the top fifth, so 2401 warns and 2400 does not.
     */
    private int mProgressThreshold = 2400;
    private int mStrokeLimitProgressBarBackgroundColor;
    private int mStrokeLimitProgressBarProgressColor;
    private int mStrokeLimitProgressBarProgressWarningColor;
    /**
     * Remembers whether the warning tint is in use. A later theme change in
     * applyHorizontalProgressBarTheme uses it to keep the matching tint instead of going back to
     * the normal color.
     */
    private boolean mProgressAlmostReachLimit = false;

    private boolean mBlinkAnimation = false;

    /**
     * Y position of the last ACTION_DOWN on a touch-handled button. Together with
     * mStartDragNotified it tracks one gesture, and both are reset on every down event.
     */
    private int mDownY;
    private boolean mStartDragNotified = false;

    /**
     * Callback for a downward drag that starts on the effect, pen size or pen color button. It
     * receives the touched view and fires at most once per gesture.
     */
    public interface DragStartListener {
        void onDragStart(View v);
    }

    /**
     * Each constructor only keeps the context. No child view is bound until initToolbarView is
     * called.
     */
    public ToolbarView(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public ToolbarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ToolbarView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public ToolbarView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr,
            @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    /**
     * Binds every child view by id, wires the listeners and applies the initial sizes and layout.
     * Call it after the layout is inflated and before any method that touches these fields. The
     * avatar picker is adjusted here for devices where its feature is unsupported or in secure
     * mode.
     */
    public void initToolbarView() {
        Log.i(TAG, "initToolbarView()");

        mTopToolbarLayout = findViewById(R.id.drawing_pad_toolbar_before_drawing);
        mEffectTypeButton = findViewById(R.id.drawing_pad_toolbar_effect_type);
        mPenSizeButton = findViewById(R.id.drawing_pad_toolbar_pen_size);
        mPenColorButton = findViewById(R.id.drawing_pad_toolbar_pen_color);

        mCollectionButton = findViewById(R.id.drawing_pad_toolbar_collection);
        mCollectionImage = findViewById(R.id.drawing_pad_toolbar_collection_image);

        mStrokeLimitProgress = findViewById(R.id.stroke_progress);
        // Sets the scale for stroke counts. setCurrentEventCount compares against this maximum to
        // report the limit, and mProgressThreshold is measured on the same scale.
        mStrokeLimitProgress.setMax(3000);
        mStrokeLimitProgress.setProgressTintList(ColorStateList.valueOf(mContext.getColor(R.color
                .progress_bar_color_normal)));
        // mContentViewSize is still 0 here unless setContentViewSize ran earlier. If
        // setContentViewSize runs later it re-applies the width, because the width helpers skip
        // views that are not yet bound.
        setStrokeLimitProgressBarWidth(mContentViewSize);

        mControllerMenusLayout = findViewById(R.id.drawing_pad_toolbar_controller_layout);
        mUndoButton = findViewById(R.id.drawing_pad_toolbar_undo_button);
        mResetButton = findViewById(R.id.drawing_pad_toolbar_reset_button);
        mPreviewButton = findViewById(R.id.drawing_pad_toolbar_preview_button);
        mDivider1 = findViewById(R.id.drawing_pad_toolbar_divider1);
        mDivider2 = findViewById(R.id.drawing_pad_toolbar_divider2);


        mBackgaroundPickerLayout = findViewById(R.id.toolbar_gallery_picker);
        mPickerButtonLayout = findViewById(R.id.picker_layout);
        mColorPickerButton = findViewById(R.id.gallery_picker_color);
        mGalleryPickerButton = findViewById(R.id.gallery_picker_gallery);
        mAvatarPickerButton = findViewById(R.id.gallery_picker_avatar);

        mPickerList = findViewById(R.id.picker_list);
        setGalleryPickerLayoutWidth(mContentViewSize);

        // The three top buttons use touch listeners instead of click listeners. This way the
        // listener is told on ACTION_DOWN, and onTouch can follow the same gesture to detect a
        // drag.
        mEffectTypeButton.setOnTouchListener(this);
        mPenSizeButton.setOnTouchListener(this);
        mPenColorButton.setOnTouchListener(this);
        mCollectionButton.setOnClickListener(this);
        mUndoButton.setOnClickListener(this);
        mResetButton.setOnClickListener(this);
        mPreviewButton.setOnClickListener(this);
        mColorPickerButton.setOnClickListener(this);
        mGalleryPickerButton.setOnClickListener(this);
        mAvatarPickerButton.setOnClickListener(this);

        // Calls semSetHoverPopupType with the int argument 1 on each button through
        // ClassReflectorUtils, which looks the method up by name and parameter type rather than
        // calling it directly.
        ClassReflectorUtils.invoke(mEffectTypeButton, "semSetHoverPopupType", new Class[]{int.class}, 1);
        ClassReflectorUtils.invoke(mPenSizeButton, "semSetHoverPopupType", new Class[]{int.class}, 1);
        ClassReflectorUtils.invoke(mPenColorButton, "semSetHoverPopupType", new Class[]{int.class}, 1);
        ClassReflectorUtils.invoke(mCollectionButton, "semSetHoverPopupType", new Class[]{int.class}, 1);
        ClassReflectorUtils.invoke(mUndoButton, "semSetHoverPopupType", new Class[]{int.class}, 1);
        ClassReflectorUtils.invoke(mResetButton, "semSetHoverPopupType", new Class[]{int.class}, 1);
        ClassReflectorUtils.invoke(mPreviewButton, "semSetHoverPopupType", new Class[]{int.class}, 1);
        ClassReflectorUtils.invoke(mColorPickerButton, "semSetHoverPopupType", new Class[]{int.class}, 1);
        ClassReflectorUtils.invoke(mGalleryPickerButton, "semSetHoverPopupType", new Class[]{int.class}, 1);
        ClassReflectorUtils.invoke(mAvatarPickerButton, "semSetHoverPopupType", new Class[]{int.class}, 1);

        // Where the feature is unsupported, the avatar button is removed from the row entirely
        // (GONE). Where it is supported but in secure mode, the button keeps its place but is
        // disabled and drawn at 40% opacity.
        if (!AREmojiUtils.isSupportedAREmoji()) {
            mAvatarPickerButton.setVisibility(GONE);
        } else if (AREmojiUtils.isSecureMode(mContext)) {
            mAvatarPickerButton.setEnabled(false);
            mAvatarPickerButton.setAlpha(0.4f);
        }
        updateStrokeLimitProgressbarLayout();
    }

    /**
     * Can be called before or after initToolbarView. The size is stored for init and applied at
     * once to any view that is already bound.
     */
    public void setContentViewSize(int size) {
        mContentViewSize = size;
        setStrokeLimitProgressBarWidth(size);
        setGalleryPickerLayoutWidth(size);
    }

    /**
     * Does nothing until initToolbarView has bound the progress bar. The width replaces whatever
     * width the layout file set.
     */
    private void setStrokeLimitProgressBarWidth(int width) {
        if (mStrokeLimitProgress != null) {
            ViewGroup.LayoutParams params = mStrokeLimitProgress.getLayoutParams();
            params.width = width;
            mStrokeLimitProgress.setLayoutParams(params);
        }
    }

    /**
     * Does nothing until the picker layout is bound. Like the progress bar, the picker row takes
     * its width from the content view size.
     */
    private void setGalleryPickerLayoutWidth(int width) {
        if (mBackgaroundPickerLayout != null) {
            ViewGroup.LayoutParams params = mBackgaroundPickerLayout.getLayoutParams();
            params.width = width;
            mBackgaroundPickerLayout.setLayoutParams(params);
        }
    }

    public void setToolbarSelectListener(ToolbarSelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * Adds the given view to the picker list container on each call. The call is ignored before
     * initToolbarView.
     */
    public void setPickerListView(View view) {
        if (mPickerList != null) {
            mPickerList.addView(view);
        }
    }

    /**
     * Returns the three picker buttons to their unselected icons for the current layout and tells
     * the listener to hide the picker. It also clears mFocusPickerId, so the next click on any
     * picker button selects that picker instead of closing it. Dialog layouts use the plain icons
     * tinted with button_tint_color, and other layouts use the land icons with no tint.
     */
    public void removePickerListView(boolean bAnimate) {
        if (mPickerList != null) {
            if (Utils.isDialogLayout(mContext, getResources().getConfiguration().orientation)) {
                mColorPickerButton.setImageResource(R.drawable.live_message_ic_picker_color);
                mGalleryPickerButton.setImageResource(R.drawable.live_message_ic_picker_gallery);
                mAvatarPickerButton.setImageResource(R.drawable.live_message_ic_picker_avatar);
                mColorPickerButton.setColorFilter(mContext.getColor(R.color.button_tint_color));
                mGalleryPickerButton.setColorFilter(mContext.getColor(R.color.button_tint_color));
                mAvatarPickerButton.setColorFilter(mContext.getColor(R.color.button_tint_color));
            } else {
                mColorPickerButton.setImageResource(R.drawable.live_message_ic_picker_land_color);
                mGalleryPickerButton.setImageResource(R.drawable.live_message_ic_picker_land_gallery);
                mAvatarPickerButton.setImageResource(R.drawable.live_message_ic_picker_land_avatar);
                mColorPickerButton.setColorFilter(null);
                mGalleryPickerButton.setColorFilter(null);
                mAvatarPickerButton.setColorFilter(null);
            }

            // bAnimate is passed to the listener unchanged, so the listener must already be set
            // when this runs.
            mSelectListener.onHidePicker(bAnimate);
            mFocusPickerId = 0;
        }
    }

    public void setDragStartListener(DragStartListener listener) {
        mDragStartListener = listener;
    }

    /**
     * Maps effect types 0 to 6 to their icons. Any other value leaves the current icon unchanged.
     */
    public void setEffectType(int effectType) {
        Log.i(TAG, "setEffectType() : " + effectType);
        switch (effectType) {
            case 0:
                mEffectTypeButton.setImageResource(R.drawable.live_message_ic_calligraphy);
                break;
            case 1:
                mEffectTypeButton.setImageResource(R.drawable.live_message_ic_brush);
                break;
            case 2:
                mEffectTypeButton.setImageResource(R.drawable.live_message_ic_particle);
                break;
            case 3:
                mEffectTypeButton.setImageResource(R.drawable.live_message_ic_heart_brush);
                break;
            case 4:
                mEffectTypeButton.setImageResource(R.drawable.live_message_ic_snowflake_brush);
                break;
            case 5:
                mEffectTypeButton.setImageResource(R.drawable.live_message_ic_gradient_brush);
                break;
            case 6:
                mEffectTypeButton.setImageResource(R.drawable.live_message_ic_paint_brush);
                break;
        }
    }

    /**
     * Shows the pen color index on the button and forwards the color to the pen size preview.
     * Indices 1 to 7 load a palette icon. index must lie within Constants.PALETTE_COLOR, because
     * that array is read for every index, including 0.
     */
    public void setPenColorIndex(int index, int customColor) {
        Log.i(TAG, "setPenColorIndex() : " + index);
        // Clears a custom tint and ring left from an earlier index 0, so the palette drawables
        // show their own colors.
        mPenColorButton.clearColorFilter();
        mPenColorButton.setForeground(null);
        switch (index) {
            case 0:
                // Index 0 keeps whatever image the button already shows and recolors it with
                // customColor. The ring foreground marks the custom choice.
                mPenColorButton.setColorFilter(customColor);
                mPenColorButton.setForeground(mContext.getDrawable(R.drawable.shape_toolbar_pen_color_ring));
                break;
            case 1:
                mPenColorButton.setImageResource(R.drawable.live_message_ic_color_1);
                            break;
            case 2:
                mPenColorButton.setImageResource(R.drawable.live_message_ic_color_2);
                            break;
            case 3:
                mPenColorButton.setImageResource(R.drawable.live_message_ic_color_3);
                break;
            case 4:
                mPenColorButton.setImageResource(R.drawable.live_message_ic_color_4);
                break;
            case 5:
                mPenColorButton.setImageResource(R.drawable.live_message_ic_color_5);
                break;
            case 6:
                mPenColorButton.setImageResource(R.drawable.live_message_ic_color_6);
                break;
            case 7:
                mPenColorButton.setImageResource(R.drawable.live_message_ic_color_7);
                break;
        }
        // setPenColor takes an array, so the single color is wrapped in a one-element array. For
        // index 0 the palette entry is replaced by customColor: setPenColorIndex(0, c) passes {c},
        // and setPenColorIndex(3, c) passes {PALETTE_COLOR[3]}.
        int customColor2[] = new int[1];
        customColor2[0] = Constants.PALETTE_COLOR[index];
        if(index == 0) {
            customColor2[0] = customColor;
        }
        mPenSizeButton.setPenColor(customColor2, index);
    }

    /**
     * Gradient variant of setPenColorIndex. Indices 0 to 6 load a gradient icon with no tint or
     * ring. The pen size preview receives the Constants.PEN_GRADIENT_COLOR entry for index, passed
     * directly as the color array.
     */
    public void setPenGradientColorIndex(int index, int customColor) {
        Log.i(TAG, "setPenGradientColorIndex() : " + index);
        mPenColorButton.clearColorFilter();
        mPenColorButton.setForeground(null);
        switch (index) {
            case 0:
                mPenColorButton.setImageResource(R.drawable.live_message_ic_gradient_brush_color_1);
                break;
            case 1:
                mPenColorButton.setImageResource(R.drawable.live_message_ic_gradient_brush_color_2);
                break;
            case 2:
                mPenColorButton.setImageResource(R.drawable.live_message_ic_gradient_brush_color_3);
                break;
            case 3:
                mPenColorButton.setImageResource(R.drawable.live_message_ic_gradient_brush_color_4);
                break;
            case 4:
                mPenColorButton.setImageResource(R.drawable.live_message_ic_gradient_brush_color_5);
                break;
            case 5:
                mPenColorButton.setImageResource(R.drawable.live_message_ic_gradient_brush_color_6);
                break;
            case 6:
                mPenColorButton.setImageResource(R.drawable.live_message_ic_gradient_brush_color_7);
                break;
        }
        mPenSizeButton.setPenColor(Constants.PEN_GRADIENT_COLOR[index], index);
    }

    public void setPenSize(int size) {
        mPenSizeButton.setPenSize(size);
    }

    /**
     * Restores a picker selection without the toggle behaviour. The current selection is cleared
     * first, so passing the same type twice reselects it instead of closing it. Type 1 is color, 2
     * is gallery and 3 is avatar. Type 3 is honoured only when the avatar picker is usable, and
     * any other type leaves no picker selected.
     */
    public void setPickerType(int type) {
        removePickerListView(false);
        switch (type) {
            case 1:
                setFocusPickerButton(mColorPickerButton.getId(), false);
                break;
            case 2:
                setFocusPickerButton(mGalleryPickerButton.getId(), false);
                break;
            case 3:
                if (AREmojiUtils.isSupportedAREmoji() && !AREmojiUtils.isSecureMode(mContext)) {
                    setFocusPickerButton(mAvatarPickerButton.getId(), false);
                }
                break;
        }
    }

    /**
     * When not drawing, sets the starting state without animation: the collection and effect
     * buttons are simply made visible. When drawing, it takes the animated path of
     * setOnDrawingMode.
     */
    public void initDrawingMode(boolean isDrawingMode) {
        Log.i(TAG, "initDrawingMode() : " + isDrawingMode);
        if (isDrawingMode) {
            setOnDrawingMode(isDrawingMode);
        } else {
            mCollectionButton.setVisibility(VISIBLE);
            mEffectTypeButton.setVisibility(VISIBLE);
        }
    }

    /**
     * Switches between the two toolbar states. Entering drawing mode cancels the pending
     * collection fade-in, slides the effect button out, hides the picker row and shows the
     * controller menus after 400 ms. Leaving it schedules the collection fade-in for 300 ms,
     * slides the effect button back, and hides the controller menus together with the progress
     * bar. It then shows the picker row after 400 ms.
     */
    public void setOnDrawingMode(boolean isDrawingMode) {
        Log.i(TAG, "setOnDrawingMode() : " + isDrawingMode);
        if (isDrawingMode) {
            mAnimationHandler.removeMessages(BACKGROUND_SHOW_ANIMATION);
            hideEffectButton();
            hideBackgroundPIckerLayout();
            showControllerMenusWithAnimation();
        } else {
            mAnimationHandler.sendEmptyMessageDelayed(BACKGROUND_SHOW_ANIMATION, 300);
            showEffectButton();
            hideControllerMenusWithAnimation(true);
            showBackgroundPIckerLayout();
        }
    }

    /**
     * This getter and the ones below log the call and return the bound view, which is null before
     * initToolbarView.
     */
    public LinearLayout getTopToolbarLayout() {
        Log.i(TAG, "getToptoolbarLayout");
            return mTopToolbarLayout;
    }

    public ImageView getEffectTypeView() {
        Log.i(TAG, "getEffectTypeView()");
        return mEffectTypeButton;
    }

    public ImageView getPenSizeView() {
        Log.i(TAG, "getPenSizeView()");
        return mPenSizeButton;
    }

    public ImageView getPenColorView() {
        Log.i(TAG, "getPenColorView()");
        return mPenColorButton;
    }

    public ProgressBar getstrokeLilmitProgressView() {
        Log.i(TAG, "getstrokeLilmitProgressView()");
        return mStrokeLimitProgress;
    }

    /**
     * A disabled button is drawn at image alpha 0x50, which is 80 of 255 or about 31%, and stops
     * receiving clicks. An enabled button returns to full alpha. The reset and preview methods
     * below follow the same rule.
     */
    public void enableUndoButton(boolean enable) {
        if (enable) {
            mUndoButton.setImageAlpha(0xFF);
            mUndoButton.setEnabled(true);
        } else {
            mUndoButton.setImageAlpha(0x50);
            mUndoButton.setEnabled(false);
        }
    }

    public void enableClearAllButton(boolean enable) {
        if (enable) {
            mResetButton.setImageAlpha(0xFF);
            mResetButton.setEnabled(true);
        } else {
            mResetButton.setImageAlpha(0x50);
            mResetButton.setEnabled(false);
        }
    }

    public void enablePreviewButton(boolean enable) {
        if (enable) {
            mPreviewButton.setImageAlpha(0xFF);
            mPreviewButton.setEnabled(true);
        } else {
            mPreviewButton.setImageAlpha(0x50);
            mPreviewButton.setEnabled(false);
        }
    }

    /**
     * Controller buttons forward straight to the listener and log an event. The collection button
     * is ignored while the top toolbar layout is disabled. Any other id belongs to one of the
     * three picker buttons, the only other views this class gives this listener, and goes to
     * setFocusPickerButton as a click.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if(viewId == mUndoButton.getId()) {
            mSelectListener.onUndoButtonSelect();
            SAUtils.sendEventLog("1701", null, null);
        } else if(viewId == mResetButton.getId()) {
            mSelectListener.onClearAllButtonSelect();
            SAUtils.sendEventLog("1702", null, null);
        } else if(viewId == mPreviewButton.getId()) {
            mSelectListener.onPreviewButtonSelect();
            SAUtils.sendEventLog("1703", null, null);
        } else if (viewId == mCollectionButton.getId()) {
            if (mTopToolbarLayout.isEnabled()) {
                SAUtils.sendEventLog("1606", null, null);
                mSelectListener.onCollectionButtonSelect();
            }
        } else {
            setFocusPickerButton(viewId, true);
        }
    }

    /**
     * Selects a picker, or closes it when clicked again. A click on the already selected button
     * closes it through removePickerListView(true) and logs which picker was closed. Otherwise the
     * chosen button gets its selected icon and the other two get plain icons, in the dialog or
     * land variant for the current layout, and the listener is told which picker opened.
     */
    private void setFocusPickerButton(int viewId, boolean isClick) {
        // isClick false skips the toggle. This lets onConfigurationChanged and setPickerType
        // redraw the current selection without closing it.
        if(mFocusPickerId == viewId && isClick) {
            removePickerListView(true);

            if (viewId == mColorPickerButton.getId()) {
                SAUtils.sendEventLog("1620", null, null);
            } else if (viewId == mGalleryPickerButton.getId()) {
                SAUtils.sendEventLog("1630", null, null);
            } else if (viewId == mAvatarPickerButton.getId()) {
                SAUtils.sendEventLog("1680", null, null);
            }
        } else {
            if (Utils.isDialogLayout(mContext, getResources().getConfiguration().orientation)) {
                if(viewId == mColorPickerButton.getId()) {
                    mColorPickerButton.setImageResource(R.drawable.live_message_ic_selected_color);
                    mGalleryPickerButton.setImageResource(R.drawable.live_message_ic_picker_gallery);
                    mAvatarPickerButton.setImageResource(R.drawable.live_message_ic_picker_avatar);
                    mSelectListener.onColorPickerButtonSelect();
                } else if(viewId == mGalleryPickerButton.getId()) {
                    mColorPickerButton.setImageResource(R.drawable.live_message_ic_picker_color);
                    mGalleryPickerButton.setImageResource(R.drawable.live_message_ic_selected_gallery);
                    mAvatarPickerButton.setImageResource(R.drawable.live_message_ic_picker_avatar);
                    mSelectListener.onGalleryPickerButtonSelect();
                } else if(viewId == mAvatarPickerButton.getId()) {
                    mColorPickerButton.setImageResource(R.drawable.live_message_ic_picker_color);
                    mGalleryPickerButton.setImageResource(R.drawable.live_message_ic_picker_gallery);
                    mAvatarPickerButton.setImageResource(R.drawable.live_message_ic_selected_avatar);
                    mSelectListener.onAvatarPickerButtonSelect();
                } else {
                    mColorPickerButton.setImageResource(R.drawable.live_message_ic_picker_color);
                    mGalleryPickerButton.setImageResource(R.drawable.live_message_ic_picker_gallery);
                    mAvatarPickerButton.setImageResource(R.drawable.live_message_ic_picker_avatar);
                    mSelectListener.onHidePicker(true);
                }
            } else {
                if(viewId == mColorPickerButton.getId()) {
                    mColorPickerButton.setImageResource(R.drawable.live_message_ic_land_selected_color);
                    mGalleryPickerButton.setImageResource(R.drawable.live_message_ic_picker_land_gallery);
                    mAvatarPickerButton.setImageResource(R.drawable.live_message_ic_picker_land_avatar);
                    mSelectListener.onColorPickerButtonSelect();
                } else if(viewId == mGalleryPickerButton.getId()) {
                    mColorPickerButton.setImageResource(R.drawable.live_message_ic_picker_land_color);
                    mGalleryPickerButton.setImageResource(R.drawable.live_message_ic_land_selected_gallery);
                    mAvatarPickerButton.setImageResource(R.drawable.live_message_ic_picker_land_avatar);
                    mSelectListener.onGalleryPickerButtonSelect();
                } else if(viewId == mAvatarPickerButton.getId()) {
                    mColorPickerButton.setImageResource(R.drawable.live_message_ic_picker_land_color);
                    mGalleryPickerButton.setImageResource(R.drawable.live_message_ic_picker_land_gallery);
                    mAvatarPickerButton.setImageResource(R.drawable.live_message_ic_land_selected_avatar);
                    mSelectListener.onAvatarPickerButtonSelect();
                } else {
                    mColorPickerButton.setImageResource(R.drawable.live_message_ic_picker_land_color);
                    mGalleryPickerButton.setImageResource(R.drawable.live_message_ic_picker_land_gallery);
                    mAvatarPickerButton.setImageResource(R.drawable.live_message_ic_picker_land_avatar);
                    mSelectListener.onHidePicker(true);
                }
            }
            mFocusPickerId = viewId;
        }
    }

    /**
     * Reports a press on any of the three top buttons at ACTION_DOWN, then watches ACTION_MOVE for
     * a downward drag. Nothing happens while the top toolbar layout is disabled. Returning false
     * leaves each event to the view's own handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if(mTopToolbarLayout.isEnabled()) {
            int viewId = view.getId();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (viewId == mEffectTypeButton.getId()) {
                        mSelectListener.onEffectTypeButtonSelect();
                    } else if (viewId == mPenSizeButton.getId()) {
                        mSelectListener.onPenSizeButtonSelect();
                    } else if (viewId == mPenColorButton.getId()) {
                        mSelectListener.onPenColorButtonSelect();
                    }
                    mDownY = (int) event.getY();
                    mStartDragNotified = false;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Only downward movement counts, and only once per gesture. For example, after
                    // a down at y 20, a move to y 30 gives 10 and does nothing, while a move to y
                    // 31 gives 11 and fires onDragStart. Later moves are skipped until the next
                    // ACTION_DOWN.
                    if (!mStartDragNotified && event.getY() - mDownY > DRAG_START_THRESHOLD) {
                        Log.d(TAG, "start drag");
                        mStartDragNotified = true;
                        if (mDragStartListener != null) {
                            mDragStartListener.onDragStart(view);
                        }
                    }
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Slides the effect button out and closes the gap it leaves. Its touch listener is replaced by
     * one that does nothing, so the button cannot open menus while it leaves. The effect button
     * fades over 200 ms and moves one icon width over 500 ms. Pen size and pen color slide by the
     * same width after 50 ms and 100 ms delays, and the collection button fades out.
     */
    private Runnable mHideEffectButtonRunnable = new Runnable() {
        @Override
        public void run() {
            mEffectTypeButton.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    return false;
                }
            });
            // width is one icon slot in pixels. In right-to-left layouts it is negated so the
            // slide goes the other way. For example, a 48 px slot moves the buttons by -48 in
            // left-to-right layouts and by +48 in right-to-left ones.
            int width = getResources().getDimensionPixelSize(R.dimen.drawing_pad_toolbar_icon_size_with_ripple);
            int layoutDirection = getResources().getConfiguration().getLayoutDirection();
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                width = 0 - width;
            }

            // false gives each child animation its own interpolator instead of a shared one.
            AnimationSet aniSet = new AnimationSet(false);
            Animation aniAlpha = new AlphaAnimation(1f, 0f);
            aniAlpha.setDuration(200);
            aniAlpha.setInterpolator(new SineInOut33());

            Animation aniTrans = new TranslateAnimation(0, -width, 0, 0);
            aniTrans.setDuration(500);
            aniTrans.setInterpolator(PathInterpolatorCompat.create(0.33f, 0f, 0f, 1f));

            aniSet.addAnimation(aniAlpha);
            aniSet.addAnimation(aniTrans);
            // The collection button is disabled when the animation starts, so a tap during the
            // fade does nothing, and is made GONE at the end. The effect button ends INVISIBLE,
            // keeping its layout slot, which the translated pen buttons cover.
            aniSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mCollectionButton.setEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mCollectionButton.setVisibility(GONE);
                    mEffectTypeButton.setVisibility(INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // hideEffectButton sets the button VISIBLE just before this runs, so when called from
            // there the check passes and the animation starts.
            if (mEffectTypeButton.getVisibility() == VISIBLE) {
                mEffectTypeButton.startAnimation(aniSet);
            }

            // collection
            mCollectionButton.animate()
                    .alpha(0f)
                    .setStartDelay(0)
                    .setDuration(200)
                    .setInterpolator(new SineInOut33());

            // pen size
            mPenSizeButton.animate()
                    .translationX(-width)
                    .setStartDelay(50)
                    .setDuration(500)
                    .setInterpolator(PathInterpolatorCompat.create(0.33f, 0f, 0f, 1f));

            // pen color
            mPenColorButton.animate()
                    .translationX(-width)
                    .setStartDelay(100)
                    .setDuration(500)
                    .setInterpolator(PathInterpolatorCompat.create(0.33f, 0f, 0f, 1f));
        }
    };

    /**
     * Reverses the hide runnable. After a 100 ms offset the effect button fades in and slides back
     * from one icon width away. Pen size and pen color return to translation 0 with delays of 50
     * ms and 0 ms, and the collection button fades in after 100 ms.
     */
    private Runnable mShowEffectButtonRunnable = new Runnable() {
        @Override
        public void run() {
            int width = getResources().getDimensionPixelSize(R.dimen.drawing_pad_toolbar_icon_size_with_ripple);
            int layoutDirection = getResources().getConfiguration().getLayoutDirection();
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                width = 0 - width;
            }

            AnimationSet aniSet = new AnimationSet(false);

            Animation aniAlpha = new AlphaAnimation(0f, 1f);
            aniAlpha.setDuration(200);
            aniAlpha.setInterpolator(new SineInOut33());

            Animation aniTrans = new TranslateAnimation(-width, 0, 0, 0);
            aniTrans.setDuration(500);
            aniTrans.setInterpolator(PathInterpolatorCompat.create(0.33f, 0f, 0f, 1f));

            aniSet.addAnimation(aniAlpha);
            aniSet.addAnimation(aniTrans);
            aniSet.setStartOffset(100);
            aniSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                // Only at the end is the collection button re-enabled and the effect button's real
                // touch listener restored, so taps during the slide are not delivered.
                @Override
                public void onAnimationEnd(Animation animation) {
                    mCollectionButton.setVisibility(VISIBLE);
                    mCollectionButton.setEnabled(true);
                    mEffectTypeButton.setVisibility(VISIBLE);
                    mEffectTypeButton.setOnTouchListener(ToolbarView.this);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            // showEffectButton sets the button INVISIBLE just before this runs, so when called
            // from there the animation starts.
            if (mEffectTypeButton.getVisibility() != VISIBLE) {
                mEffectTypeButton.startAnimation(aniSet);
            }

            // collection
            mCollectionButton.animate()
                    .alpha(1f)
                    .setStartDelay(100)
                    .setDuration(200)
                    .setInterpolator(new SineInOut33());

            // pen size
            mPenSizeButton.animate()
                    .translationX(0)
                    .setStartDelay(50)
                    .setDuration(500)
                    .setInterpolator(PathInterpolatorCompat.create(0.33f, 0f, 0f, 1f));

            // pen color
            mPenColorButton.animate()
                    .translationX(0)
                    .setStartDelay(0)
                    .setDuration(500)
                    .setInterpolator(PathInterpolatorCompat.create(0.33f, 0f, 0f, 1f));
        }
    };

    /**
     * Clears the running view animations, then forces the visibility that the runnable checks for,
     * so a hide requested in the middle of a show still plays. The opposite runnable is removed
     * from the queue in case it was posted, then this one runs at once.
     */
    private void hideEffectButton() {
        cancelAnimation();
        mEffectTypeButton.setVisibility(VISIBLE);
        removeCallbacks(mShowEffectButtonRunnable);
        mHideEffectButtonRunnable.run();
    }

    /**
     * Mirror of hideEffectButton. The button is forced to INVISIBLE so the show runnable's
     * visibility check passes.
     */
    private void showEffectButton() {
        cancelAnimation();
        mEffectTypeButton.setVisibility(INVISIBLE);
        removeCallbacks(mHideEffectButtonRunnable);
        mShowEffectButtonRunnable.run();
    }

    /**
     * clearAnimation stops view Animations, such as the effect button's AnimationSet. It leaves
     * alone any translation and alpha that were set through animate().
     */
    private void cancelAnimation() {
        mEffectTypeButton.clearAnimation();
        mCollectionButton.clearAnimation();
        mPenSizeButton.clearAnimation();
        mPenColorButton.clearAnimation();
    }

    /**
     * Skips the 400 ms delayed show when the menus are already visible.
     * hideControllerMenusWithAnimation removes a post that is still pending.
     */
    public void showControllerMenusWithAnimation() {
        Log.d(TAG, "showControllerMenusWithAnimation");
        if(mControllerMenusLayout.getVisibility() != VISIBLE) {
            postDelayed(mShowControllerMenusRunnable, 400);
        }
    }

    /**
     * Click listeners are removed first, so nothing can be pressed during the fade. The layout is
     * made INVISIBLE at once and its alpha animated to 0, which leaves the alpha at 0 so the next
     * show fades in from zero. withLimitProgress true hides the progress bar the same way, while
     * false keeps it visible and fades it to full opacity.
     */
    public void hideControllerMenusWithAnimation(boolean withLimitProgress) {
        Log.d(TAG, "hideControllerMenusWithAnimation");
        removeCallbacks(mShowControllerMenusRunnable);
        setControllerMenuEnable(false);
        mControllerMenusLayout.setVisibility(INVISIBLE);
        mControllerMenusLayout.animate()
                .alpha(0f)
                .setDuration(200)
                .setInterpolator(new SineInOut33());
        if (withLimitProgress) {
            mStrokeLimitProgress.setVisibility(INVISIBLE);
            mStrokeLimitProgress.animate()
                    .alpha(0f)
                    .setDuration(200)
                    .setInterpolator(new SineInOut33());
        } else {
            mStrokeLimitProgress.setVisibility(VISIBLE);
            mStrokeLimitProgress.animate()
                    .alpha(1f)
                    .setDuration(200)
                    .setInterpolator(new SineInOut33());
        }
    }

    /**
     * Gates controller taps by attaching or removing this view as the click listener. This is
     * separate from enableUndoButton and the others, which use setEnabled and image alpha.
     */
    private void setControllerMenuEnable(boolean enable) {
        if(enable) {
            mUndoButton.setOnClickListener(this);
            mResetButton.setOnClickListener(this);
            mPreviewButton.setOnClickListener(this);
        } else {
            mUndoButton.setOnClickListener(null);
            mResetButton.setOnClickListener(null);
            mPreviewButton.setOnClickListener(null);
        }
    }

    /**
     * Runs 400 ms after showControllerMenusWithAnimation. Both views are made visible before they
     * fade to full alpha. The buttons get their click listeners only when the layout's fade ends.
     */
    private Runnable mShowControllerMenusRunnable = new Runnable() {
        @Override
        public void run() {
            mControllerMenusLayout.setVisibility(VISIBLE);
            mStrokeLimitProgress.setVisibility(VISIBLE);
            mControllerMenusLayout.animate()
                    .alpha(1f)
                    .setDuration(200)
                    .setInterpolator(new SineInOut33())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            setControllerMenuEnable(true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
            mStrokeLimitProgress.animate()
                    .alpha(1f)
                    .setDuration(200)
                    .setInterpolator(new SineInOut33());
        }
    };

    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * builds this view. Its only message fades the collection button to full alpha and makes it
     * VISIBLE when the fade starts, since the hide runnable left it GONE.
     */
    private Handler mAnimationHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BACKGROUND_SHOW_ANIMATION:
                    mCollectionButton.animate()
                            .alpha(1f)
                            .setStartDelay(0)
                            .setDuration(200)
                            .setInterpolator(new SineInOut33())
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    mCollectionButton.setVisibility(VISIBLE);
                                }
                            });
                    break;
            }
        }
    };

    /**
     * Shows the picker row once the delay has passed. The row is made visible first and then fades
     * to full alpha over 200 ms. The buttons are enabled only when the fade ends, so they ignore
     * taps while the row appears.
     */
    private Handler mShowGalleryPickerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_GALLERY_PICKER_MESSAGE:
                    mBackgaroundPickerLayout.setVisibility(VISIBLE);
                    mBackgaroundPickerLayout.animate()
                            .alpha(1f)
                            .setDuration(200)
                            .setInterpolator(new SineInOut33())
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    setGalleryPickerEnable(true);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                }
                            });
                    break;
            }
        }
    };

    public void cancelShowGalleryPickerAnimation() {
        mShowGalleryPickerHandler.removeMessages(SHOW_GALLERY_PICKER_MESSAGE);
    }

    /**
     * Schedules the show only when the row is not already visible, so a call while it is shown
     * does nothing.
     */
    public void showBackgroundPIckerLayout() {
        Log.d(TAG, "showBackgroundPIckerLayout");
        if(mBackgaroundPickerLayout.getVisibility() != VISIBLE) {
            mShowGalleryPickerHandler.sendEmptyMessageDelayed(SHOW_GALLERY_PICKER_MESSAGE, SHOW_GALLERY_PICKER_DELAY_TIME);
        }
    }

    /**
     * Hides the row at once: the buttons are disabled, the row is made INVISIBLE, and any open
     * picker is closed without animation. The alpha is then animated to 0, so the next show fades
     * in from zero.
     */
    public void hideBackgroundPIckerLayout() {
        Log.d(TAG, "hideBackgroundPIckerLayout()");
        setGalleryPickerEnable(false);
        mBackgaroundPickerLayout.setVisibility(INVISIBLE);
        removePickerListView(false);
        mBackgaroundPickerLayout.animate()
                .alpha(0f)
                .setDuration(200)
                .setInterpolator(new SineInOut33());
    }

    /**
     * The avatar button stays disabled in secure mode, whatever enable is.
     */
    private void setGalleryPickerEnable(boolean enable) {
        mColorPickerButton.setEnabled(enable);
        mGalleryPickerButton.setEnabled(enable);
        mAvatarPickerButton.setEnabled(AREmojiUtils.isSecureMode(mContext)?false:enable);
    }

    /**
     * Keeps the last progress animator, so a later direct update can cancel it before it sets the
     * value.
     */
    private ObjectAnimator mAnimator = null;
    /**
     * Updates the stroke count on the progress bar. With animation, the bar's progress property
     * animates to value over 400 ms with deceleration, starting from the current progress. Without
     * it, any running animation is cancelled first so it cannot overwrite the new value. The limit
     * callback fires only on this path, when showPopup is true and value equals the bar's maximum,
     * which is 3000 after initToolbarView.
     */
    public void setCurrentEventCount(int value , boolean animation, boolean showPopup) {
        if (animation) {
            mAnimator = ObjectAnimator.ofInt(mStrokeLimitProgress, "progress", value);
            mAnimator.setDuration(400);
            mAnimator.setInterpolator(new DecelerateInterpolator());
            mAnimator.start();
        } else {
            if(mAnimator != null && mAnimator.isRunning()) {
                mAnimator.cancel();
            }
            mStrokeLimitProgress.setProgress(value);

            if (showPopup && mStrokeLimitProgress.getMax() == value) {
                mSelectListener.onStrokeLimitReached();
            }
        }
        // The tint is chosen on both paths. With the threshold at 2400, a value of 2500 sets the
        // warning tint and the flag, and a value of 1200 restores the normal tint. Both colors
        // come from applyHorizontalProgressBarTheme.
        if (value > mProgressThreshold) {
                mStrokeLimitProgress.setProgressTintList(ColorStateList.valueOf(mStrokeLimitProgressBarProgressWarningColor));
            mProgressAlmostReachLimit = true;
        } else {
                mStrokeLimitProgress.setProgressTintList(ColorStateList.valueOf(mStrokeLimitProgressBarProgressColor));
            mProgressAlmostReachLimit = false;
        }
    }

    /**
     * Applies the top margin and height from resources and sets the left, right and bottom margins
     * to 0. The layout params are cast to FrameLayout.LayoutParams, so the progress bar's parent
     * must be a FrameLayout.
     */
    public void updateStrokeLimitProgressbarLayout() {
        FrameLayout.LayoutParams lp = (LayoutParams) mStrokeLimitProgress.getLayoutParams();
        lp.setMargins(0, getResources().getDimensionPixelSize(R.dimen.drawing_pad_toolbar_limit_progressbar_margin_top), 0, 0);
        lp.height = getResources().getDimensionPixelSize(R.dimen.drawing_pad_toolbar_limit_progressbar_height);
        mStrokeLimitProgress.setLayoutParams(lp);
        mStrokeLimitProgress.requestLayout();
    }

    /**
     * Reads the picker row height and the button paddings from resources again, so a call after a
     * configuration change picks up the values for the new configuration. The cast requires the
     * row's parent to be a LinearLayout.
     */
    public void updateBackgroundPickerLayout() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mPickerButtonLayout.getLayoutParams();
        lp.height = getResources().getDimensionPixelSize(R.dimen.bottom_panel_height);
        mPickerButtonLayout.setLayoutParams(lp);
        mColorPickerButton.setPadding(0, getResources().getDimensionPixelSize(R.dimen.toolbar_picker_layout_padding_top), 0, getResources().getDimensionPixelSize(R.dimen.toolbar_picker_layout_padding_bottom));
        mGalleryPickerButton.setPadding(0, getResources().getDimensionPixelSize(R.dimen.toolbar_picker_layout_padding_top), 0, getResources().getDimensionPixelSize(R.dimen.toolbar_picker_layout_padding_bottom));
        mAvatarPickerButton.setPadding(0, getResources().getDimensionPixelSize(R.dimen.toolbar_picker_layout_padding_top), 0, getResources().getDimensionPixelSize(R.dimen.toolbar_picker_layout_padding_bottom));
        mPickerButtonLayout.requestLayout();
    }

    /**
     * Sets the top toolbar's top margin from resources and its other margins to 0. Its parent must
     * be a FrameLayout for the cast.
     */
    public void updateToolbarView() {
        FrameLayout.LayoutParams lp = (LayoutParams) mTopToolbarLayout.getLayoutParams();
        lp.setMargins(0, getResources().getDimensionPixelSize(R.dimen.drawing_pad_toolbar_padding), 0, 0);
        mTopToolbarLayout.setLayoutParams(lp);
        mTopToolbarLayout.requestLayout();
    }

    /**
     * Themes the controller menus and then the progress bar. The progress colors are stored for
     * later use by setCurrentEventCount.
     */
    public void applyTheme(Theme theme) {
        applyControllerTheme(theme);
        applyHorizontalProgressBarTheme(theme);
    }

    /**
     * Loads the collection thumbnail through Glide with the application context, so the request is
     * tied to the application rather than to an activity. A value containing android_asset is not
     * loaded as given; the bundled thumbnail drawable is shown instead. Any other value is read as
     * a file path. thumbnail(0.1f) asks for a tenth-size version first, and uri must not be null.
     */
    public void setCollectionImage(String uri) {
        if(uri.contains("android_asset")) {
            Glide.with(mContext.getApplicationContext())
                    .load(R.drawable.live_message_ic_thumbnail)
                    .asBitmap()
                    .thumbnail(0.1f)
                    .into(new BitmapImageViewTarget(mCollectionImage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Wraps the bitmap in a RoundedBitmapDrawable with the collection
                            // corner radius, instead of letting the target show it unchanged.
                            RoundedBitmapDrawable dr =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            dr.setCornerRadius(mContext.getResources()
                                    .getDimensionPixelSize(R.dimen.drawing_pad_menu_collection_image_radius));
                            mCollectionImage.setImageDrawable(dr);
                            // make image to invalidate after changing image
                            mCollectionImage.invalidate();
                        }
                    });
        } else {
            Glide.with(mContext.getApplicationContext())
                    .load(Uri.fromFile(new File(uri)))
                    .asBitmap()
                    .thumbnail(0.1f)
                    .into(new BitmapImageViewTarget(mCollectionImage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable dr =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            dr.setCornerRadius(mContext.getResources()
                                    .getDimensionPixelSize(R.dimen.drawing_pad_menu_collection_image_radius));
                            mCollectionImage.setImageDrawable(dr);
                            // make image to invalidate after changing image
                            mCollectionImage.invalidate();
                        }
                    });
        }
    }

    /**
     * The controller background must be a LayerDrawable whose first layer is a GradientDrawable.
     * That layer's stroke takes the theme's icon color and a width from resources. Its fill is
     * transparent in dialog layouts and translucent black otherwise (alpha 0x4C, about 30%). The
     * buttons and dividers get the same icon color.
     */
    private void applyControllerTheme(Theme theme) {
        int buttonColor = theme.getMenuIconColor();

        LayerDrawable layerDrawable = (LayerDrawable)mControllerMenusLayout.getBackground();
        layerDrawable.findDrawableByLayerId(com.samsung.android.service.beltevan.R.id.layer_background);
        GradientDrawable shapeDrawable= (GradientDrawable) layerDrawable.getDrawable(0);
        shapeDrawable.setStroke((int) getResources().getDimension(R.dimen.drawing_pad_toolbar_controller_stroke_width),
                buttonColor);
        if (Utils.isDialogLayout(mContext, getResources().getConfiguration().orientation)) {
            shapeDrawable.setColor(Color.TRANSPARENT);
        } else {
            shapeDrawable.setColor(0x4C000000);
        }
        mUndoButton.setColorFilter(buttonColor);
        mResetButton.setColorFilter(buttonColor);
        mPreviewButton.setColorFilter(buttonColor);
        mDivider1.setBackgroundColor(buttonColor);
        mDivider2.setBackgroundColor(buttonColor);
    }

    /**
     * Re-applies the parts that depend on the layout mode: the controller fill, the picker button
     * tint, and the picker icons. The icons are redrawn through setFocusPickerButton with isClick
     * false, so an open picker stays open. When nothing is selected the id is 0, and that call
     * also tells the listener to hide the picker.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        LayerDrawable layerDrawable = (LayerDrawable)mControllerMenusLayout.getBackground();
        layerDrawable.findDrawableByLayerId(com.samsung.android.service.beltevan.R.id.layer_background);
        GradientDrawable shapeDrawable= (GradientDrawable) layerDrawable.getDrawable(0);

        if (Utils.isDialogLayout(mContext, getResources().getConfiguration().orientation)) {
            shapeDrawable.setColor(Color.TRANSPARENT);
            mColorPickerButton.setColorFilter(mContext.getColor(R.color.button_tint_color));
            mGalleryPickerButton.setColorFilter(mContext.getColor(R.color.button_tint_color));
            mAvatarPickerButton.setColorFilter(mContext.getColor(R.color.button_tint_color));
        } else {
            shapeDrawable.setColor(0x4C000000);
            mColorPickerButton.setColorFilter(null);
            mGalleryPickerButton.setColorFilter(null);
            mAvatarPickerButton.setColorFilter(null);
        }

        setFocusPickerButton(mFocusPickerId, false);
    }

    /**
     * Stores the three colors, then tints the bar according to mProgressAlmostReachLimit, so a
     * theme change keeps the warning state.
     */
    private void applyHorizontalProgressBarTheme(Theme theme) {
        mStrokeLimitProgressBarProgressColor = theme.getHorizontalProgressBarProgressColor();
        mStrokeLimitProgressBarBackgroundColor = theme.getHorizontalProgressBarBackgroundColor();
        mStrokeLimitProgressBarProgressWarningColor = theme.getHorizontalProgressBarProgressWarningColor();
        if (mProgressAlmostReachLimit) {
            mStrokeLimitProgress.setProgressTintList(ColorStateList.valueOf(mStrokeLimitProgressBarProgressWarningColor));
        } else {
            mStrokeLimitProgress.setProgressTintList(ColorStateList.valueOf(mStrokeLimitProgressBarProgressColor));
        }
        mStrokeLimitProgress.setProgressBackgroundTintList(ColorStateList.valueOf(mStrokeLimitProgressBarBackgroundColor));


    }
}
