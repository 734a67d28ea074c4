/*
 * Pre-draw listener with two modes set by the constructor. In the ViewTarget mode it waits until
 * the view's width and height resolve to usable sizes, then calls every pending size callback,
 * removes the target's stored preDrawListener and clears the list. In the CoordinatorLayout mode
 * it calls the layout's onChildViewsChanged with 0 through reflection on each pre-draw. Both modes
 * return true, so drawing always goes ahead.
 */
package target;

import com.bumptech.glide.request.GenericRequest;
import com.bumptech.glide.request.target.SizeReadyCallback;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.samsung.android.service.beltevan.reflection.ClassReflectorUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class SizeDetector implements ViewTreeObserver.OnPreDrawListener {
    public final Object target;
    public final int type;

    public SizeDetector(ViewTarget target) {
        this.type = 0;
        // A WeakReference keeps the listener from holding the target alive; once the target is
        // collected, each pre-draw does nothing.
        this.target = new WeakReference(target);
    }

    @Override
    public final boolean onPreDraw() {
        switch (this.type) {
            case 0:
                if (Log.isLoggable("ViewTarget", 2)) {
                    StringBuilder sb = new StringBuilder("OnGlobalLayoutListener called attachStateListener=");
                    sb.append(this);
                    Log.v("ViewTarget", sb.toString());
                }
                ViewTarget viewTarget = (ViewTarget) ((WeakReference) this.target).get();
                if (viewTarget != null) {
                    ArrayList arrayList = viewTarget.sizeCallbacks;
                    if (!arrayList.isEmpty()) {
                        View view = viewTarget.view;
                        int horizontalPadding = view.getPaddingRight() + view.getPaddingLeft();
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        // Each axis is resolved from the current view size, the layout params
                        // value, or 0 when params are null, and the padding on that axis.
                        int targetDimension = viewTarget.getTargetDimension(view.getWidth(), layoutParams != null ? layoutParams.width : 0, horizontalPadding);
                        int verticalPadding = view.getPaddingBottom() + view.getPaddingTop();
                        ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
                        int targetDimension2 = viewTarget.getTargetDimension(view.getHeight(), layoutParams2 != null ? layoutParams2.height : 0, verticalPadding);
                        // Callbacks run only when both sizes are positive or Integer.MIN_VALUE;
                        // otherwise the list is kept and the next pre-draw tries again. For
                        // example, width 300 and height 0 waits.
                        if ((targetDimension > 0 || targetDimension == Integer.MIN_VALUE) && (targetDimension2 > 0 || targetDimension2 == Integer.MIN_VALUE)) {
                            // Iterating over a copy keeps the loop intact if a callback changes
                            // sizeCallbacks.
                            ArrayList arrayList2 = new ArrayList(arrayList);
                            Iterator it = arrayList2.iterator();
                            while (it.hasNext()) {
                                ((GenericRequest) ((SizeReadyCallback) it.next())).onSizeReady(targetDimension, targetDimension2);
                            }
                            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                            // A dead observer is skipped because removing a listener from it
                            // throws; preDrawListener is still nulled and the list cleared.
                            if (viewTreeObserver.isAlive()) {
                                viewTreeObserver.removeOnPreDrawListener(viewTarget.preDrawListener);
                            }
                            viewTarget.preDrawListener = null;
                            arrayList.clear();
                        }
                    }
                }
                return true;
            default:
                // Calls onChildViewsChanged through reflection with a single int argument, 0.
                ClassReflectorUtils.invoke(this.target, "onChildViewsChanged", new Class[]{int.class}, 0);
                return true;
        }
    }

    public SizeDetector(CoordinatorLayout coordinatorLayout) {
        this.type = 1;
        this.target = coordinatorLayout;
    }
}
