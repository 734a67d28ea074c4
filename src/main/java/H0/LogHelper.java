// An app log helper, which the shrinker merged into a library-named class (H0.d_2 in the shrunk
// main version): only the member its caller uses.
package H0;

import com.bumptech.glide.CommonHelpers;

public final class LogHelper {
    private LogHelper() {
    }

    /** Logs the message followed by the value, under the tag. */
    public static void logDebug(String message, int value, String tag) {
        CommonHelpers.logDebug(tag, message + value);
    }
}
