/*
 * Gives the view's background child a gradient sized to the screen each time the view's visibility
 * changes. The same colour value is used at both ends of the gradient, and the size is taken from
 * the full screen rather than from this view's bounds.
 */
package com.samsung.android.service.beltevan.cover.view;

import com.samsung.android.service.beltevan.R;

import app.media.DeviceUtil;
import app.media.MediaUtils;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CameraView extends FrameLayout {
    public final Context context;
    public View backgroundView;

    public CameraView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    @Override
    public final void onVisibilityChanged(View view, int i) {
        super.onVisibilityChanged(view, i);
        // The child is looked up again on every call rather than once, so this works in whatever
        // state the layout is in when the change arrives.
        this.backgroundView = findViewById(R.id.background_view);
        Point screenSize = DeviceUtil.getScreenSize(this.context);
        this.backgroundView.setBackground(MediaUtils.createGradientDrawable(getContext(), new int[]{1996488704, 1996488704}, new int[]{screenSize.x, screenSize.y}, 0));
    }
}
