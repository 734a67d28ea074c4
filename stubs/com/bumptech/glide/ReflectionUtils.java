// Stand-in for a shrunk helper class (no relation to the Glide library whose package name it
// carries), which this host lacks. It holds the usage-analytics opt-out check and small reflection
// helpers: find a public method, find a declared (hidden) method, and invoke a method; each gives
// null instead of throwing when the method is missing or the call fails; and Lottie's layer parser
// (parseLayer), which the shrinker merged here.
package com.bumptech.glide;

import android.content.Context;
import android.util.JsonReader;

import composition.AnimationComposition;
import layer.Layer;

import java.io.IOException;
import java.lang.reflect.Method;

public class ReflectionUtils {
    private ReflectionUtils() {
    }

    /** Whether the user opted out of usage analytics; this host has no such setting, so never. */
    public static boolean isOptedOut(Context context) {
        return false;
    }

    public static Method findMethod(Class<?> cls, String name, Class<?>... parameterTypes) {
        try {
            return cls.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException | SecurityException e) {
            return null;
        }
    }

    public static Method findHiddenMethod(Class<?> cls, String name, Class<?>... parameterTypes) {
        try {
            Method m = cls.getDeclaredMethod(name, parameterTypes);
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException | RuntimeException e) {
            return null;
        }
    }

    public static Object invokeMethod(Object target, Method method, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Lottie's layer parser as merged here: reads one layer object and keeps its index ("ind") and
     * type ("ty", stored as Layer.layerType); every other key is skipped.
     */
    public static Layer parseLayer(JsonReader reader, AnimationComposition composition) throws IOException {
        long id = 0;
        int layerType = 0;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "ind":
                    id = reader.nextInt();
                    break;
                case "ty": {
                    int type = reader.nextInt();
                    layerType = type >= 0 && type <= 5 ? type + 1 : 7;
                    break;
                }
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return new Layer(id, layerType);
    }
}
