package app.media;

import android.util.Size;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders {@code Size}s by how close their aspect ratio is to a reference aspect ratio.
 */
public final class AspectRatioComparator implements Comparator, Serializable {
    public final float aspectRatio;

    public AspectRatioComparator(Size aspectSize) {
        // The ratio is width over height. A zero height yields infinity or NaN.
        aspectRatio = (float) aspectSize.getWidth() / aspectSize.getHeight();
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        Size lh = (Size) lhs;
        Size rh = (Size) rhs;

        float lhRatio = (float) lh.getWidth() / lh.getHeight();
        float rhRatio = (float) rh.getWidth() / rh.getHeight();

        // Ranks by absolute distance from the reference ratio. Against 1920x1080 (1.78), 1280x720
        // comes before 640x480 (1.33).
        return Float.compare(Math.abs(aspectRatio - lhRatio), Math.abs(aspectRatio - rhRatio));
    }
}
