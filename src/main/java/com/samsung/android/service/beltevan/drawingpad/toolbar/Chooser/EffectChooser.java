/*
 * Shows a popup of seven effect buttons beside an anchor view inside a host FrameLayout and
 * reports choices to an EffectTypeSelectListener. show() inflates and positions the popup and
 * wires up the buttons. hide() removes it and drops the view references, so show() must run before
 * hide() or any handler. Effect types are 0 calligraphy, 1 glow, 2 particle, 3 heart, 4 snow, 5
 * gradient and 6 dripping, and show(), setFocusOnItem and isFocusedView must keep this mapping in
 * step. A tap reports a selection at once. A drag reports onSelecting for each button it enters
 * and, when it ends on the focused button, onSelected followed by hide().
 */
package com.samsung.android.service.beltevan.drawingpad.toolbar.Chooser;

import android.content.Context;
import android.graphics.Point;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;
import com.samsung.android.service.beltevan.utils.Log;
import com.samsung.android.service.beltevan.utils.SAUtils;
import com.samsung.android.service.beltevan.utils.Utils;

/**
 * Serves as the click and drag listener for every effect button and as the touch listener for the
 * base layout.
 */
public class EffectChooser extends Chooser implements View.OnClickListener, View.OnTouchListener, View.OnDragListener{
    private static final String LOG_TAG = EffectChooser.class.getSimpleName();

    private Context mContext;

    /**
     * Anchor view whose window position places the popup in show().
     */
    private View mParentView;
    private FrameLayout mBaseLayout;
    private ChooserBackground mChooserBackground;
    private FrameLayout mChooserLayout;

    /**
     * Host layout that the base layout is added to and removed from; its window position and width
     * also feed the placement math.
     */
    private FrameLayout mRootView;
    /**
     * Becomes true once a drag has entered a button since the drag started, and gates the
     * selection made when the drag ends.
     */
    private boolean mISDragging = false;
    /**
     * Currently highlighted effect type, 0 to 6, or -1 for none. It is set by setEffectType, by a
     * tap, or by a drag entering a button.
     */
    private int mFocusedIndex = -1;

    // Effect Buttons
    private ImageView mEffectGlow;
    private ImageView mEffectParticle;
    private ImageView mEffectCalligraphy;
    private ImageView mEffectHeart;
    private ImageView mEffectSnow;
    private ImageView mEffectGradient;
    private ImageView mEffectDripping;

    /**
     * onSelecting and onSelected call this without a null check, so it must be set before the user
     * can pick an effect.
     */
    private EffectTypeSelectListener mEffectTypeChangedListener;

    public EffectChooser(Context ctx, View parentView, FrameLayout rootView){
        Log.i(LOG_TAG, "EffectChooser()");
        this.mContext = ctx;
        this.mParentView = parentView;
        this.mRootView = rootView;
    }

    /**
     * A null listener is logged and ignored, and any earlier listener stays in place.
     */
    public void setEffectTypeChangedListener(EffectTypeSelectListener EffectTypeSelectListener){
        Log.i(LOG_TAG, "setEffectTypeChangedListener()");
        if (null == EffectTypeSelectListener){
            Log.e(LOG_TAG, "EffectTypeChangedListener is NULL");
            return;
        }
        mEffectTypeChangedListener = EffectTypeSelectListener;
    }

    /**
     * show() reads this value once for the first highlight, so call this before show().
     */
    public void setEffectType(int effectType) {
        mFocusedIndex = effectType;
    }

    @Override
    public void show() {
        Log.i(LOG_TAG, "show() : " + mFocusedIndex);

        final LayoutInflater inflater = LayoutInflater.from(mContext);
        // The layout is inflated without a parent, and only the base layout found inside it is
        // attached to the host, which is why isVisible() and hide() key on that view.
        View contentView = inflater.inflate(R.layout.effect_chooser_layout, null);

        mBaseLayout = (FrameLayout) contentView.findViewById(R.id.effect_base_layout);
        mChooserBackground = (ChooserBackground) contentView.findViewById(R.id.chooser_background);
        mChooserLayout = (FrameLayout) contentView.findViewById(R.id.effect_chooser_layout);

        mRootView.addView(mBaseLayout);

        int[] parentViewPositionInWindow = new int[2];
        int [] rootLayoutPositionInWindow = new int[2];

        int EffectScrollViewWidth = mContext.getResources()
                .getDimensionPixelSize(R.dimen.effect_chooser_layout_width);
        // Widest the popup may be: the host width minus the start margin on both sides. For
        // example, a 1000 px host with a 24 px margin allows 952 px. The host must already be
        // measured, because getWidth() is read here.
        int maxWidth = mRootView.getWidth() - mContext.getResources().
                getDimensionPixelSize(R.dimen.effect_chooser_layout_list_margin_start) * 2;

        // Both positions are window coordinates, so subtracting the host's position from the
        // anchor's gives the anchor's offset inside the host. For example, anchor y 900 and host y
        // 100 put the chooser at y 800.
        mParentView.getLocationInWindow(parentViewPositionInWindow);
        mRootView.getLocationInWindow(rootLayoutPositionInWindow);
        // Calculate Y position of Effect Layout
        // (location of parent view in window) - (location of root layout in window)
        mChooserLayout.setY(parentViewPositionInWindow[1] - rootLayoutPositionInWindow[1]);

        // Calculate X position of Effect Layout
        // (location of parent view in window) - (location of root layout in window)
        parentViewPositionInWindow[0] -= rootLayoutPositionInWindow[0];

        // In right-to-left layouts the x offset is mirrored against the screen width and then
        // shifted by the icon and center widths. For example, screen 1080, offset 200, icon 48 and
        // center 40 give 1080 - 200 - 48 - 40 = 792.
        if (mContext.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            Point screenSize = Utils.getScreenSize(mContext);
            parentViewPositionInWindow[0] = screenSize.x - parentViewPositionInWindow[0]
                    - mContext.getResources()
                    .getDimensionPixelSize(R.dimen.drawing_pad_toolbar_icon_size_with_ripple)
                    - mContext.getResources()
                    .getDimensionPixelSize(R.dimen.drawing_pad_toolbar_chooser_popup_center_width);
        }

        // Clamp so the popup width never exceeds the space computed in maxWidth.
        if(EffectScrollViewWidth > maxWidth) {
            EffectScrollViewWidth = maxWidth;
        }

        // The first argument is the anchor offset plus half the icon, minus the side margin and
        // half the center width, with integer halves. For example, 300 + 48/2 - 16 - 40/2 = 288.
        // The second argument is the clamped width.
        mChooserBackground.setSize(parentViewPositionInWindow[0] + mContext.getResources().getDimensionPixelSize(
                R.dimen.drawing_pad_toolbar_icon_size_with_ripple) / 2 - mContext.getResources().getDimensionPixelSize(
                R.dimen.effect_chooser_layout_margin_side) - mContext.getResources().getDimensionPixelSize(
                R.dimen.drawing_pad_toolbar_chooser_popup_center_width) / 2, EffectScrollViewWidth);

        // These button references exist only between show() and hide(), and every handler below
        // relies on them being non-null.
        mEffectGlow = (ImageView) mChooserLayout.findViewById(R.id.effect_glow);
        mEffectParticle = (ImageView) mChooserLayout.findViewById(R.id.effect_particle);
        mEffectCalligraphy = (ImageView) mChooserLayout.findViewById(R.id.effect_calligraphy);
        mEffectHeart = (ImageView) mChooserLayout.findViewById(R.id.effect_heart);
        mEffectSnow = (ImageView) mChooserLayout.findViewById(R.id.effect_snow);
        mEffectGradient = (ImageView) mChooserLayout.findViewById(R.id.effect_gradient);
        mEffectDripping = (ImageView) mChooserLayout.findViewById(R.id.effect_dripping);

        // Touch-downs on the base layout go to onTouch; each button sends taps to onClick and drag
        // events to onDrag.
        mBaseLayout.setOnTouchListener(this);
        mEffectGlow.setOnClickListener(this);
        mEffectParticle.setOnClickListener(this);
        mEffectCalligraphy.setOnClickListener(this);
        mEffectHeart.setOnClickListener(this);
        mEffectSnow.setOnClickListener(this);
        mEffectGradient.setOnClickListener(this);
        mEffectDripping.setOnClickListener(this);

        mEffectGlow.setOnDragListener(this);
        mEffectParticle.setOnDragListener(this);
        mEffectCalligraphy.setOnDragListener(this);
        mEffectHeart.setOnDragListener(this);
        mEffectSnow.setOnDragListener(this);
        mEffectGradient.setOnDragListener(this);
        mEffectDripping.setOnDragListener(this);

        // Hover popups are switched on every time the chooser opens, because each selection runs
        // setTooltipVisibility(false) through onSelected.
        setTooltipVisibility(true);

        // Only the current effect's icon is swapped to its selected drawable, and the others keep
        // the icons from the inflated layout. A value of -1 or anything outside 0 to 6 leaves
        // every icon unchanged.
        switch (mFocusedIndex) {
            case 1:
                mEffectGlow.setImageResource(R.drawable.live_message_ic_selected_brush);
                break;
            case 2:
                mEffectParticle.setImageResource(R.drawable.live_message_ic_selected_particle);
                break;
            case 0:
                mEffectCalligraphy.setImageResource(R.drawable.live_message_ic_selected_calligraphy);
                break;
            case 3:
                mEffectHeart.setImageResource(R.drawable.live_message_ic_selected_heart_brush);
                break;
            case 4:
                mEffectSnow.setImageResource(R.drawable.live_message_ic_selected_snowflake_brush);
                break;
            case 5:
                mEffectGradient.setImageResource(R.drawable.live_message_ic_selected_gradient_brush);
                break;
            case 6:
                mEffectDripping.setImageResource(R.drawable.live_message_ic_selected_paint_brush);
                break;
            default:
                break;
        }
    }

    @Override
    public void hide() {
        Log.i(LOG_TAG, "hideChooser()");
        mRootView.removeView(mBaseLayout);
        mRootView.invalidate();
        // Clearing mBaseLayout makes isVisible() return false. The button references are dropped
        // too, so no handler that reads them may run after this.
        mBaseLayout = null;

        mBaseLayout = null;
        mChooserLayout = null;

        mEffectGlow = null;
        mEffectParticle = null;
        mEffectCalligraphy = null;
        mEffectHeart = null;
        mEffectSnow = null;
        mEffectGradient = null;
        mEffectDripping = null;

        // Resets the drag flag so the next show() starts with no drag in progress.
        mISDragging = false;
    }

    /**
     * With true, it invokes semSetHoverPopupType with the value 1 on every button through
     * ClassReflectorUtils. With false, it does not reverse that call; it clears each button's
     * content description instead.
     */
    private void setTooltipVisibility(boolean shouldShow) {
        if (shouldShow) {
            ClassReflectorUtils.invoke(mEffectGlow, "semSetHoverPopupType", new Class[]{int.class}, 1);
            ClassReflectorUtils.invoke(mEffectParticle, "semSetHoverPopupType", new Class[]{int.class}, 1);
            ClassReflectorUtils.invoke(mEffectCalligraphy, "semSetHoverPopupType", new Class[]{int.class}, 1);
            ClassReflectorUtils.invoke(mEffectHeart, "semSetHoverPopupType", new Class[]{int.class}, 1);
            ClassReflectorUtils.invoke(mEffectSnow, "semSetHoverPopupType", new Class[]{int.class}, 1);
            ClassReflectorUtils.invoke(mEffectGradient, "semSetHoverPopupType", new Class[]{int.class}, 1);
            ClassReflectorUtils.invoke(mEffectDripping, "semSetHoverPopupType", new Class[]{int.class}, 1);
        } else {
            mEffectGlow.setContentDescription(null);
            mEffectParticle.setContentDescription(null);
            mEffectCalligraphy.setContentDescription(null);
            mEffectHeart.setContentDescription(null);
            mEffectSnow.setContentDescription(null);
            mEffectGradient.setContentDescription(null);
            mEffectDripping.setContentDescription(null);
        }
    }

    /**
     * Fixed type code for this chooser; ExportQualityChooser returns 105.
     */
    @Override
    public int getChooserType() {
        return 101;
    }

    /**
     * True exactly between show() and hide(), because only show() sets mBaseLayout and only hide()
     * clears it.
     */
    public boolean isVisible() {
        Log.i(LOG_TAG, "isVisible()");
        if(null != mBaseLayout) {
            return true;
        }
        return false;
    }

    /**
     * A tap selects at once: the tapped button is highlighted, its type is stored in mFocusedIndex
     * and reported through onSelected, and the popup stays open.
     */
    @Override
    public void onClick(View view) {
        Log.i(LOG_TAG, "onClick()");
        mFocusedIndex = setFocusOnItem(view.getId());

        // Sends event "1602" with "a" through SAUtils.sendEventLog; the drag path sends "b"
        // instead.
        SAUtils.sendEventLog("1602", "a", null);

        onSelected(mFocusedIndex);
    }

    /**
     * Only a touch-down on the base layout itself is passed to broadcastOutSideTouch. Returning
     * false lets the view's own touch handling run as well.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (view.getId() == mBaseLayout.getId()) {
                Log.d(LOG_TAG, "Touch outside");
                broadcastOutSideTouch();
            }
        }
        return false;
    }

    /**
     * Every button receives the drag's events. Returning true for each of them, including
     * ACTION_DRAG_STARTED, keeps every button receiving the later events of the same drag.
     */
    @Override
    public boolean onDrag(View view, DragEvent event) {
        if(event.getAction() == DragEvent.ACTION_DRAG_STARTED) {
            mISDragging = false;
        } else if(event.getAction() == DragEvent.ACTION_DRAG_ENTERED) {
            // Entering a button marks a real drag over the chooser, highlights that button and
            // reports it as a tentative choice.
            mISDragging = true;
            mFocusedIndex = setFocusOnItem(view.getId());
            onSelecting(mFocusedIndex);
        } else if(event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
            // ACTION_DRAG_ENDED reaches every button, so isFocusedView lets only the last-entered
            // button act, which gives one selection per drag. A drag that never entered a button
            // leaves mISDragging false and selects nothing.
            if(mISDragging && isFocusedView(view)) {
                // Posted to the view's message queue, so onSelected and hide() run after the
                // current drag dispatch instead of inside it.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        SAUtils.sendEventLog("1602", "b", null);

                        // mFocusedIndex is read when the runnable runs, not when it was posted.
                        onSelected(mFocusedIndex);
                        hide();
                    }
                });
            }
        }
        return true;
    }

    /**
     * Requires a listener to be set; it forwards the type and changes no state.
     */
    private void onSelecting(int id ) {
        Log.i(LOG_TAG, "onSelecting() : " + id);
        mEffectTypeChangedListener.onEffectTypeSelecting(id);
    }

    /**
     * Runs for both taps and drops, and requires a non-null listener.
     */
    private void onSelected(int id ) {
        Log.i(LOG_TAG, "onSelected() : " + id);
        setTooltipVisibility(false);
        mEffectTypeChangedListener.onEffectTypeSelected(id);
    }

    /**
     * Compares the id with each button in turn, highlights the match and returns its type. For
     * example, the particle button's id highlights particle and returns 2. An id that matches no
     * button changes no icon and returns 0, the calligraphy value.
     */
    private int setFocusOnItem(int id) {
        int currentEffectType = 0;
        if(id == mEffectGlow.getId()) {
            setFocusOnGlow();
            currentEffectType = 1;
        } else if(id == mEffectParticle.getId()) {
            setFocusOnParticle();
            currentEffectType = 2;
        } else if(id == mEffectCalligraphy.getId()) {
            setFocusOnCalligraphy();
            currentEffectType = 0;
        } else if(id == mEffectHeart.getId()) {
            setFocusOnHeart();
            currentEffectType = 3;
        } else if(id == mEffectSnow.getId()) {
            setFocusOnSnow();
            currentEffectType = 4;
        } else if(id == mEffectGradient.getId()) {
            setFocusOnGradient();
            currentEffectType = 5;
        } else if(id == mEffectDripping.getId()) {
            setFocusOnDripping();
            currentEffectType = 6;
        }
        return currentEffectType;
    }

    /**
     * True only when the view is the button for mFocusedIndex. For example, index 4 matches only
     * the snow button, and -1 or any value outside 0 to 6 gives false.
     */
    private boolean isFocusedView(View view) {
        boolean result = false;
        switch (mFocusedIndex) {
            case 0:
                if (view.getId() == mEffectCalligraphy.getId()){
                    result = true;
                }
                break;
            case 1:
                if (view.getId() == mEffectGlow.getId()){
                    result = true;
                }
                break;
            case 2:
                if (view.getId() == mEffectParticle.getId()){
                    result = true;
                }
                break;
            case 4:
                if (view.getId() == mEffectSnow.getId()){
                    result = true;
                }
                break;
            case 5:
                if (view.getId() == mEffectGradient.getId()){
                    result = true;
                }
                break;
            case 3:
                if (view.getId() == mEffectHeart.getId()){
                    result = true;
                }
                break;
            case 6:
                if (view.getId() == mEffectDripping.getId()){
                    result = true;
                }
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Each setFocusOn method gives its own button the selected drawable and the other six their
     * plain drawables, so exactly one icon looks selected afterwards.
     */
    private void setFocusOnGlow() {
        mEffectGlow.setImageResource(R.drawable.live_message_ic_selected_brush);
        mEffectParticle.setImageResource(R.drawable.live_message_ic_particle);
        mEffectCalligraphy.setImageResource(R.drawable.live_message_ic_calligraphy);
        mEffectHeart.setImageResource(R.drawable.live_message_ic_heart_brush);
        mEffectSnow.setImageResource(R.drawable.live_message_ic_snowflake_brush);
        mEffectGradient.setImageResource(R.drawable.live_message_ic_gradient_brush);
        mEffectDripping.setImageResource(R.drawable.live_message_ic_paint_brush);
    }

    /**
     * Same pattern with particle, type 2, selected.
     */
    private void setFocusOnParticle() {
        mEffectParticle.setImageResource(R.drawable.live_message_ic_selected_particle);
        mEffectGlow.setImageResource(R.drawable.live_message_ic_brush);
        mEffectCalligraphy.setImageResource(R.drawable.live_message_ic_calligraphy);
        mEffectHeart.setImageResource(R.drawable.live_message_ic_heart_brush);
        mEffectSnow.setImageResource(R.drawable.live_message_ic_snowflake_brush);
        mEffectGradient.setImageResource(R.drawable.live_message_ic_gradient_brush);
        mEffectDripping.setImageResource(R.drawable.live_message_ic_paint_brush);
    }

    /**
     * Same pattern with calligraphy, type 0, selected.
     */
    private void setFocusOnCalligraphy() {
        mEffectCalligraphy.setImageResource(R.drawable.live_message_ic_selected_calligraphy);
        mEffectGlow.setImageResource(R.drawable.live_message_ic_brush);
        mEffectParticle.setImageResource(R.drawable.live_message_ic_particle);
        mEffectHeart.setImageResource(R.drawable.live_message_ic_heart_brush);
        mEffectSnow.setImageResource(R.drawable.live_message_ic_snowflake_brush);
        mEffectGradient.setImageResource(R.drawable.live_message_ic_gradient_brush);
        mEffectDripping.setImageResource(R.drawable.live_message_ic_paint_brush);
    }

    /**
     * Same pattern with heart, type 3, selected.
     */
    private void setFocusOnHeart() {
        mEffectHeart.setImageResource(R.drawable.live_message_ic_selected_heart_brush);
        mEffectGlow.setImageResource(R.drawable.live_message_ic_brush);
        mEffectParticle.setImageResource(R.drawable.live_message_ic_particle);
        mEffectCalligraphy.setImageResource(R.drawable.live_message_ic_calligraphy);
        mEffectSnow.setImageResource(R.drawable.live_message_ic_snowflake_brush);
        mEffectGradient.setImageResource(R.drawable.live_message_ic_gradient_brush);
        mEffectDripping.setImageResource(R.drawable.live_message_ic_paint_brush);
    }

    /**
     * Same pattern with snow, type 4, selected.
     */
    private void setFocusOnSnow() {
        mEffectGlow.setImageResource(R.drawable.live_message_ic_brush);
        mEffectParticle.setImageResource(R.drawable.live_message_ic_particle);
        mEffectCalligraphy.setImageResource(R.drawable.live_message_ic_calligraphy);
        mEffectHeart.setImageResource(R.drawable.live_message_ic_heart_brush);
        mEffectGradient.setImageResource(R.drawable.live_message_ic_gradient_brush);
        mEffectSnow.setImageResource(R.drawable.live_message_ic_selected_snowflake_brush);
        mEffectDripping.setImageResource(R.drawable.live_message_ic_paint_brush);
    }

    /**
     * Same pattern with gradient, type 5, selected.
     */
    private void setFocusOnGradient() {
        mEffectGlow.setImageResource(R.drawable.live_message_ic_brush);
        mEffectParticle.setImageResource(R.drawable.live_message_ic_particle);
        mEffectCalligraphy.setImageResource(R.drawable.live_message_ic_calligraphy);
        mEffectHeart.setImageResource(R.drawable.live_message_ic_heart_brush);
        mEffectSnow.setImageResource(R.drawable.live_message_ic_snowflake_brush);
        mEffectGradient.setImageResource(R.drawable.live_message_ic_selected_gradient_brush);
        mEffectDripping.setImageResource(R.drawable.live_message_ic_paint_brush);
    }

    /**
     * Same pattern with dripping, type 6, selected.
     */
    private void setFocusOnDripping() {
        mEffectGlow.setImageResource(R.drawable.live_message_ic_brush);
        mEffectParticle.setImageResource(R.drawable.live_message_ic_particle);
        mEffectCalligraphy.setImageResource(R.drawable.live_message_ic_calligraphy);
        mEffectHeart.setImageResource(R.drawable.live_message_ic_heart_brush);
        mEffectSnow.setImageResource(R.drawable.live_message_ic_snowflake_brush);
        mEffectGradient.setImageResource(R.drawable.live_message_ic_gradient_brush);
        mEffectDripping.setImageResource(R.drawable.live_message_ic_selected_paint_brush);
    }
}
