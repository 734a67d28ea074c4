/*
 * When mode is 0, makes a NestedScrollView present itself to accessibility services as a plain
 * ScrollView, reporting its scroll state and handling page-scroll actions. Any other mode keeps
 * the default behaviour, except that collection info is dropped from node info. The scroll range
 * comes from the view's getScrollRange method, called through ClassReflectorUtils, and a null
 * result is treated as 0. Event setup, node setup and action handling all rely on that range and
 * the current scrollY.
 */
package app.scroll;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.widget.NestedScrollView;

import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;

import java.util.Objects;

public final class ScrollViewAccessibilityDelegate extends AccessibilityDelegateCompat {
    /**
     * 0 selects the NestedScrollView handling; every other value falls back to the base delegate.
     */
    public final int mode;
    public ScrollViewAccessibilityDelegate(int mode) {
        this.mode = mode;
    }

    @Override
    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        switch (mode) {
            case 0:
                NestedScrollView nestedScrollView;
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                boolean z = true;
                nestedScrollView = (NestedScrollView) view;
                accessibilityEvent.setClassName(ScrollView.class.getName());
                // The event is scrollable only with a positive range; because a null range counts
                // as 0, the view then reports as not scrollable.
                if (Objects.requireNonNullElse((Integer) ClassReflectorUtils.invoke(nestedScrollView, "getScrollRange"), 0) <= 0) {
                    z = false;
                }
                accessibilityEvent.setScrollable(z);
                accessibilityEvent.setScrollX(nestedScrollView.getScrollX());
                accessibilityEvent.setScrollY(nestedScrollView.getScrollY());
                accessibilityEvent.setMaxScrollX(nestedScrollView.getScrollX());
                // Max vertical scroll is the full range, so services can place the current scrollY
                // within it.
                accessibilityEvent.setMaxScrollY(Objects.requireNonNullElse((Integer) ClassReflectorUtils.invoke(nestedScrollView, "getScrollRange"), 0));
                return;
            default:
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                break;
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        switch (mode) {
            case 0:
                NestedScrollView nestedScrollView;
                AccessibilityNodeInfo accessibilityNodeInfo = accessibilityNodeInfoCompat.unwrap();
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);

                nestedScrollView = (NestedScrollView) view;
                accessibilityNodeInfoCompat.setClassName(ScrollView.class.getName());
                // A disabled view, or one whose content fits, gets no scroll actions and is not
                // marked scrollable here.
                if (nestedScrollView.isEnabled()) {
                    int scrollRange = Objects.requireNonNullElse((Integer) ClassReflectorUtils.invoke(nestedScrollView, "getScrollRange"), 0);
                    if (scrollRange > 0) {
                        accessibilityNodeInfo.setScrollable(true);
                        // Backward and up are offered only when not at the top; forward and down
                        // only before the range end. At scrollY 0 with range 500, only the forward
                        // pair is added.
                        if (nestedScrollView.getScrollY() > 0) {
                            accessibilityNodeInfoCompat.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
                            accessibilityNodeInfoCompat.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_UP);
                        }
                        if (nestedScrollView.getScrollY() < scrollRange) {
                            accessibilityNodeInfoCompat.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD);
                            accessibilityNodeInfoCompat.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_DOWN);
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
                // Other modes remove any collection info from the node.
                accessibilityNodeInfoCompat.unwrap().setCollectionInfo(null);
                return;
        }
    }

    @Override
    public boolean performAccessibilityAction(View view, int action, Bundle arguments) {
        int pageHeight;
        int targetScrollY;
        switch (mode) {
            case 0:
                boolean z = true;
                // The base delegate gets the action first; the paging below runs only when it
                // declines.
                if (!super.performAccessibilityAction(view, action, arguments)) {
                    NestedScrollView nestedScrollView = (NestedScrollView) view;
                    // 4096 scrolls forward, 8192 scrolls backward
                    if (!nestedScrollView.isEnabled()) {
                        z = false;
                    } else if (action == 4096) {
                        // A page is the view height less vertical padding. Example: height 1000
                        // with 50 padding top and bottom gives 900. From scrollY 2000 with range
                        // 2500, the target is min(2900, 2500) = 2500.
                        pageHeight = nestedScrollView.getHeight() - nestedScrollView.getPaddingBottom() - nestedScrollView.getPaddingTop();
                        targetScrollY = Math.min(nestedScrollView.getScrollY() + pageHeight, Objects.requireNonNullElse((Integer) ClassReflectorUtils.invoke(nestedScrollView, "getScrollRange"), 0));
                        // When already at the limit nothing moves, and false reports that the
                        // action was not performed.
                        if (targetScrollY != nestedScrollView.getScrollY()) {
                            nestedScrollView.scrollTo(0, targetScrollY);
                        } else {
                            z = false;
                        }
                    } else if (action == 8192 || action == android.R.id.accessibilityActionScrollUp) {
                        pageHeight = nestedScrollView.getHeight() - nestedScrollView.getPaddingBottom() - nestedScrollView.getPaddingTop();
                        targetScrollY = Math.max(nestedScrollView.getScrollY() - pageHeight, 0);
                        if (targetScrollY != nestedScrollView.getScrollY()) {
                            nestedScrollView.scrollTo(0, targetScrollY);
                        } else {
                            z = false;
                        }
                    } else if (action == android.R.id.accessibilityActionScrollDown
                            && nestedScrollView.isEnabled()) {
                        pageHeight = nestedScrollView.getHeight() - nestedScrollView.getPaddingBottom() - nestedScrollView.getPaddingTop();
                        targetScrollY = Math.min(nestedScrollView.getScrollY() + pageHeight, Objects.requireNonNullElse((Integer) ClassReflectorUtils.invoke(nestedScrollView, "getScrollRange"), 0));
                        if (targetScrollY != nestedScrollView.getScrollY()) {
                            nestedScrollView.scrollTo(0, targetScrollY);
                        } else {
                            z = false;
                        }
                    } else {
                        // Any other action is reported as not handled.
                        z = false;
                    }
                }
                return z;
            default:
                return super.performAccessibilityAction(view, action, arguments);
        }
    }
}
