/*
 * Resizes the capture button, recording animation and record button on each animator frame. Sizes
 * are scaled from base values given at construction, not from the current sizes, so repeated
 * frames never compound. Kind 0 grows the capture button and recording animation by up to 44% and
 * shrinks the record button by up to 31%. Any other kind divides by the same factors and fades the
 * recording animation out.
 */
package app.camera;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

public final class SizeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final CameraController controller;
    public final ViewGroup.LayoutParams params;
    public final int baseWidth;
    public final int baseHeight;
    public final ViewGroup.LayoutParams secondParams;
    public final int secondBaseWidth;
    public final int secondBaseHeight;

    public SizeAnimatorListener(CameraController controller,
                         ViewGroup.LayoutParams params, int baseWidth, int baseHeight,
                         ViewGroup.LayoutParams secondParams, int secondBaseWidth, int secondBaseHeight, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.params = params;
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
        this.secondParams = secondParams;
        this.secondBaseWidth = secondBaseWidth;
        this.secondBaseHeight = secondBaseHeight;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (kind) {
            case 0: {
                float value = (Float) valueAnimator.getAnimatedValue();
                // At value 0.5 the scale is 1.22, so a 100-pixel base becomes 122. The record
                // button's scale of 0.845 turns a 100-pixel base into 84 after truncation.
                float scale = 1.0F + 0.44F * value;
                this.params.width = (int) (scale * (float) this.baseWidth);
                this.params.height = (int) (scale * (float) this.baseHeight);
                // The same params object is set on both views, so they always share one size.
                this.controller.captureButton.setLayoutParams(this.params);
                this.controller.recordingAnimation.setLayoutParams(this.params);

                scale = 1.0F - value * 0.31F;
                this.secondParams.width = (int) (scale * (float) this.secondBaseWidth);
                this.secondParams.height = (int) (scale * (float) this.secondBaseHeight);
                this.controller.recordButton.setLayoutParams(this.secondParams);
                return;
            }
            default: {
                float value = (Float) valueAnimator.getAnimatedValue();
                float scale = 1.0F + 0.44F * value;
                // At value 1, 100-pixel bases become 100/1.44 = 69 and 100/0.69 = 144, the inverse
                // of kind 0's end sizes. At value 0 the base sizes are kept.
                this.params.width = (int) ((float) this.baseWidth / scale);
                this.params.height = (int) ((float) this.baseHeight / scale);
                this.controller.captureButton.setLayoutParams(this.params);
                this.controller.recordingAnimation.setLayoutParams(this.params);

                this.controller.recordingAnimation.setAlpha(1.0F - value);
                scale = 1.0F - value * 0.31F;
                this.secondParams.width = (int) ((float) this.secondBaseWidth / scale);
                this.secondParams.height = (int) ((float) this.secondBaseHeight / scale);
                this.controller.recordButton.setLayoutParams(this.secondParams);
            }
        }
    }
}
