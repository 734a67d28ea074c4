// Stand-in for the phone maker's screen-capture entry point, which this host lacks. An app on this
// host cannot read the screen, so screenshot always returns null (the callers treat null as
// "could not capture").
package android.view;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class SemSurfaceControl {
    private SemSurfaceControl() {
    }

    public static Bitmap screenshot(Rect sourceCrop, int width, int height, int minLayer, int maxLayer,
                                    boolean useIdentityTransform, int rotation) {
        return null;
    }
}
