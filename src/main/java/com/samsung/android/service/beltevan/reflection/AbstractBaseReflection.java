package com.samsung.android.service.beltevan.reflection;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Base for calling hidden methods by name on instances of the class getBaseClassName names.
 * Classes are loaded once and cached; a missing class or method makes the call return null.
 */
public abstract class AbstractBaseReflection {
    private static final String TAG = AbstractBaseReflection.class.getSimpleName();

    private final HashMap<String, Class<?>> mClassCache = new HashMap<String, Class<?>>();

    /** Null when the class cannot be loaded; the failure is cached too. */
    protected Class<?> loadClassIfNeeded(String className) {
        if (!mClassCache.containsKey(className)) {
            mClassCache.put(className, ClassReflectorUtils.getClass(className));
        }
        return mClassCache.get(className);
    }

    /**
     * Looks the method up on the base class with the exact parameter types and calls it on
     * instance. Returns null when the class, a parameter type or the method is missing.
     */
    protected Object invokeNormalMethod(Object instance, String methodName, Class<?>[] paramTypes,
                                        Object[] args) {
        Class<?> baseClass = loadClassIfNeeded(getBaseClassName());
        if (baseClass == null || instance == null) {
            Log.e(TAG, methodName + ": class or instance is null");
            return null;
        }
        for (Class<?> paramType : paramTypes) {
            if (paramType == null) {
                Log.e(TAG, methodName + ": parameter type is missing");
                return null;
            }
        }
        Method method = ClassReflectorUtils.getMethod(baseClass, methodName, paramTypes);
        return ClassReflectorUtils.invoke(instance, method, args);
    }

    protected abstract String getBaseClassName();
}
