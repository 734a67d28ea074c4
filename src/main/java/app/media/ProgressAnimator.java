/*
 * Posts a frame callback to the Choreographer after the set delay. That callback, holding this
 * animator, is expected to advance fraction by increment and report each phase through applyPhase,
 * which records progress and forwards the phase to the listener. valueAnimator only mirrors the
 * duration and delay.
 */
package app.media;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.Choreographer;

import callback.IndexedListener;

/**
 * Runs a fraction from 0 to 1 over a duration, one step per display frame (see
 * AnimatorFrameCallback), and reports each phase to its listener: 0 starting, 3 running,
 * 1 ending. progress is the raw (not interpolated) fraction last applied.
 */
public final class ProgressAnimator {
    /** One display frame, in ms. */
    private static final float FRAME_TIME = 1000.0f / 60.0f;

    public boolean running;
    public boolean active;
    public float fraction;
    public float progress;
    public float increment;
    public int phase;
    public int frameCount;
    public long duration = 300L;
    public long delay;
    public TimeInterpolator interpolator;
    public final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    public Choreographer choreographer;
    public IndexedListener listener;
    private final AnimatorFrameCallback frameCallback = new AnimatorFrameCallback(this);

    /**
     * The per-frame step is derived from duration only in start(), so a new duration takes effect
     * on the next start.
     */
    public final void setDuration(long duration) {
        this.duration = duration;
        this.valueAnimator.setDuration(duration);
    }

    public final void setDelay(long delay) {
        this.delay = delay;
        this.valueAnimator.setStartDelay(delay);
    }

    public final void start() {
        this.choreographer = Choreographer.getInstance();
        this.fraction = 0.0f;
        this.progress = 0.0f;
        this.phase = 0;
        this.frameCount = 0;
        // With the default 300 ms, 16.67 / 300 ≈ 0.056 per frame, about 18 frames; a duration of 0
        // or less gives 1, finishing in one step.
        this.increment = this.duration > 0 ? FRAME_TIME / this.duration : 1.0f;
        this.running = true;
        this.active = true;
        // The delay is applied by posting the first frame late.
        this.choreographer.postFrameCallbackDelayed(this.frameCallback, this.delay);
    }

    public final void cancel() {
        this.running = false;
        this.active = false;
        // choreographer is null until start(), so cancelling before that only clears the flags.
        if (this.choreographer != null) {
            this.choreographer.removeFrameCallback(this.frameCallback);
        }
    }

    public final void applyPhase(int phase, float fraction) {
        this.progress = fraction;
        // Phase 1 clears active but leaves running set; the listener still receives it.
        if (phase == 1) {
            this.active = false;
        }
        IndexedListener listener = this.listener;
        if (listener != null) {
            listener.onPhase(phase, fraction);
        }
    }
}
