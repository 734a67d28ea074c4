/*
 * Runnable that ends a timeline replay once its position has reached the recorded time, and
 * reports the replay state to the listener.
 */
package video;

public final class FinishTask implements Runnable {

    public final ProgressTask outer;
    public final float time;

    public FinishTask(ProgressTask outer, float time) {
        this.outer = outer;
        this.time = time;
    }

    @Override
    public final void run() {
        ProgressTask outer = this.outer;
        TimelineController controller = outer.controller;
        // If the position has dropped below time by the time this runs, nothing happens.
        if (controller.position >= time) {
            PlaybackListener listener = (PlaybackListener) controller.listener;
            if (listener != null) {
                listener.onPlaybackChanged(controller.replaying);
            }
            // Cleared even when no listener is set, and only after the listener has seen the old
            // value.
            outer.controller.replaying = false;
        }
    }

}
