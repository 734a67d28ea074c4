/*
 * A target whose override width and height are both set to Integer.MIN_VALUE by its only
 * constructor; getSize reports that pair to the callback at once, without waiting.
 */
package target;

import com.bumptech.glide.request.GenericRequest;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

public abstract class SizedTarget extends BaseTarget {
    public final int overrideHeight;
    public final int overrideWidth;

    public SizedTarget() {
        this.overrideWidth = Integer.MIN_VALUE;
        this.overrideHeight = Integer.MIN_VALUE;
    }

    @Override
    public final void getSize(SizeReadyCallback sizeReadyCallback) {
        int i = this.overrideWidth;
        int i2 = this.overrideHeight;
        // Util.isValidDimensions decides; if it rejects the pair, an IllegalArgumentException is
        // thrown before any callback runs.
        if (!Util.isValidDimensions(i, i2)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: " + i + " and height: " + i2 + ", either provide dimensions in the constructor or call override()");
        }
        ((GenericRequest) sizeReadyCallback).onSizeReady(i, i2);
    }

    @Override
    public final void removeCallback(SizeReadyCallback sizeReadyCallback) {
    }
}
