/*
 * Drives a ProgressAnimator one Choreographer frame at a time, using the animator's running flag,
 * fraction, phase, frame count and increment as shared state. Each frame reports the start,
 * running and end phases through applyPhase, advances the fraction, and reposts itself until
 * running is cleared.
 */
package app.media;

import android.util.Log;
import android.view.Choreographer;

/**
 * Callback for an animation frame of {@link ProgressAnimator}.
 */
public final class AnimatorFrameCallback implements Choreographer.FrameCallback {

    public final ProgressAnimator animator;

    public AnimatorFrameCallback(ProgressAnimator theanimator) {
        animator = theanimator;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // Check for cancelled
        if (!animator.running) {
            return;
        }

        System.currentTimeMillis();

        float fraction = animator.fraction;
        // A fraction within 0.1 of the end snaps to 1; e.g. with increment 0.32 the frames see 0,
        // 0.32, 0.64 and 0.96, and 0.96 becomes 1.
        if (1.0f - fraction < 0.1f) {
            // Snap to the end when the fraction is close to 1.0f.
            Log.i("SequentialAnimator", "handleMessage: fraction cut : " + fraction);
            animator.fraction = 1.0f;
            fraction = 1.0f;
        }

        // Phases: 0 = starting, 3 = running, 1 = ending.
        if (animator.phase == 0) {
            animator.applyPhase(0, fraction);
            animator.phase = 3;
        }

        if (3 == animator.phase) {
            if (animator.fraction < 1.0f) {
                animator.applyPhase(3, fraction);
            } else {
                // The last frame reports phase 3 at 1.0 before phase 1, so the final value is
                // applied once more before the end call; clearing running stops the repost below.
                animator.fraction = 1.0f;
                animator.applyPhase(3, fraction);

                animator.phase = 1;
                animator.applyPhase(1, fraction);
                animator.running = false;
            }
            animator.frameCount++;
        }

        animator.fraction += animator.increment;

        if (animator.running) {
            // Schedule the next frame.
            animator.choreographer.postFrameCallback(this);
        }
    }
}
