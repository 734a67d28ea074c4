/*
 * Click listener that calls onSingleClick only when more than 500 ms of uptime have passed since
 * the previous click. Suppressed clicks still reset the timer, so steady fast tapping stays
 * suppressed.
 */
package com.samsung.android.service.beltevan.utils;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 500;
    private long mPreClickTime = 0;

    public abstract void onSingleClick(View view);

    @Override
    public void onClick(View view) {
        long currentTime = SystemClock.uptimeMillis();
        long elapsedTime = currentTime - mPreClickTime;
        mPreClickTime = currentTime;
        if (elapsedTime > MIN_CLICK_INTERVAL) {
            onSingleClick(view);
        }
    }
}
