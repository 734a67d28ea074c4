package com.google.android.material.appbar;

import app.logging.Logger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Header behavior whose dependency and scroll-target checks log the given view and then throw, so
 * neither check ever returns a result.
 */
public class SeslBlurHeaderBehavior<T> extends HeaderBehavior {
    public SeslBlurHeaderBehavior() {}

    public SeslBlurHeaderBehavior(Context context, AttributeSet set) {
        super(context, set);
    }

    // Always ends with a NullPointerException after the call.
    public final boolean acceptsDependency(View parent, View dependency) {
        Logger.logView(parent);
        throw null;
    }

    // Always ends with a NullPointerException after the call.
    public final boolean acceptsScrollTarget(View target, View dependency) {
        Logger.logView(target);
        throw null;
    }
}
