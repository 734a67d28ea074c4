// Stand-in for a static scratch point of Lottie's utilities, renamed in the shrunk main version: only
// the shared PointF that the gradient colour parser reads.
package app.point;

import android.graphics.PointF;

public final class PointFHolder {
    public static final PointF point = new PointF();

    private PointFHolder() {
    }
}
