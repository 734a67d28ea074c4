// The shrinker merged app helpers and analytics/reflection helpers into this library-named class
// (no relation to Glide). App code: loadTextures/loadTexture load GL textures. Usage-analytics SDK:
// l, u, t, B, p (they keep settings and build strings; nothing goes over the network). Maker (Sesl)
// reflection: findHiddenMethod, findMethod, invokeMethod.
package com.bumptech.glide;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.support.v4.media.session.a_2;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Map;

public final class d_2 {
    private d_2() {
    }

    // ---- app: GL textures ----

    /** Loads each drawable resource, unscaled, into a new GL texture; returns the texture ids. */
    public static int[] loadTextures(Context context, int[] resIds) {
        int[] ids = new int[resIds.length];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        for (int i = 0; i < resIds.length; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resIds[i], options);
            ids[i] = loadTexture(bitmap);
            bitmap.recycle();
        }
        return ids;
    }

    /** Uploads the bitmap into a new linear-filtered, edge-clamped GL texture; returns its id. */
    public static int loadTexture(Bitmap bitmap) {
        int[] id = new int[1];
        GLES20.glGenTextures(1, id, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        a_2.checkGlError("loadTexture " + id[0]);
        return id[0];
    }

    // ---- maker (Sesl) reflection ----

    public static Method findHiddenMethod(Class<?> cls, String name, Class<?>[] parameterTypes) {
        return ReflectionUtils.findHiddenMethod(cls, name, parameterTypes);
    }

    public static Method findMethod(Class<?> cls, String name, Class<?>[] parameterTypes) {
        return ReflectionUtils.findMethod(cls, name, parameterTypes);
    }

    public static Object invokeMethod(Object target, Method method, Object... args) {
        return ReflectionUtils.invokeMethod(target, method, args);
    }

    // ---- usage-analytics SDK ----

    /** Whether the user opted out of usage analytics. */
    public static boolean l(Context context) {
        return ReflectionUtils.isOptedOut(context);
    }

    /** Keeps the configuration's tracking id in the SDK's preferences. */
    public static void u(Context context, com.samsung.context.sdk.samsunganalytics.Configuration configuration) {
        CommonHelpers.getAnalyticsPrefs(context).edit().putString("trackingId", configuration.trackingId).apply();
    }

    /**
     * Keeps the sender mode in a_2.b: 2 when the maker's diagnostics agent is installed (agreements
     * and logs are handed to it on the device), 0 when it is not.
     */
    public static void t(Context context, com.samsung.context.sdk.samsunganalytics.Configuration configuration) {
        try {
            context.getPackageManager().getPackageInfo("com.sec.android.diagmonagent", 0);
            a_2.b = 2;
        } catch (PackageManager.NameNotFoundException e) {
            a_2.b = 0;
        }
        a_2.a("Sender mode " + a_2.b + ", tid : " + configuration.trackingId);
    }

    /** Logs a log-building failure. */
    public static void B(String message) {
        Log.w("SamsungAnalytics", message);
    }

    /**
     * Joins a log map into one string, "key=value" pairs in map order. Depth 1 (a whole log) joins
     * pairs with ';', depth 2 (a map nested in one value, e.g. custom dimensions) with '&', so a
     * nested map never splits the outer one. Null keys and values are written as "".
     */
    public static String p(Map<String, String> map, int depth) {
        String separator = depth == 1 ? ";" : "&";
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(entry.getKey() == null ? "" : entry.getKey()).append('=');
            sb.append(entry.getValue() == null ? "" : entry.getValue());
        }
        return sb.toString();
    }
}
