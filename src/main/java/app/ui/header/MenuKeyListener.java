/*
 * Lets keyboard Enter on the header's chooser buttons, or on a pen size slider panel, do what a
 * tap does. initHeader creates one instance per button with modes 0 to 2, and the default mode
 * serves a PanelThree. The stored touch listener is cast to ImageDrawingHeader or PanelThree by
 * mode, so passing the wrong type for a mode throws ClassCastException on the first key.
 */
package app.ui.header;

import app.drawing.menu.Menu;
import app.drawing.slider.PanelThree;
import app.util.DelayedTask;

import com.bumptech.glide.CommonHelpers;

import android.view.KeyEvent;
import android.view.View;

/** Opens the matching chooser when Enter is released on a header button (modes 0-2) or applies the slider value (other modes). */
public final class MenuKeyListener implements View.OnKeyListener {

    public final int mode;
    public final View.OnTouchListener touchListener;

    public MenuKeyListener(View.OnTouchListener onTouchListener, int mode) {
        this.mode = mode;
        this.touchListener = onTouchListener;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        switch (this.mode) {
            case 0: {
                ImageDrawingHeader imageDrawingHeader = (ImageDrawingHeader) this.touchListener;
                // Key code 66 is Enter and action 1 is ACTION_UP, so the chooser opens once per
                // key release, not on the press or on auto-repeat.
                if (keyCode == 66 && keyEvent.getAction() == 1) {
                    Menu menu = imageDrawingHeader.controller;
                    CommonHelpers.logInfo("Menu", "onEffectTypeButtonSelect()");
                    // Same chooser call that onTouch makes on ACTION_DOWN for this button.
                    menu.showChooserWindow(101, menu.mode);
                    menu.handler.postDelayed(new DelayedTask(1), 100);
                }
                // Always returns false so the key event still reaches the view's default handling.
                return false;
            }
            case 1: {
                ImageDrawingHeader imageDrawingHeader2 = (ImageDrawingHeader) this.touchListener;
                if (keyCode == 66 && keyEvent.getAction() == 1) {
                    Menu menu2 = imageDrawingHeader2.controller;
                    CommonHelpers.logInfo("Menu", "onPenColorButtonSelect()");
                    menu2.showChooserWindow(103, menu2.colorIndex);
                    menu2.handler.postDelayed(new DelayedTask(1), 100);
                }
                return false;
            }
            case 2: {
                ImageDrawingHeader imageDrawingHeader3 = (ImageDrawingHeader) this.touchListener;
                if (keyCode == 66 && keyEvent.getAction() == 1) {
                    Menu menu3 = imageDrawingHeader3.controller;
                    CommonHelpers.logInfo("Menu", "onPenSizButtonSelect()");
                    menu3.showChooserWindow(102, menu3.penSize);
                    menu3.handler.postDelayed(new DelayedTask(1), 100);
                }
                return false;
            }
            default: {
                PanelThree panelThree = (PanelThree) this.touchListener;
                if (keyCode == 66 && keyEvent.getAction() == 1) {
                    // Reports the slider's current progress as the chosen pen size, with true as
                    // the second argument.
                    panelThree.listener.onPenSizeSelected(panelThree.seekBar.getProgress(), true);
                }
                return false;
            }
        }
    }
}
