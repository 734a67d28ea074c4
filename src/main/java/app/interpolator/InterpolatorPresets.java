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

    /**
     * Each preset is one static instance shared by every caller, so it must not hold per-animation
     * state.
     */
    public static final FastOutSlowInInterpolator easeIn = new FastOutSlowInInterpolator();

    public static final FastOutLinearInInterpolator easeOut = new FastOutLinearInInterpolator();

    public static final LinearOutSlowInInterpolator easeInOut = new LinearOutSlowInInterpolator();

    static {
        new DecelerateInterpolator();
    }
}
