/*
 * Holds shared instances of the platform linear interpolator and the three AndroidX material
 * easing curves, created once when the class loads. Callers can reuse these fields instead of
 * building their own interpolators; the three easing presets are named easeIn, easeOut and
 * easeInOut.
 */
package app.interpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Various preset {@link android.view.animation.Interpolator} objects.
 */
public abstract class InterpolatorPresets {

    /**
     * Linear {@link android.view.animation.Interpolator}.
     */
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();

    public static final FastOutLinearInInterpolator easeIn = new FastOutLinearInInterpolator();

    public static final LinearOutSlowInInterpolator easeOut = new LinearOutSlowInInterpolator();

    public static final FastOutSlowInInterpolator easeInOut = new FastOutSlowInInterpolator();

    static {
        new DecelerateInterpolator();
    }
}
