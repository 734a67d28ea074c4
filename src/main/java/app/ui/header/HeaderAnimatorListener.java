/*
 * Drives the header's visibility and menu listeners from the fade animations that
 * ImageDrawingHeader.setFooterHovering starts. For a show, the view becomes visible when the fade
 * starts and its listeners come back when it ends. For a hide, the view is set GONE and its
 * listeners are removed only once the fade ends.
 */
package app.ui.header;

import android.animation.Animator;

/** Mode 0 follows the show animation of the header, any other mode the hide animation. */
public final class HeaderAnimatorListener implements Animator.AnimatorListener {

    public final int mode;
    public final ImageDrawingHeader header;

    public HeaderAnimatorListener(ImageDrawingHeader imageDrawingHeader, int mode) {
        this.mode = mode;
        this.header = imageDrawingHeader;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // A cancelled animation leaves the header visible in either mode and does not change which
        // listeners are attached.
        switch (this.mode) {
            case 0:
                this.header.footerView.setVisibility(android.view.View.VISIBLE);
                return;
            default:
                this.header.footerView.setVisibility(android.view.View.VISIBLE);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                ImageDrawingHeader.setHeaderMenuEnabled(this.header, true);
                return;
            default:
                ImageDrawingHeader imageDrawingHeader = this.header;
                // GONE rather than INVISIBLE, so the hidden header takes no layout space.
                imageDrawingHeader.footerView.setVisibility(android.view.View.GONE);
                ImageDrawingHeader.setHeaderMenuEnabled(imageDrawingHeader, false);
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        int currentMode = this.mode;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 0:
                this.header.footerView.setVisibility(android.view.View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
