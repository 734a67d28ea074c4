// Stand-in for the font callback's posted failure call (androidx ResourcesCompat.FontCallback),
// renamed in the shrunk main version: the runnable LayerParser posts to the main thread.
package task;

import com.bumptech.glide.LayerParser;

public final class DelayedCall implements Runnable {
    private final int reason;
    private final int kind;
    private final LayerParser callback;

    public DelayedCall(int reason, int kind, LayerParser callback) {
        this.reason = reason;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Kind 1 is the failed retrieval: the callback learns the reason on the main thread.
        if (kind == 1) callback.onProgressChanged(reason);
    }
}
