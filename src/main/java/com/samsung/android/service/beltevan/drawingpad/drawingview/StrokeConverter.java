/*
 * Converts MotionEvents into DrawingEvents in a coordinate space centred on the view with y
 * pointing up, appending them to a given Stroke. Stylus input keeps its own pressure and batched
 * history points, while other input uses a default pressure and is smoothed with quadratic Bezier
 * curves through the last three touch points kept in mControlPoints. A VelocityTracker, obtained
 * lazily and recycled at the end of each gesture, supplies the speed stored on each event; both it
 * and mControlPoints carry state across calls, so events of one gesture must arrive in order.
 */
package com.samsung.android.service.beltevan.drawingpad.drawingview;

import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.samsung.android.service.beltevan.effect.opengl.util.Geometry;
import com.samsung.android.service.beltevan.strokemanager.DrawingEvent;
import com.samsung.android.service.beltevan.strokemanager.Stroke;

import java.util.ArrayList;

public class StrokeConverter {
    private int mDrawingViewWidth;
    private int mDrawingViewHeight;

    private ArrayList<Geometry.LinePoint> mControlPoints = new ArrayList<>();
    private VelocityTracker mVelocityTracker;

    /**
     * Speed from the last ACTION_MOVE; kept across calls so UP and CANCEL reuse it.
     */
    private float mVelocity;

    public StrokeConverter(int drawingViewWidth, int drawingViewHeight) {
        this.mDrawingViewWidth = drawingViewWidth;
        this.mDrawingViewHeight = drawingViewHeight;
    }

    public void convertMotionEventToStroke(MotionEvent e, Stroke stroke, float defaultPressure, int remainCount) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // The tracker is recycled on UP or CANCEL just below, so the next gesture gets a new one
        // here.
        mVelocityTracker.addMovement(e);

        float pressure = e.getPressure();
        float x = compensatePositionX(e.getX());
        float y = compensatePositionY(e.getY());
        // Only the first pointer's tool type is checked; non-stylus input has its pressure
        // replaced by defaultPressure.
        boolean isTooltipStylus = (e.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS);

        if (!isTooltipStylus) {
            pressure = defaultPressure;
        }

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mControlPoints.clear();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;

            case MotionEvent.ACTION_MOVE:
                // Units of 1 give pixels per millisecond; speed is the vector length, e.g. vx 3
                // and vy 4 give 5.
                mVelocityTracker.computeCurrentVelocity(1);

                float vx = mVelocityTracker.getXVelocity();
                float vy = mVelocityTracker.getYVelocity();

                mVelocity = (float) Math.sqrt(Math.pow(vx, 2) + Math.pow(vy, 2));
                break;

            default:
                break;
        }

        if (isTooltipStylus) {
            addStrokeForStylus(stroke, e, x, y, mVelocity, pressure, remainCount);

        } else {
            addStrokeForOthers(stroke, e.getAction(), x, y, mVelocity, defaultPressure, remainCount);
        }
    }

    // Event types: 0 = draw start, 1 = draw end, 2 = drawing
    private void addStrokeForStylus(Stroke stroke, MotionEvent e, float x, float y, float velocity, float pressure, int remainCount) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Velocity is 0 at touch down.
                stroke.add(DrawingEvent.createDrawingEvent(0, x, y, 0.F, pressure));
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                stroke.add(DrawingEvent.createDrawingEvent(1, x, y, mVelocity, pressure));
                break;

            case MotionEvent.ACTION_MOVE:
                int historySize = e.getHistorySize();
                boolean needToAddEndTypeAtLast = false;
                int eventType = 2;
                DrawingEvent de;
                float pressureValue;

                // Caps the batched points at what the event cap allows; e.g. 5 historical points
                // with 3 remaining adds 3 points, the last as an end event, and skips the current
                // position.
                if (remainCount <= historySize) {
                    historySize = remainCount;
                    needToAddEndTypeAtLast = true;
                }

                for (int i = 0; i < historySize; i++) {
                    x = compensatePositionX(e.getHistoricalX(i));
                    y = compensatePositionY(e.getHistoricalY(i));
                    pressureValue = e.getHistoricalPressure(i);

                    // If remainCount is not more than historySize, the last event ends the stroke.
                    if (needToAddEndTypeAtLast && i == historySize - 1) {
                        eventType = 1;
                    }

                    de = DrawingEvent.createDrawingEvent(eventType, x, y, velocity, pressureValue);
                    stroke.add(de);
                }
                if (!needToAddEndTypeAtLast) {
                    stroke.add(DrawingEvent.createDrawingEvent(2, compensatePositionX(e.getX()), compensatePositionY(e.getY()), velocity, pressure));
                }
                break;

            default:
                break;
        }
    }

    private float compensatePositionX(float x) {
        // Maps pixels to a range centred on 0, scaled by the aspect ratio; e.g. width 1000, height
        // 500, x 1000 gives (1 - 0.5) * 2 * 2 = 2.
        return (x / mDrawingViewWidth - 0.5f) * mDrawingViewWidth / mDrawingViewHeight * 2.0f;
    }

    private float compensatePositionY(float y) {
        // Flips y so up is positive; e.g. height 1000, y 250 gives 0.5.
        return -(y / mDrawingViewHeight - 0.5f) * 2.f;
    }

    /**
     * Since the list is cleared on ACTION_DOWN, gains one point per call and is trimmed back after
     * three, the loop below runs once per call and the first two points of a gesture produce no
     * events.
     */
    private void addStrokeForOthers(Stroke stroke, int action, float x, float y, float velocity, final float defaultPressure, int remainCount) {
        Geometry.Point candidatePos = new Geometry.Point(x, y, 0f);
        Geometry.LinePoint linePoint = new Geometry.LinePoint(candidatePos, 0f);

        mControlPoints.add(linePoint);
        int controlPointSize = mControlPoints.size();
        if (controlPointSize > 2) {
            for (int i = 2; i < controlPointSize; i++) {
                Geometry.LinePoint p0 = mControlPoints.get(i - 2);
                Geometry.LinePoint p1 = mControlPoints.get(i - 1);
                Geometry.LinePoint p2 = mControlPoints.get(i);

                Geometry.Point from = p0.pos.midPoint(p1.pos);
                Geometry.Point to = p1.pos.midPoint(p2.pos);
                float distance = from.lengthTo(to);

                // One segment per 0.02 of distance, kept between 4 and 6.
                int segmentCount = Math.min(6, Math.max((int) (distance / 0.02f), 4));
                boolean needToAddEndTypeAtLast = false;
                if (segmentCount >= remainCount) {
                    segmentCount = remainCount;
                    needToAddEndTypeAtLast = true;
                }

                // ti runs 0, 1/n, 2/n, ..., so the curve starts at the first midpoint but stops
                // one step short of the second, which the next call starts from.
                float ti = 0f;
                float dt = 1f / segmentCount;

                // Quadratic Bezier between the two midpoints, with p1 as control point.
                for (int j = 0; j < segmentCount; j++) {
                    final float s = 1f - ti;
                    final float k0 = (s * s);
                    final float k1 = 2f * s * ti;
                    final float k2 = (ti * ti);

                    Geometry.Point newPoint = from.scale(k0)
                            .add(p1.pos.scale(k1))
                            .add(to.scale(k2));

                    int eventType = 2;
                    // On release the last segment point becomes the end event; otherwise reaching
                    // the cap does the same.
                    if (action == MotionEvent.ACTION_DOWN && stroke.size() == 0) {
                        eventType = 0;
                    } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                        if (j == segmentCount - 1) {
                            eventType = 1;
                        }
                    } else if (needToAddEndTypeAtLast && j == segmentCount - 1) {
                        eventType = 1;
                    }

                    DrawingEvent de = DrawingEvent.createDrawingEvent(eventType, newPoint.x, newPoint.y, velocity, defaultPressure);
                    stroke.add(de);

                    ti += dt;
                }
            }

            for (int i = 0; i < controlPointSize - 2; i++) {
                mControlPoints.remove(i);
            }
        }
    }
}
