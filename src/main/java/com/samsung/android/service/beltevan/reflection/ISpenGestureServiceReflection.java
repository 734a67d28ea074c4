/*
 * Registers or unregisters an input-method-info change listener on a system gesture service by
 * reflection. Stub.asInterface turns a service IBinder into the service's interface object by
 * calling the service Stub's static asInterface, and hands the result to ClassReflector through
 * the constructor. The register methods look the method up on the Stub class, with the listener
 * interface as its parameter type, and invoke it on getcaller().
 */
package com.samsung.android.service.beltevan.reflection;

import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * ISpenGestureService
 *
 */

public class ISpenGestureServiceReflection extends ClassReflector {
    private static final String TAG = ISpenGestureServiceReflection.class.getSimpleName();

    public ISpenGestureServiceReflection(Object object) {
        super("com.samsung.android.content.smartclip.ISpenGestureService", object);
    }

    public void resisterInputMethodInfoChangeListener(Object object) {
        Method method = ClassReflectorUtils.getMethod("com.samsung.android.content.smartclip.ISpenGestureService$Stub", "registerInputMethodInfoChangeListener",ClassReflectorUtils.getClass("com.samsung.android.content.smartclip.IInputMethodInfoChangeListener"));
        if ( method == null) {
            Log.d(TAG, "registerInputMethodInfoChangeListener method is NULL");
        }
        // The call goes ahead even with a null method. invoke then logs and returns null, so the
        // registration does not happen and no error reaches the caller.
        ClassReflectorUtils.invoke(getcaller(), method, object);
    }

    public void unregisterInputMethodInfoChangeListener(Object object) {
        Method method = ClassReflectorUtils.getMethod("com.samsung.android.content.smartclip.ISpenGestureService$Stub", "unregisterInputMethodInfoChangeListener",ClassReflectorUtils.getClass("com.samsung.android.content.smartclip.IInputMethodInfoChangeListener"));
        if ( method == null) {
            Log.d(TAG, "unregisterInputMethodInfoChangeListener method is NULL");
        }
        ClassReflectorUtils.invoke(getcaller(), method, object);
    }

    public static class Stub {
        public static ISpenGestureServiceReflection asInterface(IBinder object) {
            // If the static call fails, ret is null, and it is still wrapped rather than returned
            // as null.
            Object ret = ClassReflectorUtils.invokeStatic("com.samsung.android.content.smartclip.ISpenGestureService$Stub", "asInterface", new Class[]{IBinder.class}, object);
            return new ISpenGestureServiceReflection(ret);
        }
    }
}
