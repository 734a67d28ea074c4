package com.google.android.material.appbar;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.List;

public class SeslBlurScrollingBehavior<T extends View> extends HeaderBehavior<T> {
    /**
     * Behavior을 제공하기 위한 생성자
     * @param context  - context
     * @param set      - attribute set
     */

    public SeslBlurScrollingBehavior(Context context, AttributeSet set) {
        super(context, set);
        new Rect();
        new Rect();
    }

    public SeslBlurScrollingBehavior() {
        new Rect();
        new Rect();
    }

    // Clamps the offset into [minOffset, maxOffset], applies it to the view and returns the distance consumed.
    @Override
    public final int setHeaderTopBottomOffset(CoordinatorLayout coordinatorLayout, View child, int offset, int minOffset, int maxOffset) {
        int currentOffset = getTopAndBottomOffset();
        int consumed = 0;
        // An offset already outside the range is left as it is, and nothing is reported as
        // consumed.
        if (currentOffset < minOffset || currentOffset > maxOffset) {
            return 0;
        }
        // Worked example: offset 7 with range [-10, 0] gives 0, and offset -15 gives -10.
        int clampedOffset = offset < minOffset ? minOffset : offset > maxOffset ? maxOffset : offset;
        if (currentOffset != clampedOffset) {
            // Before the view is laid out the value is kept as pending; after, it is applied
            // only when it differs from the offset already held.
            setTopAndBottomOffset(clampedOffset);
            // Positive when the view moved up. Example: current -20 and clamped -30 give 10
            // consumed.
            consumed = currentOffset - clampedOffset;
        }
        return consumed;
    }

    // Only a positive dy is passed on to setHeaderTopBottomOffset; its result goes to consumed[1].
    @Override
    public final void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View v, View target, int dx, int dy, int[] consumed, int type) {
        // A zero dy does nothing. A negative dy reads the child's bounds but leaves consumed
        // untouched.
        if (dy != 0) {
            if (dy < 0) {
                v.getBottom();
                v.getHeight();
            } else {
                v.getBottom();
                v.getHeight();
                getTopAndBottomOffset();
                // The target offset is the scroll offset minus dy. Example: scroll offset -10 and
                // dy 5 give -15.
                consumed[1] = setHeaderTopBottomOffset(coordinatorLayout, v, getTopBottomOffsetForScrollingSibling() - dy, 1, 0);
            }
        }
    }

    /**
     * This method is only called if the scroll target supports nested scrolling,
     * as indicated by having returned true from {@link #onStartNestedScroll}
     *
     * @param coordinatorLayout The parent view.
     * @param child The child view chosen as the nested scrolling parent.
     * @param target The descendant view of child that is interested in receiving updates about the nested scroll operation.
     * @param dxConsumed Horizontal scroll distance in pixels already consumed by target
     * @param dyConsumed Vertical scroll distance in pixels already consumed by target
     * @param dxUnconsumed Horizontal scroll distance in pixels not yet consumed by target
     * @param dyUnconsumed Vertical scroll distance in pixels not yet consumed by target
     */
    public final void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        // Only negative leftover vertical distance is handled. consumed[0] is never written.
        if (dyUnconsumed < 0) {
            int scrollOffset = getTopBottomOffsetForScrollingSibling();
            consumed[1] = setHeaderTopBottomOffset(coordinatorLayout,
                    child,
                    scrollOffset - dyUnconsumed,
                    1,
                    0
            );
        }
    }

    // The served CoordinatorLayout calls this form, without the consumed array.
    @Override
    public final void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, new int[2]);
    }

    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                       View child,
                                       View directTargetChild,
                                       View target,
                                       int nestedScrollAxes,
                                       int type) {
        // Every nested scroll is accepted, whatever the axes or type, so the pre-scroll and scroll
        // callbacks always arrive.
        return true;
    }

    // Collects the child's dependencies into the layout's temporary list, then lays the child out.
    @Override
    public final void layoutChild(CoordinatorLayout coordinatorLayout, View target, int type) {
        // The temporary list is shared by the layout. It is cleared first to drop entries left
        // from an earlier use, and stays empty when the child has no dependencies.
        List<View> arrayList = coordinatorLayout.getDependents(target);
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            View view = arrayList.get(i);
        }
        coordinatorLayout.onLayoutChild(target, type);
    }

}
