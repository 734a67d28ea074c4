package com.samsung.android.service.beltevan.theme;

import android.support.v4.graphics.drawable.RoundedBitmapDrawable;

/**
 * Base of the single-colour themes. The pad is drawn in the theme's solid colour (both gradient
 * ends) until setDrawingPadColors supplies others; the background image is stored as given.
 */
public abstract class ColorTheme extends Theme {

    private RoundedBitmapDrawable mBackgroundImage;
    private int[] mDrawingPadColor;

    abstract public int getDrawingPadSolidColor();

    /** Drawable resource id of the pen-size button background. */
    abstract public int getToolbarPenSizeBackgroundResource();

    @Override
    public void setBackgroundImage(RoundedBitmapDrawable backgroundImage) {
        mBackgroundImage = backgroundImage;
    }

    @Override
    public RoundedBitmapDrawable getBackgroundImage() {
        return mBackgroundImage;
    }

    @Override
    public void setDrawingPadColors(int[] color) {
        mDrawingPadColor = color;
    }

    @Override
    public int[] getDrawingPadColor() {
        if (mDrawingPadColor != null) {
            return mDrawingPadColor;
        }
        return new int[] {getDrawingPadSolidColor(), getDrawingPadSolidColor()};
    }
}
