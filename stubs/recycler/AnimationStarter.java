// Stand-in for DefaultItemAnimator's batch runnables (moves, changes and additions, merged by kind),
// renamed in the shrunk main version: only what app.handler.TaskRunnable uses. The animator's
// package-private members are reached through the project's reflection helpers.
package recycler;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;

import java.util.ArrayList;

public final class AnimationStarter implements Runnable {
    private final DefaultItemAnimator animator;
    private final ArrayList batch;
    // 0: a batch of moves, 1: of changes, 2: of additions.
    private final int kind;

    public AnimationStarter(DefaultItemAnimator animator, ArrayList batch, int kind) {
        this.animator = animator;
        this.batch = batch;
        this.kind = kind;
    }

    /** Starts the animation of every entry, then drops the batch from the animator's list. */
    @Override
    public void run() {
        for (Object entry : this.batch) {
            if (this.kind == 0) {
                ClassReflectorUtils.invoke(DefaultItemAnimator.class, this.animator, "animateMoveImpl",
                        new Class[]{RecyclerView.ViewHolder.class, int.class, int.class, int.class, int.class},
                        value(entry, "holder"), value(entry, "fromX"), value(entry, "fromY"), value(entry, "toX"), value(entry, "toY"));
            } else if (this.kind == 1) {
                ClassReflectorUtils.invoke(DefaultItemAnimator.class, this.animator, "animateChangeImpl", new Class[]{entry.getClass()}, entry);
            } else {
                ClassReflectorUtils.invoke(DefaultItemAnimator.class, this.animator, "animateAddImpl", new Class[]{RecyclerView.ViewHolder.class}, entry);
            }
        }
        this.batch.clear();
        String list = this.kind == 0 ? "mMovesList" : this.kind == 1 ? "mChangesList" : "mAdditionsList";
        ((ArrayList) ClassReflectorUtils.getFieldValue(DefaultItemAnimator.class, this.animator, list)).remove(this.batch);
    }

    private static Object value(Object entry, String field) {
        return ClassReflectorUtils.getFieldValue(entry.getClass(), entry, field);
    }
}
