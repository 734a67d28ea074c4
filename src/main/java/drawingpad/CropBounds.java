package drawingpad;

import android.view.VelocityTracker;

import java.util.ArrayList;

import geometry.Anchor;

/**
 * The drawing area's size and the pen input state that maps touches into it: x is scaled by
 * aspectScale, y spans -1..1. Finger strokes are smoothed through anchors.
 */
public final class CropBounds {
    public VelocityTracker velocityTracker;
    public int width;
    public int height;
    public float aspectScale;
    public float velocity;
    public final ArrayList<Anchor> anchors = new ArrayList<>();
}
