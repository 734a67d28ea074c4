package com.samsung.android.service.beltevan.reflection;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Implements a hidden interface, loaded by name, with a dynamic proxy. Calls arrive in
 * invokeInternal; equals, hashCode and toString are answered for the proxy itself so it can be
 * stored in and removed from listener lists.
 */
public abstract class AbstractProxyReflection implements InvocationHandler {
    private static final String TAG = AbstractProxyReflection.class.getSimpleName();

    private Object mProxyInstance;

    public AbstractProxyReflection(String className) {
        Class<?> clazz = ClassReflectorUtils.getClass(className);
        if (clazz != null && clazz.isInterface()) {
            mProxyInstance = Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, this);
        } else {
            Log.e(TAG, className + " is not available");
        }
    }

    /** Null when the interface could not be loaded. */
    public Object getProxyInstance() {
        return mProxyInstance;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();
        if (method.getDeclaringClass() == Object.class) {
            if ("equals".equals(methodName)) {
                return proxy == args[0];
            } else if ("hashCode".equals(methodName)) {
                return System.identityHashCode(proxy);
            } else if ("toString".equals(methodName)) {
                return getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
            }
        }
        return invokeInternal(proxy, method, args);
    }

    public abstract Object invokeInternal(Object proxy, Method method, Object[] args);
}
