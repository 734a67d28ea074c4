package com.samsung.android.service.beltevan.cover.picker;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.beltevan.message.GridItem;
import app.beltevan.preview.ClickDispatcher;
import app.collection.MultiTypeHolder;
import app.collection.PickerBackground;
import app.common.ComponentConstants;
import app.media.DeviceUtil;
import app.media.MediaUtils;

import com.bumptech.glide.CommonHelpers;

/**
 * The colour page of the cover: one gradient swatch per colour preset. A tap (ClickDispatcher
 * kind 10) sends the preset to the cover as a colour background (kind 1). Swatch view ids are the
 * preset index plus one.
 */
public class ColorPicker extends Activity {
    /**
     * Inner padding of each swatch, in pixels.
     */
    public static int pressedIconPadding = 8;
    public View rootView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        CommonHelpers.logInfo("ColorPicker", "onCreate()");
        Point screenSize = DeviceUtil.getScreenSize(this);
        int[] size = new int[]{screenSize.x, screenSize.y};
        int height = screenSize.y / 8;
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ClickDispatcher clickListener = new ClickDispatcher(10, this);
        int[][] presets = ComponentConstants.colorPresets;
        for (int i = 0; i < presets.length; i++) {
            ImageView swatch = new ImageView(this);
            swatch.setId(i + 1);
            swatch.setPadding(pressedIconPadding, pressedIconPadding, pressedIconPadding, pressedIconPadding);
            swatch.setImageDrawable(MediaUtils.createGradientDrawable(this, new int[]{presets[i][0], presets[i][1]}, size, 0));
            swatch.setScaleType(ImageView.ScaleType.FIT_XY);
            swatch.setOnClickListener(clickListener);
            list.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(list);
        this.rootView = scrollView;
        scrollView.setOnApplyWindowInsetsListener(new GridItem(2, this));
        setContentView(scrollView);
    }

    /**
     * Sends the tapped preset's two colours to the cover and closes the picker.
     */
    public final void onColorClick(int id) {
        int index = id - 1;
        int[][] presets = ComponentConstants.colorPresets;
        if (index < 0 || index >= presets.length) {
            return;
        }
        CommonHelpers.logInfo("ColorPicker", "onColorClick() : " + index);
        PickerBackground background = new PickerBackground();
        background.kind = 1;
        background.title = "color";
        background.offsets = new int[]{presets[index][0], presets[index][1]};
        MultiTypeHolder.getInstance().sendCoverBackground(background);
        finish();
    }

    /**
     * Keeps the swatches clear of the system bars.
     */
    public final void updateInsets() {
        WindowInsets insets = this.rootView.getRootWindowInsets();
        if (insets != null) {
            this.rootView.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        }
    }
}
