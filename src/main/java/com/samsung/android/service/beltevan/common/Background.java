/*
 * Holds one screen background as either a color array, a single bitmap, or a list of bitmaps with
 * a frame rate, tagged with a type code chosen by the constructor that built it. Readers check
 * getType() and then call the matching getter, while the getters for the other kinds return null
 * or 0.
 */
package com.samsung.android.service.beltevan.common;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.List;

public class Background {

    public static final int BACKGROUND_TYPE_COLOR = 0;
    public static final int BACKGROUND_TYPE_IMAGE = 1;
    public static final int BACKGROUND_TYPE_ANIMATED = 2;

    private int[] mColors;
    private Bitmap mBitmap;
    private List<Bitmap> mAnimatedBitmaps;
    private int mAnimationFps;
    private int mType;

    public Background(int[] colors) {
        mType = BACKGROUND_TYPE_COLOR;
        mColors = colors;
    }

    public Background(Bitmap bitmap) {
        mType = BACKGROUND_TYPE_IMAGE;
        mBitmap = bitmap;
    }

    public Background(List<Bitmap> bitmaps, int fps) {
        mType = BACKGROUND_TYPE_ANIMATED;
        mAnimatedBitmaps = bitmaps;
        mAnimationFps = fps;
    }

    /**
     * Changes only the type tag, and the stored colors, bitmap or frames stay as the constructor
     * set them, so a new type can point readers at a getter that returns null.
     */
    public void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public int[] getColor() {
        return mColors;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public List<Bitmap> getAnimatedBitmaps() {
        return mAnimatedBitmaps;
    }

    public int getAnimationFps() {
        return mAnimationFps;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        String c = null;
        if (mColors != null) {
            c = Arrays.toString(mColors);
        }
        // Colors print as an array or as null, while bitmaps are reported only as present or
        // absent.
        sb.append("type=").append(mType)
                .append(", ")
                .append("color = ").append(c)
                .append("bitmap = ").append(mBitmap == null ? "not exist" : "exist")
                .append("animated Bitmaps = ").append(mAnimatedBitmaps == null ? "not exist" : "exist");
        return sb.toString();
    }
}
