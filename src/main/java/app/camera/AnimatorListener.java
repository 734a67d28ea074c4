/*
 * Drives alpha animations of camera controls from a ValueAnimator's float value, and kind picks
 * which controls change. Kinds 0 and 1 fade the switch-camera and flash buttons out and in, while
 * any other kind animates the gallery button.
 */
package app.camera;

import android.animation.ValueAnimator;

public final class AnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final CameraController controller;

    public AnimatorListener(CameraController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (kind) {
            case 0: {
                float alpha = (Float) valueAnimator.getAnimatedValue();
                float inverse = 1.0F - alpha;
                this.controller.switchCameraButton.setAlpha(inverse);
                // When flash is unsupported the flash button takes only 40% of the shared alpha: a
                // value of 0.25 gives the switch button 0.75 and the flash button 0.3.
                this.controller.flashButton.setAlpha(!this.controller.flashSupported ? 0.4F * inverse : inverse);
                return;
            }
            case 1: {
                float alpha = (Float) valueAnimator.getAnimatedValue();
                this.controller.switchCameraButton.setAlpha(alpha);
                this.controller.flashButton.setAlpha(!this.controller.flashSupported ? 0.4F * alpha : alpha);
                return;
            }
            default:
                float alpha = (Float) valueAnimator.getAnimatedValue();
                // Values at or above 1 are mirrored about 1, so an animator running from 0 to 2
                // fades the gallery button in and back out; 1.5 gives 0.5.
                if (!(alpha < 1.0F)) {
                    alpha = 2.0F - alpha;
                }

                this.controller.galleryButton.setAlpha(alpha);
        }
    }
}
