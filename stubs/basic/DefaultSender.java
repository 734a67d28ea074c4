// Stand-in for the usage-analytics SDK's default sender (renamed in the shrunk main version): only
// the members its caller uses.
package basic;

import android.content.Context;

import app.util.MessageSender;
import app.analytics.SenderCallback;

public class DefaultSender implements MessageSender {
    public final Context context;
    public final SenderCallback callback;

    public DefaultSender(Context context, SenderCallback callback) {
        this.context = context;
        this.callback = callback;
    }
}
