/*
 * Clock-driven controller with no media behind it; positions and speeds are seconds taken from
 * System.nanoTime. startScrolling runs scrollTask to grow currentSpeed and maxSpeed. saveSpeed and
 * restoreSpeed keep a stack of those values. startReplay runs replayTask to advance position
 * toward fixedSpeed or maxSpeed. The constructor sets neither the handler, nor the two stacks, nor
 * the two tasks, so they must be assigned before these methods run.
 */
package video;

import android.os.Handler;

import java.util.Stack;

public final class TimelineController extends Controller {

    public float baseSpeed;
    public float maxSpeed;
    public float currentSpeed;
    public float startTime;
    public float position;
    public float pauseTime;
    public float fixedSpeed;
    public boolean stopped;
    public boolean scrolling;
    public int accelerationLevel;
    public boolean replaying;
    public Stack speedStack;
    public Stack maxSpeedStack;
    public Handler handler;
    public ProgressTask scrollTask;
    public ProgressTask replayTask;

    public TimelineController(int kind) {
        super(kind);
    }

    @Override
    public final void reset() {
        // Returns to the 0.3 defaults with no saved speeds; running loops are not cancelled.
        baseSpeed = 0.3f;
        currentSpeed = 0.3f;
        maxSpeed = 0.3f;
        speedStack.clear();
        maxSpeedStack.clear();
    }

    @Override
    public final void setLevel(int level) {
        accelerationLevel = level;
    }

    @Override
    public final void setTime(float time) {}

    @Override
    public final void setPosition(final float time) {
        position = time;
    }

    @Override
    public final void stopScrolling() {
        // scrollTask sees stopped on its next tick and stops reposting.
        stopped = true;
        scrolling = false;
    }

    @Override
    public final void setFixedSpeed(final float speed) {
        fixedSpeed = speed;
    }

    @Override
    public final void startScrolling() {
        // The scroll loop measures from this moment, and baseSpeed carries earlier progress.
        startTime = System.nanoTime() / 1.0E9f;
        stopped = false;
        scrolling = true;
        handler.post(scrollTask);
    }

    @Override
    public final void startReplay(boolean replaying) {
        this.replaying = replaying;
        // replayTask measures position as seconds since this moment.
        pauseTime = System.nanoTime() / 1.0E9f;
        stopped = true;
        scrolling = false;
        handler.post(replayTask);
    }

    @Override
    public final void saveSpeed() {
        // Stops the scroll loop. currentSpeed and maxSpeed are pushed as a pair, which keeps both
        // stacks at the same depth.
        stopped = true;
        speedStack.push(currentSpeed);
        maxSpeedStack.push(maxSpeed);
    }

    @Override
    public final void stopReplay() {
        // Removing the callback ends the replay loop; the listener sees the old replaying value
        // before it is cleared.
        scrolling = true;
        handler.removeCallbacks(replayTask);
        PlaybackListener listener = (PlaybackListener) this.listener;
        if (listener != null) {
            listener.onPlaybackChanged(this.replaying);
        }
        replaying = false;
    }

    @Override
    public final void restoreSpeed() {
        // Pops the newest pair and returns to the one beneath; e.g. after saving 1 then 2,
        // baseSpeed and currentSpeed become 1. Popping the last pair restores the 0.3 defaults,
        // and an empty stack changes nothing.
        if (speedStack.size() > 1) {
            speedStack.pop();
            this.maxSpeedStack.pop();
            baseSpeed = (float)speedStack.peek();
            currentSpeed = (float)speedStack.peek();
            maxSpeed = (float)this.maxSpeedStack.peek();

        } else if (speedStack.size() == 1) {
            speedStack.pop();
            this.maxSpeedStack.pop();
            baseSpeed = 0.3f;
            currentSpeed = 0.3f;
            maxSpeed = 0.3f;
        }
    }

    @Override
    public final float getCurrentSpeed() {
        return currentSpeed;
    }

    @Override
    public final float getTargetPosition() {
        // While scrolling the target is fixed at 20 instead of the current position.
        return !scrolling ? position : 20f;
    }

    @Override
    public final float getDuration() {
        // Returned in milliseconds; e.g. a fixedSpeed of 2.5 gives 2500, and with no fixedSpeed a
        // maxSpeed of 7.3 gives 7300.
        float duration;
        if (fixedSpeed > 0.0f) {
            duration = this.fixedSpeed;
        } else {
            duration = this.maxSpeed;
        }
        return 1000.0f * duration;
    }

}
