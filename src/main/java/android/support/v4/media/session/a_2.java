// The shrinker merged app helpers and analytics helpers into this library-named class (no relation
// to the support library's media session). App code: checkGlError, setZOrder (matrix),
// colorToRgb (colour). Usage-analytics SDK: the debug log a/t/u and the sender mode b.
package android.support.v4.media.session;

import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.bumptech.glide.CommonHelpers;

public final class a_2 {
    /** Analytics sender mode: 0 none, 2 the maker's diagnostics agent takes agreements and logs. */
    public static int b;

    private a_2() {
    }

    // ---- app ----

    /** Logs every pending GL error after the named operation. */
    public static void checkGlError(String op) {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            CommonHelpers.logError("GLES", op + ": glError 0x" + Integer.toHexString(error));
        }
    }

    /** Returns viewProjection × translate(0, 0, z): the given matrix with the layer moved to depth z. */
    public static float[] setZOrder(float[] viewProjection, float z) {
        float[] model = new float[16];
        Matrix.setIdentityM(model, 0);
        Matrix.translateM(model, 0, 0f, 0f, z);
        float[] result = new float[16];
        Matrix.multiplyMM(result, 0, viewProjection, 0, model, 0);
        return result;
    }

    /** Colour int → {red, green, blue}, each 0..1. */
    public static float[] colorToRgb(int color) {
        return new float[]{Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f};
    }

    // ---- usage-analytics SDK log ----

    public static void a(String message) {
        Log.d("SamsungAnalytics", message);
    }

    public static void t(String message) {
        Log.w("SamsungAnalytics", message);
    }

    public static void u(String message) {
        Log.e("SamsungAnalytics", message);
    }
}
