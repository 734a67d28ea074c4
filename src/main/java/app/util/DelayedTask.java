package app.util;

/**
 * Runnable posted 100 ms after a toolbar chooser opens. It holds only its kind; no caller hands
 * it a target, so kind 1 has nothing to act on.
 */
public final class DelayedTask implements Runnable {
    public final int kind;

    public DelayedTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
    }
}
