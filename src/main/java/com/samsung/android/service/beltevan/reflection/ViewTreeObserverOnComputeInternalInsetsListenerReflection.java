/*
 * Serves as a proxy handler for the hidden OnComputeInternalInsetsListener interface. The base
 * class is given that interface's name, and each proxied call named onComputeInternalInsets is
 * routed to an empty hook that subclasses can override.
 */
package com.samsung.android.service.beltevan.reflection;

import android.util.Log;

import java.lang.reflect.Method;

public class ViewTreeObserverOnComputeInternalInsetsListenerReflection extends AbstractProxyReflection {
    private static final String TAG = ViewTreeObserverOnComputeInternalInsetsListenerReflection.class.getSimpleName();

    private final static String ORIGINAL_CLASS_NAME = "android.view.ViewTreeObserver$OnComputeInternalInsetsListener";

    public ViewTreeObserverOnComputeInternalInsetsListenerReflection() {
        super(ORIGINAL_CLASS_NAME);
        Log.d(TAG, "super(ORIGINAL_CLASS_NAME);");
    }

    @Override
    public Object invokeInternal(Object proxy, Method method, Object[] args) {
        String methodName = method.getName();
        if ("onComputeInternalInsets".equals(methodName)) { //$NON-NLS-1$
            // Only the first argument is forwarded; any other method name falls through, and every
            // call returns null.
            onComputeInternalInsets(args[0]);
        }
        return null;
    }

    public void onComputeInternalInsets(Object inoutInfo) {}
}
