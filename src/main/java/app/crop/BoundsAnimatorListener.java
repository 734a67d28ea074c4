/*
 * Drives the drawable of a CropGifImageView frame by frame: on each animator update it blends
 * startBounds and endBounds by the animated fraction and writes the result, rounded to whole
 * pixels, as the drawable's bounds. Both rectangles are public and can be replaced between runs.
 */
package app.crop;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.logging.Logger;

/*
* Interpolates the bounds of the crop view's drawable between two rectangles while the animation runs.
* */

public final class BoundsAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Together with startBounds, this must be non-null for an update to have any effect.
     */
    public RectF endBounds;
    public RectF startBounds;
    public final CropGifImageView view;

    public BoundsAnimatorListener(CropGifImageView view, RectF initial, RectF end) {
        this.view = view;
        startBounds = initial;
        endBounds = end;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // With no drawable, or with either rectangle null, the frame is skipped and the bounds
        // stay as they were.
        Drawable drawable = view.getDrawable();
        if (drawable != null) {
            if (startBounds != null && endBounds != null) {
                float fraction = valueAnimator.getAnimatedFraction();

                // Each edge is passed to Logger.lerp as end edge, start edge, fraction and then
                // the start edge again; the four edges are computed independently.
                float left = Logger.lerp(endBounds.left, startBounds.left, fraction, startBounds.left);
                float top = Logger.lerp(endBounds.top, startBounds.top, fraction, startBounds.top);
                float right = Logger.lerp(endBounds.right, startBounds.right, fraction, startBounds.right);
                float bottom = Logger.lerp(endBounds.bottom, startBounds.bottom, fraction, startBounds.bottom);

                RectF updatedBounds = new RectF(left, top, right, bottom);

                Rect bounds = new Rect();
                // RectF.round rounds each edge to the nearest int, so left 10.4 becomes 10 and
                // right 99.6 becomes 100.
                updatedBounds.round(bounds);
                drawable.setBounds(bounds);
            }
        }
    }
}
