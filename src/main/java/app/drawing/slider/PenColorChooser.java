/*
 * Shows a panel of seven pen colors over a root view and applies the user's pick through the menu
 * and the drawing controller, by click or by dragging across the colors. stop() fills colorViews
 * from either the solid or the gradient row depending on colorMode, paints each swatch and
 * highlights dragIndex; update() detaches the panel and empties the list. A swatch's position in
 * colorViews is its color index everywhere: click listeners pass it to onColorSelected, and drags
 * keep it in dragIndex and preview it with Menu.applyPenColor. A drag that ends on the highlighted
 * swatch posts a task. colorViews, context, rootView and strokeColorSelectedListener must be set
 * first.
 */
package app.drawing.slider;

import app.drawing.menu.PenSizeListener;
import app.drawing.menu.Menu;
import app.handler.TaskRunnable;

import app.effect.EffectManager;

import app.drawing.DrawingController;

import app.beltevan.preview.ConstraintInfo;

import app.logging.Logger;

import app.common.ComponentConstants;

import video.Controller;

import app.ui.util.ViewUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public final class PenColorChooser extends Controller implements View.OnTouchListener, View.OnDragListener {

    /**
     * Seven swatches in display order, where position 0 to 6 is the color index. Filled in stop()
     * and cleared in update(), so each show starts at position 0 instead of appending after the
     * views of an earlier show.
     */
    public ArrayList<ImageView> colorViews;
    public boolean dragActive;
    /**
     * Position of the highlighted swatch. stop() and the end of a drag call colorViews.get with
     * it, so it must be 0 to 6.
     */
    public int dragIndex;
    /**
     * 5 selects the gradient row and drawables in stop(); any other value shows the solid row.
     */
    public int colorMode;
    public Context context;
    public ViewGroup rootView;
    public FrameLayout chooserFrame;
    public FrameLayout optionsFrame;
    /**
     * Its menu receives previews and commits; no null check is made.
     */
    public PenSizeListener strokeColorSelectedListener;
    public LinearLayout solidColorRow;
    public LinearLayout gradientColorRow;

    /**
     * Instantiates a Pen Color Chooser controller.
     *
     * @param level passed on to the controller.
     */
    public PenColorChooser(int level) {
        super(level);
    }

    /**
     * Fixed 103, whatever the constructor argument.
     */
    @Override
    public int getLevel() {
        return 103;
    }

    /**
     * Builds and attaches the panel. colorViews must be non-null and empty, which update() ensures
     * after an earlier show.
     */
    @Override
    public void stop() {
        com.bumptech.glide.CommonHelpers.logInfo("PenColorChooser", "showChooser() : " + dragIndex);

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(2131427486, null);

        this.chooserFrame = (FrameLayout) layout.findViewById(2131231350);
        this.optionsFrame = (FrameLayout) layout.findViewById(2131231351);
        this.solidColorRow = (LinearLayout) layout.findViewById(2131231352);
        this.gradientColorRow = (LinearLayout) layout.findViewById(2131231360);

        // Mode 5 shows the gradient colors instead of the solid ones.
        if (colorMode == 5) {
            ImageView colorView0 = optionsFrame.findViewById(2131231353);
            ImageView colorView1 = optionsFrame.findViewById(2131231354);
            ImageView colorView2 = optionsFrame.findViewById(2131231355);
            ImageView colorView3 = optionsFrame.findViewById(2131231356);
            ImageView colorView4 = optionsFrame.findViewById(2131231357);
            ImageView colorView5 = optionsFrame.findViewById(2131231358);
            ImageView colorView6 = optionsFrame.findViewById(2131231359);

            colorViews.add(colorView0);
            colorViews.add(colorView1);
            colorViews.add(colorView2);
            colorViews.add(colorView3);
            colorViews.add(colorView4);
            colorViews.add(colorView5);
            colorViews.add(colorView6);

            for (int i=0; i < colorViews.size(); i++) {
                // Every case below overwrites this default for positions 0 to 6, joining string
                // resources with "-".
                String contentDescription1 = context.getResources().getString(2131755288);
                ImageView imageView = colorViews.get(i);
                switch (i) {
                    case 0:
                        contentDescription1 = context.getResources().getString(2131755288) + "-" + context.getResources().getString(2131755044) + "-" + context.getResources().getString(2131755091) ;
                        break;
                    case 1:
                        contentDescription1 = context.getResources().getString(2131755087) + "-" + context.getResources().getString(2131755088) + "-" + context.getResources().getString(2131755290) ;
                        break;
                    case 2:
                        contentDescription1 = context.getResources().getString(2131755091) + "-" + context.getResources().getString(2131755290) ;
                        break;
                    case 3:
                        contentDescription1 = context.getResources().getString(2131755089) + "-" + context.getResources().getString(2131755087) ;
                        break;
                    case 4:
                        contentDescription1 = context.getResources().getString(2131755148) + "-" + context.getResources().getString(2131755288) ;
                        break;
                    case 5:
                        contentDescription1 = context.getResources().getString(2131755087) + "-" + context.getResources().getString(2131755089) ;
                        break;
                    case 6:
                        contentDescription1 = context.getResources().getString(2131755142) + "-" + context.getResources().getString(2131755044) + "-" + context.getResources().getString(2131755079) ;
                        break;
                }
                imageView.setContentDescription(contentDescription1);
            }
            // Only one row is visible at a time.
            solidColorRow.setVisibility(View.GONE);
            gradientColorRow.setVisibility(View.VISIBLE);
        } else {
            // The seventh solid swatch, at position 6, is the entry that opens the color picker in
            // onColorSelected.
            ImageView colorView0 = optionsFrame.findViewById(2131231344);
            ImageView colorView1 = optionsFrame.findViewById(2131231345);
            ImageView colorView2 = optionsFrame.findViewById(2131231346);
            ImageView colorView3 = optionsFrame.findViewById(2131231347);
            ImageView colorView4 = optionsFrame.findViewById(2131231348);
            ImageView colorView5 = optionsFrame.findViewById(2131231349);
            ImageView colorView6 = optionsFrame.findViewById(2131230900);

            colorViews.add(colorView0);
            colorViews.add(colorView1);
            colorViews.add(colorView2);
            colorViews.add(colorView3);
            colorViews.add(colorView4);
            colorViews.add(colorView5);
            colorViews.add(colorView6);
            solidColorRow.setVisibility(View.VISIBLE);
            gradientColorRow.setVisibility(View.GONE);
        }

        // Adds two dimension resources to the panel's existing top margin and truncates to int;
        // for example 10 px plus 24 and 56 gives 90. Because the layout is inflated fresh on each
        // show, the sum always starts from the layout's own margin.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) optionsFrame.getLayoutParams();
        float moveDown = params.topMargin;
        Resources r = context.getResources();
        moveDown += r.getDimensionPixelSize(2131099770);
        moveDown += r.getDimensionPixelSize(2131099767);
        params.topMargin = (int) moveDown;
        optionsFrame.setLayoutParams(params);

        // From here presses on the outer frame reach onTouch.
        rootView.addView(chooserFrame);
        chooserFrame.setOnTouchListener(this);
        optionsFrame.setOnTouchListener(this);
        for (ImageView colorView : colorViews) {
            final ImageView imageView = colorView;

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at click time, not captured now, so it is the
                    // swatch's index in colorViews when clicked.
                    int position = colorViews.indexOf(imageView);
                    onColorSelected(PenColorChooser.this, position);
                }
            });
            // onDrag always returns true, so each swatch keeps receiving drag events up to
            // ACTION_DRAG_ENDED.
            imageView.setOnDragListener(this);
            ViewUtils.applyAccessibility(colorView, 1);
        }

        // Paints each swatch by replacing one fixed layer of its LayerDrawable. Gradient mode puts
        // in one drawable per position. In solid mode position 6 gets its own drawable, position 5
        // keeps its drawable from the layout, and the others tint their layer 1 with
        // PEN_COLORS[position] using SRC_ATOP, which keeps the layer's own alpha and replaces its
        // color.
        for (ImageView imageView : colorViews) {
            LayerDrawable ld = ((LayerDrawable) imageView.getDrawable());
            Drawable child;
            if (colorMode == 5) {
                switch (colorViews.indexOf(imageView)) {
                    case 0:
                        child = context.getDrawable(2131165294);
                        break;
                    case 1:
                        child = context.getDrawable(2131165295);
                        break;
                    case 2:
                        child = context.getDrawable(2131165296);
                        break;
                    case 3:
                        child = context.getDrawable(2131165297);
                        break;
                    case 4:
                        child = context.getDrawable(2131165298);
                        break;
                    case 5:
                        child = context.getDrawable(2131165299);
                        break;
                    case 6:
                        child = context.getDrawable(2131165300);
                        break;
                    default:
                        child = null;
                        break;
                }
                ld.setDrawableByLayerId(2131231045, child);
            } else if (colorViews.indexOf(imageView) == 6) {
                ld.setDrawableByLayerId(2131231045, context.getDrawable(2131165280));
            } else if (colorViews.indexOf(imageView) != 5) {
                child = ld.getDrawable(1);
                child.setColorFilter(ComponentConstants.PEN_COLORS[colorViews.indexOf(imageView)], PorterDuff.Mode.SRC_ATOP);
                ld.setDrawableByLayerId(2131231045, child);
            }
            // Every swatch starts unhighlighted, so that only dragIndex ends up highlighted.
            setSelectedTint(imageView, false);
        }

        // Throws IndexOutOfBoundsException if dragIndex lies outside 0 to 6.
        ImageView currentImgView = colorViews.get(dragIndex);
        setSelectedTint(currentImgView, true);
    }

    /**
     * Hides the panel. Clearing colorViews lets the next stop() rebuild positions from 0, and
     * resetting dragActive drops any unfinished drag.
     */
    @Override
    public void update() {
        com.bumptech.glide.CommonHelpers.logInfo("PenColorChooser", "hideChooser()");
        rootView.removeView(chooserFrame);
        rootView.invalidate();
        this.chooserFrame = null;
        this.optionsFrame = null;
        this.colorViews.clear();
        this.dragActive = false;
    }

    /**
     * True between stop() and update(), since only those two assign chooserFrame.
     */
    @Override
    public boolean isEnabled() {
        com.bumptech.glide.CommonHelpers.logInfo("PenColorChooser", "isVisible()");
        return chooserFrame != null;
    }

    /*  (non-Javadoc)
   * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
   */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // ACTION_DOWN inside the options panel is consumed; on the outer frame it calls
        // onOutsideTouch and returns false. Everything else returns false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.getId() == optionsFrame.getId()) {
                // this is the options panel, do not hide the chooser
                return true;
            } else if (v.getId() == chooserFrame.getId()) {
                onOutsideTouch();
                return false;
            }

        }
        return false;
    }

    /*  (non-Javadoc)
     * @see android.view.View.OnDragListener#onDrag(android.view.View, android.view.DragEvent)
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {

        // ENTERED highlights the swatch under the drag and previews its color with
        // Menu.applyPenColor without committing it.
        if (event.getAction() == DragEvent.ACTION_DRAG_ENTERED) {
            dragActive = true;
            // An id that matches no swatch gives 0 and leaves every swatch unhighlighted.
            dragIndex = highlightByViewId(v.getId());

            com.bumptech.glide.CommonHelpers.logInfo("PenColorChooser", "onSelecting()");
            PenSizeListener listener = strokeColorSelectedListener;
            com.bumptech.glide.CommonHelpers.logInfo("Menu", "onPenColorSelecting() : " + dragIndex);
            Menu.applyPenColor(listener.menu, dragIndex);
        } else if (event.getAction() == DragEvent.ACTION_DRAG_ENDED
                && dragActive) {
            // Only a drag that ends on the highlighted color confirms it.
            ImageView currentImgView = colorViews.get(dragIndex);
            // ACTION_DRAG_ENDED reaches every swatch, and comparing with the highlighted swatch's
            // id means only that listener posts task 20 with this chooser.
            if (v.getId() == currentImgView.getId()) {
                v.post(new TaskRunnable(20, this));
            }
        } else if (event.getAction() == DragEvent.ACTION_DRAG_STARTED) {
            // Each drag starts inactive, so only a drag that entered a swatch can confirm.
            dragActive = false;
        }

        return true;
    }

    /**
     * Walks every swatch, highlighting the one whose id matches and unhighlighting the rest, and
     * returns the match's position, or 0 when nothing matches.
     */
    public int highlightByViewId(int viewId) {
        int index = 0;
        for (ImageView imageView : colorViews) {
            if (viewId == imageView.getId()) {
                index = colorViews.indexOf(imageView);
                setSelectedTint(imageView, true);
            } else {
                setSelectedTint(imageView, false);
            }
            imageView.invalidate();
        }
        return index;
    }

    /**
     * Commits color index 0 to 6 and always schedules message 0 on the menu handler after 400 ms.
     * In gradient mode (menu.mode 5) it builds a gradient from row index of GRADIENT_COLORS;
     * otherwise index 6 opens the color picker and 0 to 5 set a solid PEN_COLORS entry. Controller
     * updates are skipped when menu.composer is null.
     */
    public static void onColorSelected(PenColorChooser chooser, int index) {
        com.bumptech.glide.CommonHelpers.logInfo("PenColorChooser", "onSelected()");
        PenSizeListener listener = chooser.strokeColorSelectedListener;
        com.bumptech.glide.CommonHelpers.logInfo("Menu", "onPenColorSelected() : " + index);
        Menu menu = listener.menu;
        Handler handler = menu.handler;
        handler.sendEmptyMessageDelayed(0, 400);
        // Effect type 5 draws with a gradient of colors.
        if (menu.mode == 5) {
            Menu.applyPenColor(menu, index);
            DrawingController composer = menu.composer;
            if (composer != null) {
                // menu.colorIndex is read after Menu.applyPenColor and becomes penIndex, while the
                // gradient comes from row index; for example, index 2 builds the pad color from
                // GRADIENT_COLORS[2].
                int colorIndex = menu.colorIndex;
                int length = ComponentConstants.GRADIENT_COLORS[index].length;
                int[] colors = new int[length];
                for (int i = 0; i < length; i++) {
                    colors[i] = ComponentConstants.GRADIENT_COLORS[index][i];
                }
                Logger.log("onPenGradientColorChanged() : ", colorIndex, "Composer");
                composer.penIndex = colorIndex;
                ConstraintInfo gradient = new ConstraintInfo(colors);
                composer.pad.penColor = gradient;
                // Stored per effect type. EffectChooser reads it back with getPenColorIndex when that
                // effect is chosen.
                EffectManager.getInstance(composer.context).setPenColorIndex(composer.colorMode, colorIndex);
            }
        } else if (index == 6) {
            // The last entry opens the color picker unless it is already showing.
            Dialog dialog = menu.colorPickerDialog;
            if (dialog == null) {
                Menu.showColorPicker(menu);
            } else if (!dialog.isShowing()) {
                Menu.showColorPicker(menu);
            }
        } else {
            // Solid colors 0 to 5: the controller gets menu.colorIndex and the color value
            // PEN_COLORS[index].
            Menu.applyPenColor(menu, index);
            DrawingController composer = menu.composer;
            if (composer != null) {
                composer.onPenColorChanged(menu.colorIndex, ComponentConstants.PEN_COLORS[index]);
            }
        }
    }

    /**
     * Highlights or clears a swatch by tinting layer 0 of its LayerDrawable with one of two fixed
     * color values and setting it back under a fixed layer id. The drawable must be a
     * LayerDrawable, or the cast fails.
     */
    public static void setSelectedTint(ImageView view, boolean selected) {
        LayerDrawable ld = (LayerDrawable) view.getDrawable();
        Drawable background = ld.getDrawable(0);
        if (selected) {
            background.setTint(1090519039);
        } else {
            background.setTint(16777215);
        }
        ld.setDrawableByLayerId(2131231046, background);
        view.setImageDrawable(ld);
    }
}
