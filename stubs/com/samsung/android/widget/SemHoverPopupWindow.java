// Stand-in for the phone maker's pen-hover preview popup, which this host lacks. The app only gets
// one from a view and sets its gravity and content; this host has no pen hover, so the popup just
// holds them.
package com.samsung.android.widget;

import android.view.View;

public class SemHoverPopupWindow {
    private int mGravity;
    private View mContent;

    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    public void setContent(View content) {
        mContent = content;
    }
}
