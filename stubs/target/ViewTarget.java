// Stand-in for Glide 4's view target, renamed in the shrunk main version: the size-waiting part
// that target/SizeDetector needs (the view, the callbacks waiting for its size, the pre-draw listener).
package target;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewTarget {
    public final View view;
    public final ArrayList sizeCallbacks = new ArrayList();
    public SizeDetector preDrawListener;

    public ViewTarget(View view) {
        this.view = view;
    }

    /**
     * The layout-param size less padding when positive, else the measured size less padding when
     * positive; a wrap-content view already laid out gets Integer.MIN_VALUE (original size).
     * 0 means the size is not known yet.
     */
    public final int getTargetDimension(int viewSize, int paramSize, int paddingSize) {
        int adjustedParamSize = paramSize - paddingSize;
        if (adjustedParamSize > 0) {
            return adjustedParamSize;
        }
        int adjustedViewSize = viewSize - paddingSize;
        if (adjustedViewSize > 0) {
            return adjustedViewSize;
        }
        if (!this.view.isLayoutRequested() && paramSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return Integer.MIN_VALUE;
        }
        return 0;
    }
}
