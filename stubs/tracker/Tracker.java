// Stand-in for the usage-analytics SDK's tracker state (renamed in the shrunk main version): only
// the members its callers use (the init task in app.model.SampleManager; MultiTypeHolder reads its
// context for the error-log consent check).
package tracker;

import android.content.Context;

import com.bumptech.glide.d_2;

public class Tracker {
    public Context context;

    /** Ready once it has a context and the user has not opted out of usage analytics. */
    public static boolean isReady(Tracker tracker) {
        return tracker != null && tracker.context != null && !d_2.l(tracker.context);
    }
}
