/*
 * Both public getters go through invokeManager, which fetches the system service by name and calls
 * the named no-argument method on that object by reflection. The result is returned only when it
 * has the expected type, so a missing service or a result of another type, null included, comes
 * out as null.
 */
package com.samsung.android.service.beltevan.reflection;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import java.lang.reflect.Method;

/**
 * The hidden stylus-gesture manager (system service "spengestureservice"), which knows the input
 * connection and editor of the focused app. Without the host's manager both getters return null.
 */
public class SpenGestureManangerReflection {
    private static final String CLASS_NAME = "com.samsung.android.content.smartclip.SpenGestureManager";
    private static final String SERVICE_NAME = "spengestureservice";

    public static InputConnection getCurrentInputConnection(Context context) {
        Object result = invokeManager(context, "getCurrentInputConnection");
        return result instanceof InputConnection ? (InputConnection) result : null;
    }

    public static EditorInfo getCurrentEditorInfo(Context context) {
        Object result = invokeManager(context, "getCurrentEditorInfo");
        return result instanceof EditorInfo ? (EditorInfo) result : null;
    }

    private static Object invokeManager(Context context, String methodName) {
        Object manager = context.getSystemService(SERVICE_NAME);
        // getSystemService returns null for a service name the host does not provide.
        if (manager == null) {
            return null;
        }
        // The empty parameter-type array selects the no-argument form of the method.
        Method method = ClassReflectorUtils.getMethod(CLASS_NAME, methodName, new Class<?>[0]);
        return ClassReflectorUtils.invoke(manager, method);
    }
}
