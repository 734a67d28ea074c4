package app.task;

/**
 * Work run later by a posted task, which then marks it complete.
 */
public interface DeferredTask {
    void run();

    void complete();
}
