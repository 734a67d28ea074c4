/*
 * Scrolls a ListView while a touch rests near one of its edges. onTouch turns each down or move
 * position into per-axis velocities through computeEdgeVelocity and computeEdgeStrength and stores
 * them in the shared ScrollAnimation. When canScrollFurther finds room in the vertical direction,
 * it starts a TaskRunnable either after the tap timeout or at once. Up and cancel events go to
 * updateScrollAnimation, which records release timing in the same ScrollAnimation. Every touch
 * event returns false, so the view's own handling still runs.
 */
package app.scroll;

import androidx.core.view.ViewCompat;

import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import app.handler.TaskRunnable;

import java.util.WeakHashMap;

public final class EdgeScrollListener implements View.OnTouchListener {
    public final ListView listView;
    public final View view;
    /**
     * In each of these two-element arrays, index 0 is the horizontal axis and index 1 the vertical
     * one.
     */
    public final float[] edgeRatio = { 0f, 0f };

    public final float[] maxValues = { Float.MAX_VALUE, Float.MAX_VALUE };
    public final float[] accelerations = { 0f, 0f };
    public final int edgeType;
    public final ScrollAnimation scrollState = new ScrollAnimation();
    public final AccelerateInterpolator interpolator = new AccelerateInterpolator();
    public final float[] minVelocity = { 0f, 0f };
    public final float[] maxVelocity = { Float.MAX_VALUE, Float.MAX_VALUE };
    public static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    public final int delayMillis;
    public boolean enabled;
    public boolean edgeActive;
    public boolean isDown;
    public boolean isScrolling;
    public boolean animating;
    public boolean cancelPending;
    public TaskRunnable scrollRunnable;

    public EdgeScrollListener(ListView listView) {
        scrollState.startTime = Long.MIN_VALUE;
        scrollState.releaseTime = -1L;
        scrollState.lastEventTime = 0L;
        this.view = listView;
        // Velocity limits are scaled by screen density, rounded, and divided by 1000. With density
        // 2, max is 3150 / 1000 = 3.15 and min is 630 / 1000 = 0.63.
        float density = Resources.getSystem().getDisplayMetrics().density;
        int intValue = (int)(1575.0f * density + 0.5f);
        float f = intValue / 1000.0f;
        maxVelocity[0] = f;
        maxVelocity[1] = f;
        int intValue2 = (int)(density * 315.0f + 0.5f);
        float f2 = intValue2 / 1000.0f;
        minVelocity[0] = f2;
        minVelocity[1] = f2;
        // edgeType is final and fixed at 1 here, so computeEdgeStrength only takes its type 0/1
        // branch.
        edgeType = 1;
        maxValues[0] = Float.MAX_VALUE;
        maxValues[1] = Float.MAX_VALUE;
        // Edge zones span 20 percent of the view on each axis, and maxValues puts no cap on them
        // in pixels.
        edgeRatio[0] = 0.2f;
        edgeRatio[1] = 0.2f;
        accelerations[0] = 0.001f;
        accelerations[1] = 0.001f;
        delayMillis = EdgeScrollListener.TAP_TIMEOUT;
        scrollState.rampDuration = 500;
        scrollState.maxDuration = 500;
        this.listView = listView;
    }

    /**
     * Also used by ScrollAnimation to keep progress within 0 to 1.
     */
    public static float clamp(float value, float min, float max) {
        if (value > max) {
            return max;
        }
        if (value < min) {
            return min;
        }
        return value;
    }

    /**
     * Example on the vertical axis with viewSize 1000: edgeSize is 200. At position 50 the start
     * edge gives 1 - 50/200 = 0.75 and the end edge gives 0, so strength is -0.75 and the
     * accelerate curve (t squared) gives -0.5625. Times accel 0.001 and scale 1000 that stays
     * -0.5625, and the magnitude is then raised to minVelocity, -0.63 at density 2. Near the start
     * edge the result is negative; near the end edge it is positive.
     */
    public final float computeEdgeVelocity(float position, float viewSize, float scale, int direction) {
        float edgeSize = clamp(edgeRatio[direction] * viewSize, 0f, maxValues[direction]);
        float edgeStart = computeEdgeStrength(position, edgeSize);
        float edgeEnd = computeEdgeStrength(viewSize - position, edgeSize);
        // Strength is the end-edge value minus the start-edge value, so a touch inside both zones
        // of a small view partly cancels.
        float strength = edgeEnd - edgeStart;
        float velocity;
        if (strength < 0f) {
            velocity = -this.interpolator.getInterpolation(-strength);
            velocity = clamp(velocity, -1f, 1f);
        } else if (strength > 0f) {
            velocity = this.interpolator.getInterpolation(strength);
            velocity = clamp(velocity, -1f, 1f);
        } else {
            velocity = 0f;
        }
        // Zero strength returns 0 without applying minVelocity, so touches outside the zones
        // produce no scroll.
        if (velocity == 0f) {
            return 0f;
        }
        float accel = accelerations[direction];
        float minVel = minVelocity[direction];
        float maxVel = maxVelocity[direction];
        float delta = accel * scale;
        if (velocity > 0f) {
            return clamp(velocity * delta, minVel, maxVel);
        } else {
            return -clamp(-velocity * delta, minVel, maxVel);
        }
    }

    /**
     * Returns 1 at the edge, falling linearly to 0 at edgeSize into the view. A negative position,
     * beyond the edge, gives 1 for type 1 only while already scrolling, and 0 otherwise. Type 2
     * responds only to such positions, growing with the distance past the edge. An edgeSize of 0
     * disables the zone.
     */
    public final float computeEdgeStrength(float position, float edgeSize) {
        if (edgeSize == 0f) {
            return 0f;
        }
        int type = edgeType;
        if (type == 0 || type == 1) {
            if (position < edgeSize) {
                if (position >= 0f) {
                    return 1f - position / edgeSize;
                }
                if (isScrolling && type == 1) {
                    return 1f;
                }
            }
        } else if (type == 2 && position < 0f) {
            return position / -edgeSize;
        }
        return 0f;
    }

    /**
     * When edgeActive is set, this only clears isScrolling. Otherwise it freezes the ramp at
     * release: releaseDuration takes the time since startTime bounded to 0..maxDuration,
     * releaseScale takes the current getValueAt value, and releaseTime takes the animation clock.
     */
    public final void updateScrollAnimation() {
        if (edgeActive) {
            isScrolling = false;
        } else {
            ScrollAnimation animation = scrollState;
            long now = AnimationUtils.currentAnimationTimeMillis();
            int elapsed = (int)(now - animation.startTime);
            int maxDuration = animation.maxDuration;
            if (elapsed > maxDuration) {
                elapsed = maxDuration;
            } else if (elapsed < 0) {
                elapsed = 0;
            }
            animation.releaseDuration = elapsed;
            animation.releaseScale = animation.getValueAt(now);
            animation.releaseTime = now;
        }
    }

    /**
     * Only the vertical velocity matters, and its sign gives the direction. A zero deltaY gives
     * 0/0 = NaN, which casts to int 0, so the method returns false. Scrolling down needs items
     * past the last visible one or a last child extending below the list. Scrolling up needs a
     * first visible position above 0 or a first child whose top lies above the list.
     */
    public final boolean canScrollFurther() {
        ScrollAnimation anim = scrollState;
        float deltaY = anim.deltaY;
        int scrollX = (int)(deltaY / Math.abs(deltaY));
        Math.abs(anim.deltaX);
        if (scrollX != 0) {
            ListView listView = this.listView;
            int count = listView.getCount();
            if (count == 0) {
                return false;
            }
            int childCount = listView.getChildCount();
            int firstPos = listView.getFirstVisiblePosition();
            if (scrollX > 0) {
                int lastChild = childCount - 1;
                return firstPos + (childCount) < count
                        || listView.getChildAt(lastChild).getBottom() > listView.getHeight();
            } else if (scrollX < 0) {
                return firstPos > 0 || listView.getChildAt(0).getTop() < 0;
            }
        }
        return false;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // A disabled listener ignores the event but still lets it through.
        if (!enabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            // Down resets animating so the next start waits for the delay, then falls through into
            // the move handling.
            case MotionEvent.ACTION_DOWN:
                isDown = true;
                cancelPending = true;
                animating = false;
            case MotionEvent.ACTION_MOVE:
                float eventX = event.getX();
                float eventY = event.getY();
                View v = this.view;
                int vw = v.getWidth();
                int vh = v.getHeight();
                // The edge zone is measured on the touched view, while the scale comes from the
                // listener's own view size.
                float velocityX = computeEdgeVelocity(eventX, (float)view.getWidth(), (float)vw, 0);
                float velocityY = computeEdgeVelocity(eventY, (float)view.getHeight(), (float)vh, 1);
                ScrollAnimation anim = this.scrollState;
                anim.deltaX = velocityX;
                anim.deltaY = velocityY;
                // Nothing starts while a scroll is already marked in progress or while the list
                // has no room in the current direction. The runnable is created once and reused.
                if (!isScrolling && canScrollFurther()) {
                    if (this.scrollRunnable == null) {
                        this.scrollRunnable = new TaskRunnable(1, this);
                    }
                    isScrolling = true;
                    edgeActive = true;
                    // the first scroll step waits for the tap timeout
                    if (!animating && delayMillis > 0) {
                        TaskRunnable task = this.scrollRunnable;
                        WeakHashMap animatorMap = (WeakHashMap) ClassReflectorUtils.getFieldValue(ViewCompat.class, null, "sViewPropertyAnimatorMap");
                        // postOnAnimationDelayed runs the task on an animation frame after the
                        // delay.
                        v.postOnAnimationDelayed(task, delayMillis);
                    } else {
                        this.scrollRunnable.run();
                    }
                    animating = true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel fall through to default and also return false.
                updateScrollAnimation();
            default:
        }
        return false;
    }
}
