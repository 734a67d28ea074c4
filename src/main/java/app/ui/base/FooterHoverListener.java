/*
 * Forwards hover enter and exit events on a view to a footer's setHovering, with no immediate
 * flag. Kind 0 casts the footer to ImageDrawingFooter. It reports an enter only when the system
 * setting "pen_hovering" is nonzero, and a missing setting counts as 1. Any other kind casts to
 * TimeDrawingFooter and reports enter and exit directly.
 */
package app.ui.base;

import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

public final class FooterHoverListener implements View.OnHoverListener {

    public final Footer footer;
    public final int kind;

    public FooterHoverListener(Footer footer, int kind) {
        this.kind = kind;
        this.footer = footer;
    }

    /**
     * Every path returns false, so the hover event is never consumed and other handlers still
     * receive it.
     */
    public final boolean onHover(View view, MotionEvent event) {
        switch(this.kind) {
            default: {
                switch(event.getAction()) {
                    default: {
                        return false;
                    }

                    case MotionEvent.ACTION_HOVER_ENTER: {
                        ((TimeDrawingFooter)this.footer).setHovering(true, false);
                        return false;
                    }

                    case MotionEvent.ACTION_HOVER_EXIT: {
                        ((TimeDrawingFooter)this.footer).setHovering(false, false);
                        return false;
                    }
                }
            }

            case 0: {
                switch(event.getAction()) {
                    default: {
                        return false;
                    }

                    case MotionEvent.ACTION_HOVER_ENTER: {
                        // Exit is not checked against the setting, so a hide is still scheduled
                        // when hovering is turned off.
                        if (Settings.System.getInt(((ImageDrawingFooter)this.footer).context.getContentResolver(), "pen_hovering", 1) != 0) {
                            ((ImageDrawingFooter)this.footer).setHovering(true, false);
                            return false;
                        }

                        return false;
                    }

                    case MotionEvent.ACTION_HOVER_EXIT: {
                        ((ImageDrawingFooter)this.footer).setHovering(false, false);
                        return false;
                    }
                }
            }
        }
    }
}
