/*
 * Adds and removes an OnComputeInternalInsetsListener on a ViewTreeObserver by reflection,
 * resolving the listener interface by name so callers can pass a plain Object. The added listener
 * is kept in mListener, while removal acts on whatever object the caller passes, so it has to be
 * the same instance that was added.
 */
package com.samsung.android.service.beltevan.reflection;

import android.util.Log;
import android.view.ViewTreeObserver;

public class ViewTreeObserverReflection extends AbstractBaseReflection {
    private static final String TAG = ViewTreeObserverReflection.class.getSimpleName();

    /**
     * Holds the most recently added listener; each add overwrites it and removal leaves it set.
     */
    private Object mListener;


    public void addOnComputeInternalInsetsListener(ViewTreeObserver instance, Object listener){
        /*
        * public void addOnComputeInternalInsetsListener (ViewTreeObserver.OnComputeInternalInsetsListener listener)
        */

        Class<?> objectClass = loadClassIfNeeded("android.view.ViewTreeObserver$OnComputeInternalInsetsListener"); //$NON-NLS-1$

        // The parameter type array names the hidden interface, so the lookup matches the declared
        // signature rather than the listener's runtime class.
        Class<?>[] paramTypes = {objectClass};

        mListener = listener;

        invokeNormalMethod(instance, "addOnComputeInternalInsetsListener", paramTypes, new Object[]{mListener}); //$NON-NLS-1$
        Log.d(TAG, "addOnComputeInternalInsetsListener");
    }

    public void removeOnComputeInternalInsetsListener(ViewTreeObserver instance, Object victim){
        /*
        * public void removeOnComputeInternalInsetsListener (ViewTreeObserver.OnComputeInternalInsetsListener victim)
        */

        Class<?> objectClass = loadClassIfNeeded("android.view.ViewTreeObserver$OnComputeInternalInsetsListener"); //$NON-NLS-1$

        Class<?>[] paramTypes = {objectClass};

        // The listener passed in is what gets removed.
        invokeNormalMethod(instance, "removeOnComputeInternalInsetsListener", paramTypes, new Object[]{victim}); //$NON-NLS-1$
    }

    @Override
    protected String getBaseClassName() {
        return "android.view.ViewTreeObserver";
    }
}
