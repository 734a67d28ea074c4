// Stand-in for the usage-analytics SDK's log buffer (an internal class, under the shrunk name the
// app uses), which this host lacks: it holds the sender settings the logs would go out with.
package app.history;

import app.analytics.SenderCallback;

public class HistoryBuffer {
    public SenderCallback sender;

    public HistoryBuffer(SenderCallback sender) {
        this.sender = sender;
    }
}
