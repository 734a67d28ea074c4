// Stand-in for the usage-analytics SDK's task dispatcher (renamed in the shrunk main version, where
// it was also called core.Dispatcher, a name Glide's pool resetter shares): only the members its
// caller uses. Tasks run one at a time, in order, on one background thread.
package logging;

import task.Task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Dispatcher {
    private static final Dispatcher INSTANCE = new Dispatcher();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private Dispatcher() {
    }

    public static Dispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(Task task) {
        executor.execute(task::run);
    }
}
