/*
 * Scales the cover pager's padding by an animator's current value, so 1 gives the full card
 * padding and 0 gives none.
 */
package app.cover;

import android.animation.ValueAnimator;

public final class PaddingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final CoverLayout owner;

    public PaddingUpdateListener(CoverLayout page, int mode) {
        this.mode = mode;
        owner = page;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Both branches compute the same padding, so mode does not change the result.
        switch (mode) {
            case 0:
                {
                    float v = (Float) animation.getAnimatedValue();
                    CoverLayout coverView = this.owner;
                    // Half of paddingHorizontal goes on each side: with paddingHorizontal 200 and
                    // value 0.5 that is (int)(100 × 0.5) = 50, and the int casts drop fractions.
                    int horizontal = (int) (((float)coverView.paddingHorizontal / 2.0f) * v);
                    coverView.viewPager.setPadding(horizontal, (int) (coverView.paddingTop * v), horizontal, (int) (coverView.paddingBottom * v));
                    break;
                }
            default:
                {
                    float v = (Float) animation.getAnimatedValue();
                    CoverLayout coverView = this.owner;
                    int horizontal = (int) (((float)coverView.paddingHorizontal / 2.0f) * v);
                    coverView.viewPager.setPadding(horizontal, (int) (coverView.paddingTop * v), horizontal, (int) (coverView.paddingBottom * v));
                    break;
                }
        }
    }
}
