/*
 * Builds and runs the drawing screen's header: a back button, a format label that toggles between
 * mp4 and gif, and effect, pen colour and pen size buttons. initHeader inflates the layout, finds
 * the views and attaches touch, key and click listeners. The on...Changed callbacks then update
 * the button icons from selections made elsewhere, and onTouch opens the matching chooser through
 * the controller. setFooterHovering fades the whole header in or out, and HeaderAnimatorListener
 * detaches the listeners once it is hidden and restores them once it is shown; setFooterEnabled
 * toggles the three visible groups at once. Most methods that touch the views assume initHeader
 * has run; only setFooterEnabled and setFooterHovering check for a null footerView.
 */
package app.ui.header;

import anim.AnimInterpolator;
import app.common.ComponentConstants;
import app.drawing.menu.DragShadow;
import app.drawing.menu.Menu;
import app.drawing.menu.PenColorListener;
import app.media.DeviceUtil;
import app.media.FontScaleUtils;
import app.media.MediaUtils;
import app.logging.Logger;
import app.ui.base.Footer;
import app.ui.util.ViewUtils;
import app.util.DelayedTask;

import com.bumptech.glide.CommonHelpers;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.service.beltevan.R;
import com.samsung.android.service.beltevan.composer.menu.header.FormatTextView;
import com.samsung.android.service.beltevan.composer.menu.header.ToolbarPenSizeView;

public final class ImageDrawingHeader extends Footer implements View.OnTouchListener {
    /**
     * Click handlers for back and format, installed by initHeader and setHeaderMenuEnabled; they
     * must be assigned before those run, or the buttons get a null listener.
     */
    public ModeToggleListener backClickListener;
    public ImageView backButton;
    /**
     * True once the current gesture has started a drag, so one touch sequence starts at most one
     * drag; reset on each ACTION_DOWN.
     */
    public boolean isDragging;
    public LinearLayout controlsLayout;
    /**
     * Supplied through setListener; may be null, in which case moving a finger over a button never
     * starts a drag.
     */
    public PenColorListener listener;
    public ImageView effectButton;
    public FormatTextView formatText;
    public ModeToggleListener formatClickListener;
    /**
     * When false, initHeader leaves the back button, controls and format label invisible.
     */
    public boolean headerHidden;
    public ImageView penColorButton;
    public ToolbarPenSizeView penSizeView;
    /**
     * Y of the last ACTION_DOWN in view coordinates, truncated to int; the drag threshold is
     * measured from it.
     */
    public int touchStartY;

    public ImageDrawingHeader(Context context, ViewGroup viewGroup, int mode) {
        super(context, viewGroup, mode);
    }

    /**
     * Static helper used by HeaderAnimatorListener. Enabling reattaches exactly the click and
     * touch listeners that initHeader installs, and disabling removes them, so taps on a faded-out
     * header do nothing. Key listeners stay in place in both cases.
     */
    public static void setHeaderMenuEnabled(ImageDrawingHeader header, boolean enabled) {
        CommonHelpers.logDebug("ImageDrawingHeader", "setHeaderMenuEnable() : enable = " + enabled);
        if (enabled) {
            header.formatText.setOnClickListener(header.formatClickListener);
            header.effectButton.setOnTouchListener(header);
            header.penColorButton.setOnTouchListener(header);
            header.penSizeView.setOnTouchListener(header);
            header.backButton.setOnClickListener(header.backClickListener);
            return;
        }
        header.formatText.setOnClickListener(null);
        header.effectButton.setOnTouchListener(null);
        header.penColorButton.setOnTouchListener(null);
        header.penSizeView.setOnTouchListener(null);
        header.backButton.setOnClickListener(null);
    }

    /** Tints the background layer of a button icon to mark it as selected. */
    public static void setIconTinted(ImageView imageView, boolean selected) {
        // Assumes the icon is a LayerDrawable whose layer 0 has the id color_tint_color_icon.
        LayerDrawable layerDrawable = (LayerDrawable) imageView.getDrawable();
        Drawable drawable = layerDrawable.getDrawable(0);
        if (selected) {
            // Integer.MIN_VALUE is 0x80000000, which as an ARGB tint is black at half alpha; 0 is
            // fully transparent, which removes the visible tint.
            drawable.setTint(Integer.MIN_VALUE);
        } else {
            drawable.setTint(0);
        }
        layerDrawable.setDrawableByLayerId(R.id.color_tint_color_icon, drawable);
        imageView.setImageDrawable(layerDrawable);
    }

    public final void updateFormatLabel(int formatType) {
        // formatType 2 gives the description suffix GIF and any other value gives MP4, matching
        // the label set by onCountChanged and ModeToggleListener.
        this.formatText.setContentDescription(this.context.getResources().getString(R.string.select_type) + " " + (formatType == 2 ? "GIF" : "MP4"));
    }

    @Override
    public final void setMargins(int marginStart, int marginEnd) {
        // Call only after initHeader has added footerView. Before that footerView is null, and
        // the cast needs the container to have given it FrameLayout params.
        ViewGroup.MarginLayoutParams marginLayoutParams = (FrameLayout.LayoutParams) this.footerView.getLayoutParams();
        marginLayoutParams.setMarginStart(marginStart);
        marginLayoutParams.setMarginEnd(marginEnd);
        this.footerView.setLayoutParams(marginLayoutParams);
    }

    @Override
    public final void setListener(PenColorListener penColorListener) {
        this.listener = penColorListener;
    }

    @Override
    public final void onColorChanged(int effectType) {
        Logger.logValue("setEffectType() : ", effectType, "ImageDrawingHeader");
        // Only types 0 to 5 swap the effect layer; any other value keeps the current icon but
        // still redraws it.
        LayerDrawable layerDrawable = (LayerDrawable) this.effectButton.getDrawable();
        Context context = this.context;
        if (effectType == 0) {
            layerDrawable.setDrawableByLayerId(R.id.color_picker_effect_icon, context.getDrawable(R.drawable.effect_solid));
            this.effectButton.setImageDrawable(layerDrawable);
        } else if (effectType == 1) {
            layerDrawable.setDrawableByLayerId(R.id.color_picker_effect_icon, context.getDrawable(R.drawable.effect_xray));
            this.effectButton.setImageDrawable(layerDrawable);
        } else if (effectType == 2) {
            layerDrawable.setDrawableByLayerId(R.id.color_picker_effect_icon, context.getDrawable(R.drawable.effect_honey));
            this.effectButton.setImageDrawable(layerDrawable);
        } else if (effectType == 3) {
            layerDrawable.setDrawableByLayerId(R.id.color_picker_effect_icon, context.getDrawable(R.drawable.effect_rainbow));
            this.effectButton.setImageDrawable(layerDrawable);
        } else if (effectType == 4) {
            layerDrawable.setDrawableByLayerId(R.id.color_picker_effect_icon, context.getDrawable(R.drawable.effect_eraser));
            this.effectButton.setImageDrawable(layerDrawable);
        } else if (effectType == 5) {
            layerDrawable.setDrawableByLayerId(R.id.color_picker_effect_icon, context.getDrawable(R.drawable.effect_particle));
            this.effectButton.setImageDrawable(layerDrawable);
        }
        this.effectButton.invalidate();
    }

    @Override
    public final void onCountChanged(int formatType) {
        // Type 2 selects gif and passes the string high to the controller; every other value falls
        // back to mp4. ModeToggleListener makes the same pair of changes when the label is tapped.
        if (formatType == 2) {
            this.formatText.setText("gif");
            this.controller.setFormatType("high");
        } else {
            this.formatText.setText("mp4");
            this.controller.setFormatType("mp4");
        }
        updateFormatLabel(formatType);
    }

    @Override
    public final void initHeader() {
        CommonHelpers.logInfo("ImageDrawingHeader", "initHeader()");
        Context context = this.context;
        this.footerView = LayoutInflater.from(context).inflate(R.layout.image_drawing_header, null);
        FormatTextView formatTextView = (FormatTextView) this.footerView.findViewById(R.id.format_text);
        this.formatText = formatTextView;
        formatTextView.setShadowLayer(4.0f, 1.0f, 1.0f, context.getResources().getColor(R.color.header_text_shadow_color_drawing, null));
        this.controlsLayout = (LinearLayout) this.footerView.findViewById(R.id.controls_layout);
        this.backButton = (ImageView) this.footerView.findViewById(R.id.back_button);
        this.effectButton = (ImageView) this.footerView.findViewById(R.id.effect_button);
        this.penColorButton = (ImageView) this.footerView.findViewById(R.id.color_picker_icon);
        this.penSizeView = (ToolbarPenSizeView) this.footerView.findViewById(R.id.pen_size_icon);
        this.formatText = (FormatTextView) this.footerView.findViewById(R.id.format_text);
        // The label always starts at mp4, and only its text and description are set here; the
        // controller's format is not changed.
        this.formatText.setText("mp4");
        updateFormatLabel(1);
        TextView textView = this.formatText;
        // getTextSize returns pixels, so size unit 0 (pixels) sets the scaled value back without a
        // second density conversion.
        textView.setTextSize(0, FontScaleUtils.scaleForFontSize((int) textView.getTextSize(), context));
        // When this configuration flag is set, the format label is aligned by the wrapper's
        // gravity and inset from the right by header_view_padding_right.
        if (context.getResources().getBoolean(R.bool.config_drawing_header_use_margin)) {
            LinearLayout linearLayout = (LinearLayout) this.footerView.findViewById(R.id.format_text_wrapper);
            linearLayout.setGravity(8388629);
            linearLayout.setPadding(0, 0, context.getResources().getDimensionPixelSize(R.dimen.header_view_padding_right), 0);
        }
        this.container.addView(this.footerView);
        // Runs after footerView is assigned, so setFooterEnabled passes its null check and hides
        // the three groups.
        if (!this.headerHidden) {
            setFooterEnabled(false);
        }
        if (DeviceUtil.isRtl(context)) {
            this.backButton.setRotationY(180.0f);
        }
        // Clears the selection tint on all three chooser buttons so none starts highlighted.
        setIconTinted(this.effectButton, false);
        setIconTinted(this.penColorButton, false);
        setIconTinted(this.penSizeView, false);
        this.effectButton.setOnTouchListener(this);
        this.penColorButton.setOnTouchListener(this);
        this.penSizeView.setOnTouchListener(this);
        // Enter on these buttons opens the same choosers that a touch-down opens in onTouch.
        this.effectButton.setOnKeyListener(new MenuKeyListener(this, 0));
        this.penColorButton.setOnKeyListener(new MenuKeyListener(this, 1));
        this.penSizeView.setOnKeyListener(new MenuKeyListener(this, 2));
        this.backButton.setOnClickListener(this.backClickListener);
        this.formatText.setOnClickListener(this.formatClickListener);
        ViewUtils.applyButtonStyle(this.effectButton, 1);
        ViewUtils.applyButtonStyle(this.penColorButton, 1);
        ViewUtils.applyButtonStyle(this.penSizeView, 1);
        ViewUtils.applyButtonStyle(this.backButton, 1);
        ViewUtils.applyButtonStyle(this.formatText, 1);
    }

    @Override
    public final void onRangeChanged(int colorIndex, int customColor) {
        Logger.logValue("setPenColorIndex() : ", colorIndex, "ImageDrawingHeader");
        LayerDrawable layerDrawable = (LayerDrawable) this.penColorButton.getDrawable();
        // Layer 1 is taken as the pen colour layer and written back under
        // color_picker_custom_icon. Index 6 means a custom colour, so customColor replaces the
        // preset.
        Drawable drawable = layerDrawable.getDrawable(1);
        drawable.clearColorFilter();
        if (colorIndex == 6) {
            drawable.setColorFilter(customColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            drawable.setColorFilter(ComponentConstants.PEN_COLORS[colorIndex], PorterDuff.Mode.SRC_ATOP);
        }
        layerDrawable.setDrawableByLayerId(R.id.color_picker_custom_icon, drawable);
        this.penColorButton.setImageDrawable(layerDrawable);
        // PEN_COLORS is read before the custom check, so colorIndex must be a valid index into it
        // even when it is 6.
        int[] colors = {ComponentConstants.PEN_COLORS[colorIndex]};
        if (colorIndex == 6) {
            colors[0] = customColor;
        }
        this.penColorButton.invalidate();
        // The pen size preview gets the same single colour as a one-element array, the form that
        // gradient colours take in onIndexChanged.
        this.penSizeView.setPenColor(colors, colorIndex);
    }

    @Override
    public final void onIndexChanged(int gradientIndex) {
        Logger.logValue("setPenGradientColorIndex() : ", gradientIndex, "ImageDrawingHeader");
        LayerDrawable layerDrawable = (LayerDrawable) this.penColorButton.getDrawable();
        // Indices 0 to 6 select a gradient swatch drawable; any other index leaves the layer as it
        // is.
        layerDrawable.clearColorFilter();
        Context context = this.context;
        switch (gradientIndex) {
            case 0:
                layerDrawable.setDrawableByLayerId(R.id.color_picker_custom_icon, context.getDrawable(R.drawable.ic_dialog_gradient_color1));
                break;
            case 1:
                layerDrawable.setDrawableByLayerId(R.id.color_picker_custom_icon, context.getDrawable(R.drawable.ic_dialog_gradient_color2));
                break;
            case 2:
                layerDrawable.setDrawableByLayerId(R.id.color_picker_custom_icon, context.getDrawable(R.drawable.ic_dialog_gradient_color3));
                break;
            case 3:
                layerDrawable.setDrawableByLayerId(R.id.color_picker_custom_icon, context.getDrawable(R.drawable.ic_dialog_gradient_color4));
                break;
            case 4:
                layerDrawable.setDrawableByLayerId(R.id.color_picker_custom_icon, context.getDrawable(R.drawable.ic_dialog_gradient_color5));
                break;
            case 5:
                layerDrawable.setDrawableByLayerId(R.id.color_picker_custom_icon, context.getDrawable(R.drawable.ic_dialog_gradient_color6));
                break;
            case 6:
                layerDrawable.setDrawableByLayerId(R.id.color_picker_custom_icon, context.getDrawable(R.drawable.ic_dialog_gradient_color7));
                break;
        }
        this.penColorButton.setImageDrawable(layerDrawable);
        this.penColorButton.invalidate();
        // GRADIENT_COLORS is indexed without a range check, so gradientIndex must be valid there
        // even outside 0 to 6.
        this.penSizeView.setPenColor(ComponentConstants.GRADIENT_COLORS[gradientIndex], gradientIndex);
    }

    @Override
    public final void onSelectionChanged(int penSize) {
        this.penSizeView.setPenSize(penSize);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int id = view.getId();
        int action = motionEvent.getAction();
        // Down opens a chooser and records the start point, up only sends an event log for the
        // touched button, and move may start a drag; other actions do nothing.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                // Moving more than 10 px down from the touch start begins dragging the header.
                if (action == MotionEvent.ACTION_MOVE && !this.isDragging && motionEvent.getY() - this.touchStartY > 10.0f) {
                    CommonHelpers.logDebug("ImageDrawingHeader", "start drag");
                    this.isDragging = true;
                    PenColorListener penColorListener = this.listener;
                    if (penColorListener != null) {
                        // The drag starts on the container of the header held by the listener's
                        // menu, not on this header's own view, and carries no clip data.
                        penColorListener.menu.header.container.startDragAndDrop(null, new DragShadow(), null, 0);
                    }
                }
            } else if (id == this.effectButton.getId()) {
                MediaUtils.sendEventLog("1612", "a", null);
            } else if (id == this.penSizeView.getId()) {
                MediaUtils.sendEventLog("1614", "a", null);
            } else if (id == this.penColorButton.getId()) {
                MediaUtils.sendEventLog("1613", "a", null);
            }
        } else {
            if (id == this.effectButton.getId()) {
                Menu menu = this.controller;
                CommonHelpers.logInfo("Menu", "onEffectTypeButtonSelect()");
                // Each chooser call passes a type code (101 effect, 102 size, 103 colour) with the
                // current value from the controller; onLayerChanged uses the same codes to tint
                // the button.
                menu.showChooserWindow(101, menu.mode);
                menu.handler.postDelayed(new DelayedTask(1), 100);
            } else if (id == this.penSizeView.getId()) {
                Menu menu2 = this.controller;
                CommonHelpers.logInfo("Menu", "onPenSizButtonSelect()");
                menu2.showChooserWindow(102, menu2.penSize);
                menu2.handler.postDelayed(new DelayedTask(1), 100);
            } else if (id == this.penColorButton.getId()) {
                Menu menu3 = this.controller;
                CommonHelpers.logInfo("Menu", "onPenColorButtonSelect()");
                menu3.showChooserWindow(103, menu3.colorIndex);
                menu3.handler.postDelayed(new DelayedTask(1), 100);
            }
            this.touchStartY = (int) motionEvent.getY();
            this.isDragging = false;
        }
        // Returning true for every event consumes the whole gesture, so the buttons' own touch
        // handling never runs.
        return true;
    }

    @Override
    public final void setFooterEnabled(boolean visible) {
        // Only logs when called before initHeader.
        if (this.footerView != null) {
            CommonHelpers.logDebug("ImageDrawingHeader", "setHeaderVisibility(): visibility = " + visible);
            this.footerView.clearAnimation();
            // Hiding uses INVISIBLE, so the three groups keep their layout space.
            if (visible) {
                this.backButton.setVisibility(View.VISIBLE);
                this.controlsLayout.setVisibility(View.VISIBLE);
                this.formatText.setVisibility(View.VISIBLE);
            } else {
                this.backButton.setVisibility(View.INVISIBLE);
                this.controlsLayout.setVisibility(View.INVISIBLE);
                this.formatText.setVisibility(View.INVISIBLE);
            }
        } else {
            CommonHelpers.logError("ImageDrawingHeader", "setHeaderVisibility() : mHeaderLayout is NULL!");
        }
    }

    @Override
    public final void setFooterHovering(boolean visible) {
        if (this.footerView != null) {
            CommonHelpers.logDebug("ImageDrawingHeader", "setHeaderVIsibilityWithDelay() : visibility = " + visible);
            // Clearing any running animation first means the new fade starts from the current
            // alpha; both fades last 200 ms.
            if (visible) {
                this.footerView.clearAnimation();
                CommonHelpers.logDebug("ImageDrawingHeader", "showHeaderWithAnimation");
                // Showing does not set visibility itself; HeaderAnimatorListener mode 0 makes the
                // view visible as the fade starts and reattaches the listeners when it ends.
                this.footerView.animate().alpha(1.0f).setDuration(200).setInterpolator(new AnimInterpolator(0)).setListener(new HeaderAnimatorListener(this, 0));
                return;
            }
            this.footerView.clearAnimation();
            CommonHelpers.logDebug("ImageDrawingHeader", "hideHeaderWithAnimation");
            // Hiding leaves the view visible while it fades; mode 1 of the listener sets it GONE
            // and detaches the listeners when the fade ends.
            this.footerView.animate().alpha(0.0f).setDuration(200).setInterpolator(new AnimInterpolator(0)).setListener(new HeaderAnimatorListener(this, 1));
            return;
        }
        CommonHelpers.logError("ImageDrawingHeader", "setHeaderVisibilityWithDelay() : mHeaderLayout is NULL!");
    }

    @Override
    public final void onLayerChanged(int buttonType, boolean selected) {
        // The type codes match those passed to showChooserWindow in onTouch; other codes are
        // ignored.
        if (buttonType == 101) {
            setIconTinted(this.effectButton, selected);
        } else if (buttonType == 102) {
            setIconTinted(this.penSizeView, selected);
        } else if (buttonType == 103) {
            setIconTinted(this.penColorButton, selected);
        }
    }
}
