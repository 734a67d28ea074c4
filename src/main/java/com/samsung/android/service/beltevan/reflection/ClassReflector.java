package com.samsung.android.service.beltevan.reflection;

/**
 * Wraps an instance of a hidden class, named by className, for subclasses that call its methods
 * by reflection. The instance may be null when the host lacks the class.
 */
public class ClassReflector {
    protected final String mClassName;
    private final Object mCaller;

    public ClassReflector(String className, Object instance) {
        mClassName = className;
        mCaller = instance;
    }

    public Object getcaller() {
        return mCaller;
    }
}
