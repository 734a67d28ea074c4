/*
 * Keeps one shared instance of each view-tree reflection helper. Both getters are synchronized on
 * the class, so concurrent first calls still create only one instance, and every later call
 * returns the same object.
 */
package com.samsung.android.service.beltevan.reflection;

/**
 * Shared reflection helpers, made on first use.
 */
public class ReflectionContainer {
    private static ViewTreeObserverReflection sViewTreeObserver;
    private static ViewTreeObserverInternalInsetsInfoReflection sViewTreeObserverInternalInsetsInfo;

    public static synchronized ViewTreeObserverReflection getViewTreeObserver() {
        // Created on the first call only, then kept in the static field.
        if (sViewTreeObserver == null) {
            sViewTreeObserver = new ViewTreeObserverReflection();
        }
        return sViewTreeObserver;
    }

    public static synchronized ViewTreeObserverInternalInsetsInfoReflection getViewTreeObserverInternalInsetsInfo() {
        if (sViewTreeObserverInternalInsetsInfo == null) {
            sViewTreeObserverInternalInsetsInfo = new ViewTreeObserverInternalInsetsInfoReflection();
        }
        return sViewTreeObserverInternalInsetsInfo;
    }
}
