/*
 * Animator listener whose behavior is chosen by kind. Kinds 0 and 1 serve an ImageDrawingFooter's
 * fade in and fade out. Kind 0 shows the footer at start when canShow is set and restores the
 * button click listeners at end. Kind 1 hides the footer and removes the click listeners at end.
 * Any other kind treats the target as an EffectManager and shows its CropContainer when the
 * animation starts. For kinds 0 and 1, a cancel shows the footer if canShow allows it.
 */
package app.ui.base;

import android.animation.Animator;
import android.view.View;

import app.crop.CropContainer;
import app.effect.EffectManager;

public final class FooterAnimationListener implements Animator.AnimatorListener {

    public final Object target;
    /**
     * The kind fixes how target is cast, so it must match the target's type.
     */
    public final int kind;

    public FooterAnimationListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private final void handleStart(Animator animator) {}

    private final void handleEnd(Animator animator) {}

    private final void handleCancel(Animator animator) {}

    private final void handleRepeat(Animator animator) {}

    private final void handleUpdate(Animator animator) {}

    private final void handleFinish(Animator animator) {}

    /**
     * Visibility on cancel is still gated by canShow, so a disabled footer is never made visible
     * here.
     */
    public final void onAnimationCancel(Animator animator) {
        switch(this.kind) {
            default: {
                return;
            }

            case 0: {
                if (((ImageDrawingFooter)this.target).canShow) {
                    ((ImageDrawingFooter)this.target).footerView.setVisibility(View.VISIBLE);
                }

                return;
            }

            case 1: {
                if (((ImageDrawingFooter)this.target).canShow) {
                    ((ImageDrawingFooter)this.target).footerView.setVisibility(View.VISIBLE);
                }

                return;
            }
        }
    }

    /**
     * Kind 0 reattaches the click listeners only after the fade in ends, so the buttons ignore
     * taps while it runs.
     */
    public final void onAnimationEnd(Animator animator) {
        switch(this.kind) {
            default: {
                return;
            }

            case 0: {
                ImageDrawingFooter.setFooterMenuEnabled((ImageDrawingFooter)this.target, true);
                return;
            }

            case 1: {
                ((ImageDrawingFooter)this.target).footerView.setVisibility(View.GONE);
                // Removing the listeners keeps the hidden buttons from reacting to clicks.
                ImageDrawingFooter.setFooterMenuEnabled((ImageDrawingFooter)this.target, false);
                return;
            }
        }
    }

    public final void onAnimationRepeat(Animator animator) {}

    public final void onAnimationStart(Animator animator) {
        switch(this.kind) {
            // The default branch requires an EffectManager whose source is a CropContainer.
            default: {
                ((CropContainer) ((EffectManager)this.target).source).setVisibility(View.VISIBLE);
                return;
            }

            case 0: {
                if (((ImageDrawingFooter)this.target).canShow) {
                    ((ImageDrawingFooter)this.target).footerView.setVisibility(View.VISIBLE);
                }
                return;
            }

            // Kind 1 does nothing at start, and the footer stays visible until the fade out ends.
            case 1: {
                return;
            }
        }
    }
}
