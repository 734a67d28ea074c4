// Stand-in for the usage-analytics SDK's log sender (renamed in the shrunk main version): only the
// members its callers use. It holds settings; it sends nothing.
package sender;

import android.content.Context;

import com.samsung.context.sdk.samsunganalytics.Configuration;

public class LogSender {
    public final Context context;
    public final int type;
    public final Configuration config;
    public boolean enabled;

    public LogSender(Context context, int type, Configuration config) {
        this.context = context;
        this.type = type;
        this.config = config;
    }
}
