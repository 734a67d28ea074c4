package com.samsung.android.service.beltevan.effect.opengl.util;

import android.graphics.Color;
import android.opengl.GLES20;
import android.support.v4.media.session.a_2;

import com.samsung.android.service.beltevan.utils.Log;

public class GLUtils {
    private static final String TAG = "GLUtils";

    /** Logs every pending GL error after the named operation. */
    public static void checkGlError(String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError 0x" + Integer.toHexString(error));
        }
    }

    /** Returns vpMatrix × translate(0, 0, z): a new matrix that draws the layer at depth z. */
    public static float[] setZOrder(float[] vpMatrix, float z) {
        return a_2.setZOrder(vpMatrix, z);
    }

    /** Colour int → {red, green, blue, alpha}, each 0..1. */
    public static float[] covertToRGBA(int color) {
        return new float[]{Color.red(color) / 255f, Color.green(color) / 255f,
                Color.blue(color) / 255f, Color.alpha(color) / 255f};
    }
}
