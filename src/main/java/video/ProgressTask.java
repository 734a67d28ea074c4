/*
 * Runnable shared by TimelineController's two loops, selected by kind, each reposting itself on
 * the controller's handler every 10 ms. Kind 0 turns elapsed seconds into currentSpeed and raises
 * maxSpeed while scrolling. The other kind advances position toward a target and then schedules a
 * FinishTask.
 */
package video;

import android.os.Handler;

public final class ProgressTask implements Runnable {

    public final int kind;
    public final TimelineController controller;

    public ProgressTask(TimelineController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void run() {
        switch(kind) {
            case 0: {
                TimelineController controller = this.controller;
                // Seconds since startTime plus the carried-over baseSpeed; e.g. a baseSpeed of 0.3
                // and 2 s elapsed give 2.3.
                float speed = System.nanoTime() / 1.0E9f - controller.startTime + controller.baseSpeed;
                controller.currentSpeed = speed;
                if (!controller.stopped && speed < 14.9f) {
                    int accelerationLevel = controller.accelerationLevel;
                    float increment;
                    // Level 2 adds 3, level 3 adds 5, level 4 adds 3.5, level 5 adds 1, and any
                    // other level adds 0.
                    if (accelerationLevel != 2) {
                        if (accelerationLevel != 3) {
                            if (accelerationLevel != 4) {
                                increment = (accelerationLevel != 5) ? 0f : 1f;
                            } else {
                                increment = 3.5f;
                            }
                        }
                        else {
                            increment = 5f;
                        }
                    }
                    else {
                        increment = 3f;
                    }
                    // Only maxSpeed gets the increment, while currentSpeed keeps the raw value;
                    // e.g. 2.3 at level 3 lifts maxSpeed to 7.3 if it was lower.
                    if ((speed += increment) > controller.maxSpeed) {
                        controller.maxSpeed = speed;
                    }
                    controller.handler.postDelayed(this, 10L);
                    break;
                }
                // Reached when stopped, or once speed is 14.9 or more.
                controller.handler.removeCallbacks(this);
                float currentSpeed = controller.currentSpeed;
                // Carrying currentSpeed into baseSpeed lets the next startScrolling resume from
                // it. A value just over 14.9 is clamped to 14.9, and anything above 15 leaves both
                // fields as they were.
                if (currentSpeed <= 14.9f) {
                    controller.baseSpeed = currentSpeed;
                    controller.startTime = 0f;
                } else if (currentSpeed <= 15f) {
                    controller.baseSpeed = 14.9f;
                    controller.startTime = 0f;
                }
                break;
            }
            default: {
                TimelineController controller = this.controller;
                // Seconds since the pauseTime that startReplay recorded.
                controller.position = System.nanoTime() / 1.0E9f - controller.pauseTime;
                float targetPosition = controller.fixedSpeed;
                // A fixedSpeed of zero or less, or NaN, falls back to maxSpeed.
                if (!(targetPosition > 0f)) {
                    targetPosition = controller.maxSpeed;
                }
                // Setting scrolling, as stopReplay does, ends the loop at once.
                if (controller.scrolling || !(controller.position < targetPosition)) {
                    controller.position = targetPosition;
                    PlaybackListener listener = (PlaybackListener) controller.listener;
                    if (listener != null) {
                        // new Handler binds to the running thread's looper. The FinishTask runs
                        // 500 ms later and is scheduled only when a listener is set.
                        new Handler().postDelayed(new FinishTask(this, targetPosition), 500L);
                    }
                    break;
                }
                controller.handler.postDelayed(this, 10L);
                break;
            }
        }
    }

}
