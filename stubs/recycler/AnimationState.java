// Stand-in for the state RecyclerView's fast scroller keeps for its show/hide fade, renamed in the
// shrunk main version: only the fields app.handler.TaskRunnable reads and writes.
package recycler;

import android.animation.ValueAnimator;

public final class AnimationState {
    // 1: fading in, 2: shown, 3: fading out (other values: hidden).
    public int state;
    // Animates the scrollbar's alpha as a Float.
    public ValueAnimator animator;
}
