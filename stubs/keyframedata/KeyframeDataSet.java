// Stand-in for Lottie's path keyframe, renamed in the shrunk main version: a point keyframe that also
// holds the path from its start point to its end point; refresh() rebuilds it after the end changes.
package keyframedata;

import android.graphics.Path;
import android.graphics.PointF;

import com.airbnb.lottie.utils.Utils;

import composition.AnimationComposition;

import app.animation2.Keyframe;

public class KeyframeDataSet extends Keyframe {
    /** Null while the start and end are the same point or either is missing. */
    public Path path;

    public KeyframeDataSet(AnimationComposition composition, Keyframe keyframe) {
        super(composition, keyframe.startValue, keyframe.endValue, keyframe.interpolator, keyframe.startFrame, keyframe.endFrame);
        this.startPoint = keyframe.startPoint;
        this.endPoint = keyframe.endPoint;
        refresh();
    }

    /** The path is a curve through the keyframe's tangents, or a line when it has none. */
    public void refresh() {
        PointF start = (PointF) startValue;
        PointF end = (PointF) endValue;
        if (start != null && end != null && !start.equals(end.x, end.y)) {
            path = Utils.createPath(start, end, startPoint, endPoint);
        } else {
            path = null;
        }
    }
}
