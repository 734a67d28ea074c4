/*
 * Reaches the platform's hidden insets info object by reflection: each public method takes that
 * object as an untyped instance. getField loads the hidden class through the base class and reads
 * one named field. The clearing and region methods act on that field only when it holds the
 * expected Rect or Region type.
 */
package com.samsung.android.service.beltevan.reflection;

import android.graphics.Rect;
import android.graphics.Region;

/**
 * Access to the hidden ViewTreeObserver.InternalInsetsInfo passed to an
 * OnComputeInternalInsetsListener. Without the class every call does nothing and getters return
 * null or 0.
 */
public class ViewTreeObserverInternalInsetsInfoReflection extends AbstractBaseReflection {
    private static final String CLASS_NAME = "android.view.ViewTreeObserver$InternalInsetsInfo";

    /**
     * Read from the hidden class's static constant in the constructor; it is the value passed to
     * setTouchableInsets to select the touchable region.
     */
    public final int TOUCHABLE_INSETS_REGION;

    public ViewTreeObserverInternalInsetsInfoReflection() {
        TOUCHABLE_INSETS_REGION = (Integer) ClassReflectorUtils.getInt(CLASS_NAME, null, "TOUCHABLE_INSETS_REGION");
    }

    public void contentInsetsSetEmpty(Object instance) {
        setEmpty(instance, "contentInsets");
    }

    public void visibleInsetsSetEmpty(Object instance) {
        setEmpty(instance, "visibleInsets");
    }

    public Region getTouchableRegion(Object instance) {
        Object region = getField(instance, "touchableRegion");
        // Null when the class or instance is missing or the field holds no Region, so callers must
        // check before changing the region.
        return region instanceof Region ? (Region) region : null;
    }

    public void setTouchableInsets(Object instance, int value) {
        invokeNormalMethod(instance, "setTouchableInsets", new Class<?>[]{int.class}, new Object[]{value});
    }

    /**
     * Clears the named Rect in place; a missing class, a null instance or a non-Rect value leaves
     * everything unchanged.
     */
    private void setEmpty(Object instance, String fieldName) {
        Object rect = getField(instance, fieldName);
        if (rect instanceof Rect) {
            ((Rect) rect).setEmpty();
        }
    }

    /**
     * Shared by the inset and region accessors; returns null instead of reading when the class
     * cannot be loaded or the instance is null.
     */
    private Object getField(Object instance, String fieldName) {
        Class<?> clazz = loadClassIfNeeded(CLASS_NAME);
        if (clazz == null || instance == null) {
            return null;
        }
        return ClassReflectorUtils.getFieldValue(clazz, instance, fieldName);
    }

    @Override
    protected String getBaseClassName() {
        return CLASS_NAME;
    }
}
