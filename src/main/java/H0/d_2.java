// The shrinker merged an app log helper into this library-named class: only the member its caller
// uses.
package H0;

import com.bumptech.glide.CommonHelpers;

public final class d_2 {
    private d_2() {
    }

    /** Logs the message followed by the value, under the tag. */
    public static void j(String message, int value, String tag) {
        CommonHelpers.logDebug(tag, message + value);
    }
}
