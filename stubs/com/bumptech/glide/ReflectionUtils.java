// Stand-in for a shrunk helper class (no relation to the Glide library whose package name it
// carries), which this host lacks. It holds the usage-analytics opt-out check and small reflection
// helpers: find a public method, find a declared (hidden) method, and invoke a method; each gives
// null instead of throwing when the method is missing or the call fails.
package com.bumptech.glide;

import android.content.Context;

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
}
