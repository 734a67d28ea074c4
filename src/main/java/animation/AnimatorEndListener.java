package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.camera.CameraController;

/**
 * Runs when an animation ends. Kind 4 follows the capture flash of the gallery button: the camera
 * goes back to idle (captureState 1) and the preview request repeats again.
 */
public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    public AnimatorEndListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (kind) {
            case 4: {
                CameraController cc = (CameraController) target;
                cc.captureState = 1;
                if (cc.captureSession != null && cc.previewRequestBuilder != null) {
                    CameraController.runAfterAutoFocus(cc);
                }
                return;
            }
            default:
                return;
        }
    }
}
