package app.drawing.slider;

import app.drawing.menu.PenSizeListener;
import app.handler.TaskRunnable;
import app.ui.header.MenuKeyListener;

import com.samsung.android.service.beltevan.R;

import video.Controller;

import android.content.res.Resources;
import android.content.Context;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

/**
 * Pen-size chooser: a seek bar shown over rootView. Moving the thumb reports the size while
 * selecting and releasing commits it; a drag across the bar follows the drag position and is
 * committed when the drag ends.
 */
public final class PanelThree extends Controller implements View.OnTouchListener, View.OnDragListener {

    /** True while a drag is over the seek bar. */
    public boolean active;
    /** Progress shown when the chooser opens. */
    public int penSize;
    /** Size last set by a drag, committed when the drag ends. */
    public int effect;
    public Context context;
    public ViewGroup rootView;
    public FrameLayout chooserFrame;
    public FrameLayout optionsFrame;
    public SeekBar seekBar;

    public PenSizeListener listener;

    public PanelThree(final int level) {
        super(level);
    }

    @Override
    public int getLevel() {
        // Always 102, whatever level was passed to the constructor.
        return 102;
    }

    /**
     * Inflates the chooser, attaches it to rootView and wires the seek bar. context and rootView
     * must be set first.
     */
    @Override
    public void stop() {
        com.bumptech.glide.CommonHelpers.logInfo("PenSizeChooser", "showChooser() : " + penSize);

        View layout = LayoutInflater.from(context).inflate(R.layout.stroke_size_chooser_layout, null);
        this.chooserFrame = (FrameLayout) layout.findViewById(R.id.stroke_size_base_layout);
        this.optionsFrame = (FrameLayout) layout.findViewById(R.id.stroke_size_chooser_layout);
        this.seekBar = (SeekBar) layout.findViewById(R.id.stroke_size_chooser_seekbar);

        // Same offset below the header as the other choosers.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) optionsFrame.getLayoutParams();
        float moveDown = params.topMargin;
        Resources r = context.getResources();
        moveDown += r.getDimensionPixelSize(2131099770);
        moveDown += r.getDimensionPixelSize(2131099767);
        params.topMargin = (int) moveDown;
        optionsFrame.setLayoutParams(params);

        rootView.addView(chooserFrame);
        chooserFrame.setOnTouchListener(this);
        seekBar.setOnTouchListener(this);
        seekBar.setOnDragListener(this);
        seekBar.setOnKeyListener(new MenuKeyListener(this, 3));
        seekBar.setProgress(penSize);
    }

    @Override
    public void update() {
        com.bumptech.glide.CommonHelpers.logInfo("PenSizeChooser", "hideChooser()");
        rootView.removeView(chooserFrame);
        rootView.invalidate();
        this.chooserFrame = null;
        this.optionsFrame = null;
        this.seekBar = null;
        this.active = false;
    }

    @Override
    public boolean isEnabled() {
        com.bumptech.glide.CommonHelpers.logInfo("PenSizeChooser", "getChooserVisibility()");
        return chooserFrame != null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch on the outer frame closes the chooser; the seek bar keeps its own handling.
            if (v.getId() == chooserFrame.getId()) {
                onOutsideTouch();
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            v.onTouchEvent(event);
            listener.onPenSizeSelected(seekBar.getProgress(), false);
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.onTouchEvent(event);
            listener.onPenSizeSelected(seekBar.getProgress(), true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        if (event.getAction() == DragEvent.ACTION_DRAG_STARTED) {
            active = false;
        } else if (event.getAction() == DragEvent.ACTION_DRAG_ENTERED) {
            active = true;
        } else if (event.getAction() == DragEvent.ACTION_DRAG_ENDED && active) {
            // Confirmation is posted with task code 21, not applied during drag dispatch.
            v.post(new TaskRunnable(21, this));
        } else if (active) {
            // The drag position along the bar maps to a size from 0 to 100.
            int x = (int) event.getX() - seekBar.getPaddingStart();
            int width = seekBar.getWidth() - seekBar.getPaddingStart() - seekBar.getPaddingEnd();
            if (x > 0 && x < width) {
                effect = Math.min(x * 100 / width, 100);
                seekBar.setProgress(effect);
                listener.onPenSizeSelected(effect, false);
            }
        }
        return true;
    }
}
