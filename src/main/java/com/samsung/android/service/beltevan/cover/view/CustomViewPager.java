/*
 * Lets a ViewPager's swiping be switched off at run time. When pagingEnabled is false, both touch
 * hooks return false before the pager sees the event, so no drag can start.
 */
package com.samsung.android.service.beltevan.cover.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    /**
     * Defaults to true, so the pager swipes normally until setPagingEnabled(false) is called.
     */
    public boolean pagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Returning false here means the pager never steals the gesture, so child views still get
        // it.
        if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.pagingEnabled) {
            return super.onTouchEvent(motionEvent);
        }
        return false;
    }

    /**
     * Installs the cover's page effect, drawn in the pager's normal order.
     */
    public void setPageEffect(PageTransformer pageEffect) {
        setPageTransformer(false, pageEffect);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
