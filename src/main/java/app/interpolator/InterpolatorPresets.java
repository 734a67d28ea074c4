package app.interpolator;

import app.animation.PresetInterpolator;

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
    public static final PresetInterpolator easeIn = new PresetInterpolator(1);

    public static final PresetInterpolator easeOut = new PresetInterpolator(0);

    public static final PresetInterpolator easeInOut = new PresetInterpolator(2);

    static {
        new DecelerateInterpolator();
    }
}
