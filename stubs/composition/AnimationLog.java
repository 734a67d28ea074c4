// Stand-in for Lottie's logger, renamed in the shrunk main version: only warning(), which writes to
// the log under the "LOTTIE" tag that the shape parser also uses.
package composition;

import android.util.Log;

public final class AnimationLog {
    private AnimationLog() {
    }

    public static void warning(String message) {
        Log.w("LOTTIE", message);
    }
}
