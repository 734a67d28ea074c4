/*
 * Shows a panel of six effect types over a root view, lets the user pick one by click or by
 * dragging across it, and pushes the choice into the menu, the drawing controller and stored
 * preferences. stop() inflates the panel, caches the twelve image views and makes this object
 * their click and drag listener; update() detaches it and drops the references, and isEnabled()
 * reports whether a panel is attached. Clicks and drags both turn a view into an index 0 to 5
 * through indexForViewId, which also moves the selection margin. A click then calls
 * onEffectSelected directly, while a drag previews through the menu header and confirms by posting
 * a task when it ends on the chosen view. context, rootView and effectTypeChangedListener must be
 * set before the panel is shown or used.
 */
package app.drawing.slider;

import app.drawing.menu.Menu;
import app.drawing.menu.PenColorListener;
import app.handler.TaskRunnable;

import app.collection.MultiTypeHolder;
import app.effect.EffectManager;

import app.drawing.DrawingController;

import app.beltevan.preview.ConstraintInfo;

import app.logging.Logger;

import app.common.ComponentConstants;

import sample.PickerFactory;

import app.effect.EffectRenderer;

import drawingpad.CropSession;

import video.Controller;

import app.ui.util.ViewUtils;

import android.content.Context;
import android.content.res.Resources;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class EffectChooser extends Controller implements View.OnClickListener, View.OnTouchListener, View.OnDragListener {

    /**
     * Six pairs indexed 0 to 5, each effect having a view and a preview. indexForViewId maps both
     * members of a pair to the same index, but only the effectNView gets the selection margin and
     * only it can confirm a drag.
     */
    public ImageView effect1View;
    public ImageView effect2View;
    public ImageView effect0View;
    public ImageView effect3View;
    public ImageView effect4View;
    public ImageView effect5View;
    public ImageView effect1Preview;
    public ImageView effect2Preview;
    public ImageView effect0Preview;
    public ImageView effect3Preview;
    public ImageView effect4Preview;
    public ImageView effect5Preview;

    /**
     * Index 0 to 5 of the current effect; any other value makes clearSelection and the margin
     * switch in stop() do nothing.
     */
    public int selectedEffect;
    /**
     * Set when a drag enters one of the views and cleared when a new drag starts or the panel is
     * hidden, so a drag that never entered a view cannot confirm a choice on ACTION_DRAG_ENDED.
     */
    public boolean dragActive;
    public Context context;
    public ViewGroup rootView;
    public FrameLayout chooserFrame;
    public FrameLayout optionsFrame;

    /**
     * Its menu receives both previews and commits; onDrag and onEffectSelected dereference it
     * without a null check.
     */
    public PenColorListener effectTypeChangedListener;

    /**
     * Instantiates a Effect Chooser controller.
     *
     * @param level passed on to the controller.
     */
    public EffectChooser(final int level) {
        super(level);
    }

    /**
     * Returns a fixed 101, whatever level was passed to the constructor.
     */
    @Override
    public int getLevel() {
        return 101;
    }


    /**
     * Builds and attaches the panel. Call it only while hidden: each call inflates a fresh layout
     * and adds its chooserFrame to rootView, and update() removes only the frame held at that
     * time.
     */
    @Override
    public void stop() {
        com.bumptech.glide.CommonHelpers.logInfo("EffectChooser", "show() : " + selectedEffect);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so nothing shows until chooserFrame is added to rootView below.
        View layout = inflater.inflate(2131427362, null);

        this.chooserFrame = (FrameLayout) layout.findViewById(2131230986);
        this.optionsFrame = (FrameLayout) layout.findViewById(2131230990);
        Resources r = context.getResources();
        // The options panel's vertical position is the sum of two dimension resources in pixels;
        // setY places its top at exactly that sum within its parent, whatever its laid-out top.
        float moveDown = r.getDimensionPixelSize(2131099770);

        com.bumptech.glide.CommonHelpers.logInfo("EffectChooser", "mRootView.getY() : " + rootView.getY());
        moveDown += r.getDimensionPixelSize(2131099767);
        optionsFrame.setY(moveDown);

        // The previews and views are searched for inside optionsFrame only, so they must be its
        // descendants.
        effect1Preview = optionsFrame.findViewById(2131230993);
        effect2Preview = optionsFrame.findViewById(2131231002);
        effect0Preview = optionsFrame.findViewById(2131230989);
        effect3Preview = optionsFrame.findViewById(2131230999);
        effect4Preview = optionsFrame.findViewById(2131231005);
        effect5Preview = optionsFrame.findViewById(2131230996);
        effect1View = optionsFrame.findViewById(2131230992);
        effect2View = optionsFrame.findViewById(2131231001);
        effect0View = optionsFrame.findViewById(2131230988);
        effect3View = optionsFrame.findViewById(2131230998);
        effect4View = optionsFrame.findViewById(2131231004);
        effect5View = optionsFrame.findViewById(2131230995);

        // From here a press on the outer frame that the options panel does not take is handled as
        // an outside touch in onTouch.
        rootView.addView(chooserFrame);
        chooserFrame.setOnTouchListener(this);
        optionsFrame.setOnTouchListener(this);
        effect1View.setOnClickListener(this);
        effect2View.setOnClickListener(this);
        effect0View.setOnClickListener(this);
        effect3View.setOnClickListener(this);
        effect4View.setOnClickListener(this);
        effect5View.setOnClickListener(this);
        effect1Preview.setOnClickListener(this);
        effect2Preview.setOnClickListener(this);
        effect0Preview.setOnClickListener(this);
        effect3Preview.setOnClickListener(this);
        effect4Preview.setOnClickListener(this);
        effect5Preview.setOnClickListener(this);
        // Previews and views all take drag events, and onDrag always returns true, so all twelve
        // keep receiving events for the whole drag, ACTION_DRAG_ENDED included.
        effect1Preview.setOnDragListener(this);
        effect2Preview.setOnDragListener(this);
        effect0Preview.setOnDragListener(this);
        effect3Preview.setOnDragListener(this);
        effect4Preview.setOnDragListener(this);
        effect5Preview.setOnDragListener(this);
        effect1View.setOnDragListener(this);
        effect2View.setOnDragListener(this);
        effect0View.setOnDragListener(this);
        effect3View.setOnDragListener(this);
        effect4View.setOnDragListener(this);
        effect5View.setOnDragListener(this);

        // Runs after the lookups so the accessibility settings go to the newly inflated views.
        updateAccessibility(true);

        // The selected effect is drawn without the bottom margin.
        switch (selectedEffect) {
            case 0:
                resetMargins(effect0View);
                break;
            case 1:
                resetMargins(effect1View);
                break;
            case 2:
                resetMargins(effect2View);
                break;
            case 3:
                resetMargins(effect3View);
                break;
            case 4:
                resetMargins(effect4View);
                break;
            case 5:
                resetMargins(effect5View);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the panel: detaches chooserFrame and drops the frame and effect-view references, so
     * isEnabled() turns false, and resets dragActive. selectedEffect is kept, so the next stop()
     * zeroes the margin of the same effect again.
     */
    @Override
    public void update() {
        com.bumptech.glide.CommonHelpers.logInfo("EffectChooser", "hideChooser()");
        rootView.removeView(chooserFrame);
        rootView.invalidate();
        this.chooserFrame = null;
        this.optionsFrame = null;
        this.effect1View = null;
        this.effect2View = null;
        this.effect0View = null;
        this.effect3View = null;
        this.effect4View = null;
        this.effect5View = null;
        this.dragActive = false;
    }

    /**
     * True from stop() until update(), since only those two assign chooserFrame.
     */
    @Override
    public boolean isEnabled() {
        com.bumptech.glide.CommonHelpers.logInfo("EffectChooser", "isVisible()");
        return chooserFrame != null;
    }

    /**
     * true gives all twelve views the ViewUtils accessibility setup with argument 1; false clears
     * their content descriptions. onEffectSelected calls it with false once a choice is made.
     */
    public void updateAccessibility(boolean isShown) {

        if (isShown) {
            ViewUtils.applyAccessibility(effect1View, 1);
            ViewUtils.applyAccessibility(effect2View, 1);
            ViewUtils.applyAccessibility(effect0View, 1);
            ViewUtils.applyAccessibility(effect3View, 1);
            ViewUtils.applyAccessibility(effect4View, 1);
            ViewUtils.applyAccessibility(effect5View, 1);

            ViewUtils.applyAccessibility(effect1Preview, 1);
            ViewUtils.applyAccessibility(effect2Preview, 1);
            ViewUtils.applyAccessibility(effect0Preview, 1);
            ViewUtils.applyAccessibility(effect3Preview, 1);
            ViewUtils.applyAccessibility(effect4Preview, 1);
            ViewUtils.applyAccessibility(effect5Preview, 1);
        } else {

            effect1View.setContentDescription(null);
            effect2View.setContentDescription(null);
            effect0View.setContentDescription(null);
            effect3View.setContentDescription(null);
            effect4View.setContentDescription(null);
            effect5View.setContentDescription(null);

            effect1Preview.setContentDescription(null);
            effect2Preview.setContentDescription(null);
            effect0Preview.setContentDescription(null);
            effect3Preview.setContentDescription(null);
            effect4Preview.setContentDescription(null);
            effect5Preview.setContentDescription(null);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only ACTION_DOWN is handled. A press on the options panel is consumed by returning true,
        // a press on the outer frame calls onOutsideTouch and returns false, and every other case
        // returns false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            if (v.getId() == optionsFrame.getId()) {
                return true;
            } else if (v.getId() == chooserFrame.getId()) {
                com.bumptech.glide.CommonHelpers.logDebug("EffectChooser", "Touch outside");
                onOutsideTouch();
                return false;
            }

        }
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        com.bumptech.glide.CommonHelpers.logInfo("EffectChooser", "onClick()");

        // clearSelection runs while selectedEffect still holds the old index, restoring that
        // view's bottom margin; indexForViewId then zeroes the margins of the clicked pair's view.
        // Example: with effect 2 selected, a click on effect4Preview gives effect2View its bottom
        // margin, leaves effect4View with none, sets selectedEffect to 4 and calls
        // onEffectSelected(4).
        clearSelection();
        selectedEffect = indexForViewId(v.getId());
        onEffectSelected(selectedEffect);
    }

    /*  (non-Javadoc)
     * @see android.view.View.OnDragListener#onDrag(android.view.View, android.view.DragEvent)
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {

        // ENTERED moves the selection as the drag crosses views and previews it without committing
        // anything.
        if (event.getAction() == DragEvent.ACTION_DRAG_ENTERED) {
            dragActive = true;
            selectedEffect = indexForViewId(v.getId());
            Logger.log("onSelecting() : ", selectedEffect, "EffectChooser");
            PenColorListener listener = effectTypeChangedListener;
            // Only the header changes here; menu.mode, the drawing controller and the stored
            // preference change only through onEffectSelected.
            listener.menu.header.onColorChanged(selectedEffect);
        } else if (event.getAction() == DragEvent.ACTION_DRAG_ENDED
                && dragActive) {
            // Only a drag that ends on the selected effect confirms it.
            if (selectedEffect == 0 && v.getId() == effect0View.getId()
                    || selectedEffect == 1 && v.getId() == effect1View.getId()
                    || selectedEffect == 2 && v.getId() == effect2View.getId()
                    || selectedEffect == 3 && v.getId() == effect3View.getId()
                    || selectedEffect == 4 && v.getId() == effect4View.getId()
                    || selectedEffect == 5 && v.getId() == effect5View.getId()) {
                // ACTION_DRAG_ENDED reaches every registered view, so matching against the
                // effectNView of the selected index, never its preview, limits posting task 19
                // with this chooser to the listener on that view.
                v.post(new TaskRunnable(19, this));
            }
        } else if (event.getAction() == DragEvent.ACTION_DRAG_STARTED) {
            // A new drag clears the flag so that an earlier drag's ENTERED state cannot confirm
            // this one.
            dragActive = false;
        }

        return true;
    }

    /**
     * Commits effect index 0 to 5. It always clears the accessibility descriptions and schedules
     * message 0 on the menu handler after 400 ms. Everything else runs only when index differs
     * from menu.mode, so choosing the current effect again changes nothing more, and the
     * drawing-controller part is skipped when menu.composer is null.
     */
    public void onEffectSelected(final int index) {
        com.bumptech.glide.CommonHelpers.logInfo("EffectChooser", "onSelected() : " + index);

        updateAccessibility(false);
        PenColorListener listener = effectTypeChangedListener;
        com.bumptech.glide.CommonHelpers.logInfo("Menu", "onEffectTypeSelected() : " + index);
        Menu menu = listener.menu;
        menu.handler.sendEmptyMessageDelayed(0, 400);
        if (menu.mode != index) {
            menu.mode = index;
            menu.header.onColorChanged(index);
            DrawingController composer = menu.composer;
            if (composer != null) {
                Logger.log("onEffectChanged() : ", index, "Composer");
                composer.colorMode = index;
                CropSession session = composer.pad;
                // session.mode still holds the previous effect here, because it is overwritten
                // further down. The drawing surface gets applyEffect only when the effect really
                // changes and both a renderer and a surface exist.
                if (index != session.mode) {
                    EffectRenderer sessionRenderer = session.renderer;
                    if (sessionRenderer != null) {
                        MultiTypeHolder effectLayer = sessionRenderer.drawingSurface;
                        if (effectLayer != null) {
                            effectLayer.applyEffect(index);
                        }
                    }
                }
                Context composerContext = composer.context;
                // The pen color index is stored per effect type, so switching effect brings back
                // the color last used with it; PenColorChooser writes it with setPenColorIndex.
                int colorIndex = EffectManager.getInstance(composerContext).getPenColorIndex(index);
                composer.penIndex = colorIndex;
                ConstraintInfo gradient;
                // Effect type 5 draws with a gradient of colors.
                if (index == 5) {
                    int length = ComponentConstants.GRADIENT_COLORS[colorIndex].length;
                    // Copies row colorIndex of GRADIENT_COLORS into a new array for
                    // ConstraintInfo, for example row 3 when colorIndex is 3, whatever that row's
                    // length; colorIndex must be a valid row.
                    int[] colors = new int[length];
                    for (int i = 0; i < length; i++) {
                        colors[i] = ComponentConstants.GRADIENT_COLORS[colorIndex][i];
                    }
                    gradient = new ConstraintInfo(colors);
                } else {
                    // Other effects rebuild the pen color from the controller's current penColor.
                    gradient = composer.buildPenColor(composer.penColor);
                }
                composer.menu.selectToolbarItem(composer.penIndex, composer.penColor);
                // Assigned only now, after the comparison with session.mode above; from here
                // pad.mode, composer.colorMode and menu.mode all equal index.
                composer.pad.mode = index;
                composer.pad.penColor = gradient;
                EffectManager storage = EffectManager.getInstance(composerContext);
                com.bumptech.glide.CommonHelpers.logInfo("Storage", "setEffectType : " + index);
                ((PickerFactory) storage.source).putPreferenceInt("effect_type", index);
                // composer.colorMode equals index here, so the header shows the newly committed
                // effect.
                composer.menu.header.onColorChanged(composer.colorMode);
            }
        }
    }

    /**
     * Maps a view id to effect index 0 to 5, with both members of a pair giving the same index. On
     * a match it also calls clearSelection, still using the old selectedEffect, and zeroes that
     * pair's view margins. An unknown id returns 0 and changes no margins.
     */
    public int indexForViewId(final int viewId) {
        int index = 0;
        if (viewId == effect1View.getId()
                || viewId == effect1Preview.getId()) {
            index = 1;
            clearSelection();
            resetMargins(effect1View);
        } else if (viewId == effect2View.getId()
                || viewId == effect2Preview.getId()) {
            index = 2;
            clearSelection();
            resetMargins(effect2View);
        } else if (viewId == effect0View.getId()
                || viewId == effect0Preview.getId()) {
            index = 0;
            clearSelection();
            resetMargins(effect0View);
        } else if (viewId == effect3View.getId()
                || viewId == effect3Preview.getId()) {
            index = 3;
            clearSelection();
            resetMargins(effect3View);
        } else if (viewId == effect4View.getId()
                || viewId == effect4Preview.getId()) {
            index = 4;
            clearSelection();
            resetMargins(effect4View);
        } else if (viewId == effect5View.getId()
                || viewId == effect5Preview.getId()) {
            index = 5;
            clearSelection();
            resetMargins(effect5View);
        }
        return index;
    }

    /**
     * Gives the view of the current selectedEffect its bottom margin, marking it unselected;
     * values outside 0 to 5 do nothing.
     */
    public void clearSelection() {
        if (selectedEffect == 0) {
            setBottomMargin(effect0View);
        } else if (selectedEffect == 1) {
            setBottomMargin(effect1View);
        } else if (selectedEffect == 2) {
            setBottomMargin(effect2View);
        } else if (selectedEffect == 3) {
            setBottomMargin(effect3View);
        } else if (selectedEffect == 4) {
            setBottomMargin(effect4View);
        } else if (selectedEffect == 5) {
            setBottomMargin(effect5View);
        }
    }

    /**
     * Replaces all four margins: left, top and right become 0 and bottom a dimension resource in
     * pixels. The view's layout params must be FrameLayout.LayoutParams, or the cast throws
     * ClassCastException.
     */
    public void setBottomMargin(ImageView view) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        Resources r = context.getResources();
        params.setMargins(0, 0, 0,
                r.getDimensionPixelSize(2131099756));
        view.setLayoutParams(params);
        view.invalidate();
    }

    /**
     * Zeroing every margin is what marks an effect as selected; it is static because it needs no
     * resources.
     */
    public static void resetMargins(ImageView view) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        view.setLayoutParams(params);
        view.invalidate();
    }
}
