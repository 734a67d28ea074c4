/*
 * Animator listener for a TimeDrawingFooter's show and hide animations. Kind 0 makes the view
 * visible at start and enables the controls at end. Any other kind hides the view and disables the
 * controls at end. On cancel, every kind leaves the footer visible.
 */
package app.ui.base;

import android.animation.Animator;

public final class HeaderAnimationListener implements Animator.AnimatorListener {

    public final TimeDrawingFooter header;
    public final int kind;

    public HeaderAnimationListener(TimeDrawingFooter header, int kind) {
        this.kind = kind;
        this.header = header;
    }

    private void handleStart(Animator animator) {}

    private void handleEnd(Animator animator) {}

    private void handleCancel(Animator animator) {}

    /**
     * Both branches do the same thing, so a cancelled hide also leaves the footer shown rather
     * than half faded.
     */
    public final void onAnimationCancel(Animator animator) {
        switch(this.kind) {
            default: {
                header.footerView.setVisibility(android.view.View.VISIBLE);
                header.setFooterVisible(true);
                return;
            }

            case 0: {
                header.footerView.setVisibility(android.view.View.VISIBLE);
                header.setFooterVisible(true);
                return;
            }
        }
    }

    public final void onAnimationEnd(Animator animator) {
        switch(this.kind) {
            default: {
                // The view is set to GONE here, so it stops taking layout space only once the hide
                // finishes.
                this.header.footerView.setVisibility(android.view.View.GONE);
                TimeDrawingFooter.setControlsEnabled(this.header, false);
                return;
            }

            case 0: {
                TimeDrawingFooter.setControlsEnabled(this.header, true);
                return;
            }
        }
    }

    public final void onAnimationRepeat(Animator animator) {}

    public final void onAnimationStart(Animator animator) {
        switch(this.kind) {
            default: {
                // A hide animation does nothing at start, and the footer stays visible until it
                // ends.
                return;
            }

            case 0: {
                this.header.footerView.setVisibility(android.view.View.VISIBLE);
                this.header.setFooterVisible(true);
                return;
            }
        }
    }
}
