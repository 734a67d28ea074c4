/*
 * Holds a stroke's line color, effect color and gradient colors as ints, and converts them to a
 * '#'-separated text record whose shape depends on the file version. Version 1 records carry only
 * the line and effect colors; every other version appends each gradient entry.
 */
package com.samsung.android.service.beltevan.strokemanager;

import android.graphics.Color;
import android.support.annotation.NonNull;

public class StrokeColor implements Storable {

    private static final String SEPARATOR_CHAR = "#";
    private int mLineColor;
    private int mEffectColor;
    /**
     * The gradient constructor stores the caller's array and the getter returns that same array
     * without copying, so outside changes to it show here.
     */
    private int[] mGradientColor;

    public StrokeColor() {
        mLineColor = Color.TRANSPARENT;
        mEffectColor = Color.TRANSPARENT;
        mGradientColor = new int[]{0, 0, 0};
    }

    public StrokeColor(int lineColor, int effectColor) {
        mLineColor = lineColor;
        mEffectColor = effectColor;
        mGradientColor = new int[]{0, 0, 0};
    }

    public StrokeColor(int[] gradientColor) {
        mLineColor = Color.TRANSPARENT;
        mEffectColor = Color.TRANSPARENT;
        mGradientColor = gradientColor;
    }

    public int getLineColor() {
        return mLineColor;
    }

    public int getEffectColor() {
        return mEffectColor;
    }

    public int[] getGradientColor() {
        return mGradientColor;
    }


    public String serialize(int fileVersion) {
        StringBuilder sb = new StringBuilder();
        if (fileVersion == 1) {
            sb.append(mLineColor).append(SEPARATOR_CHAR).
                    append(mEffectColor);
        } else {
            sb.append(mLineColor).append(SEPARATOR_CHAR).
                    append(mEffectColor);
            for (int i = 0; i < mGradientColor.length; i++) {
                sb.append(SEPARATOR_CHAR).append(mGradientColor[i]);
            }
        }
        return sb.toString();
    }

    public void deserialize(int fileVersion, @NonNull String serializedString) throws RuntimeException {
        String[] separated = serializedString.split(SEPARATOR_CHAR);
        int count = separated.length;

        if (fileVersion == 1) {
            if (count != 2) {
                throw new RuntimeException("not consistent count = " + count + " , " + serializedString);
            }
            mLineColor = new Integer(separated[0]);
            mEffectColor = new Integer(separated[1]);
            // Version 1 records have no gradient, so it is reset to three zeros, the same as the
            // two-color constructor.
            mGradientColor = new int[]{0, 0, 0};
        } else {
            // Five parts mean three gradient entries and four parts mean two; any other count
            // throws, so a gradient of another length serializes but cannot be read back.
            if (count == 5) {
                mLineColor = new Integer(separated[0]);
                mEffectColor = new Integer(separated[1]);
                mGradientColor = new int[]{new Integer(separated[2]), new Integer(separated[3]), new Integer(separated[4])};
            } else {
                if (count != 4) {
                    throw new RuntimeException("not consistent count = " + count + " , " + serializedString);
                }
                mLineColor = new Integer(separated[0]);
                mEffectColor = new Integer(separated[1]);
                mGradientColor = new int[]{new Integer(separated[2]), new Integer(separated[3])};
            }
        }
    }
}
